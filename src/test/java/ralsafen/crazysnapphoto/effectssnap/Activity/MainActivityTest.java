/*
 * Robolectric tests of the start screen's photo pick. Each test builds MainActivity, clicks the
 * pick button and captures the image GET_CONTENT request, then feeds a result back through the
 * activity's shadow. A readable picture must end up in the static MainActivity.bitmap and start
 * CollageEditingActivity. A cancel or a non-image must leave the field null, start nothing and
 * toast. Because that field is static and outlives each test, the negative test clears it first.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ralsafen.crazysnapphoto.effectssnap.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Writes a temp file, as a lossless PNG when a bitmap is given or else as the UTF-8 text, and
     * returns its file URI to hand back as the picked data; the text form gives a file that cannot
     * decode as an image.
     */
    private static Uri write(String name, Bitmap bitmap, String text) throws Exception {
        File file = File.createTempFile(name, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(text.getBytes("UTF-8"));
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Both fields are filled by pickFromStart, so every test calls it before using them.
     */
    private ShadowActivity shadow;
    private Intent pick;

    /** Taps the pick control on the start screen and checks the request it sends. */
    private void pickFromStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        shadow = shadowOf(activity);
        pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void pickedPhotoOpensTheCollageScreen() throws Exception {
        pickFromStart();
        // Width and height differ (40 by 30), so a decode that swapped them would fail the asserts
        // below.
        Uri photo = write("photo", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals(40, MainActivity.bitmap.getWidth());
        assertEquals(30, MainActivity.bitmap.getHeight());
        assertEquals(CollageEditingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledOrUnreadablePickStaysHere() throws Exception {
        // Cleared so a bitmap left by an earlier test cannot hide a wrongly stored one here.
        MainActivity.bitmap = null;
        pickFromStart();
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Cancel comes first, then the unreadable file; the toast checked below must come from
        // this second result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(write("notes", null, "not an image")));

        assertNull(MainActivity.bitmap);
        // The pick request was already taken off the queue in pickFromStart, so any started
        // activity here would be a new one.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("This file is not an image", ShadowToast.getTextOfLatestToast());
    }
}
