/*
 * Checks that ShareActivity works from the static AddViewActivity.savedBitmap and savedPath set
 * before launch. It must show that exact bitmap in iv_saved, and its share button must open a
 * chooser wrapping a JPEG SEND of the path's file URI.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ralsafen.crazysnapphoto.effectssnap.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsAndSendsTheSavedPicture() {
        // Set before buildActivity, because setup() runs onCreate, which must already see these
        // values.
        AddViewActivity.savedBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        AddViewActivity.savedPath = "/sdcard/CrazySnapPhoto/20261215_101500.jpeg";
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        ImageView shown = (ImageView) activity.findViewById(R.id.iv_saved);
        // assertSame requires the very object, not an equal copy.
        assertSame(AddViewActivity.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Only the URI built from the path is compared; the file itself is never created.
        assertEquals(Uri.fromFile(new File(AddViewActivity.savedPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
