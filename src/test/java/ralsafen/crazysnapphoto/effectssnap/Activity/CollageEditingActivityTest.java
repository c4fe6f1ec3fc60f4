package ralsafen.crazysnapphoto.effectssnap.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ralsafen.crazysnapphoto.effectssnap.R;
import ralsafen.crazysnapphoto.effectssnap.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditingActivityTest {
    private ActivityController<CollageEditingActivity> controller;
    private CollageEditingActivity activity;

    @Before
    public void openWithPhoto() {
        MainActivity.bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.RED);
        controller = Robolectric.buildActivity(CollageEditingActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shownLayout() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void everyThumbnailShowsItsLayoutWithThePhoto() {
        assertEquals("Collage_1", shownLayout().getTag());
        String[] layouts = {"1", "2", "12", "13", "5", "6", "7", "8", "9", "10", "3", "14"};
        HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.hlv_Collage);
        for (int i = 0; i < layouts.length; i++) {
            strip.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Collage_" + layouts[i], shownLayout().getTag());
            for (int cell = 1; ; cell++) {
                int id = activity.getResources().getIdentifier("iv_Image" + cell, "id", activity.getPackageName());
                ImageView view = (ImageView) shownLayout().getView().findViewById(id);
                if (view == null) {
                    assertTrue("layout " + layouts[i] + " has cells", cell > 3);
                    break;
                }
                assertNotNull("cell " + cell + " of layout " + layouts[i], view.getDrawable());
            }
        }
    }

    @Test
    public void mirrorTurnsTheFrameAndBack() {
        View frame = activity.findViewById(R.id.save_layout);
        activity.findViewById(R.id.llflip).performClick();
        assertEquals(180f, frame.getRotationY(), 0f);
        activity.findViewById(R.id.llflip).performClick();
        assertEquals(360f, frame.getRotationY(), 0f);

        activity.findViewById(R.id.llcollage).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_Collage).getVisibility());
    }

    @Test
    public void saveCapturesTheCollageAndOpensTheStickerScreen() {
        activity.findViewById(R.id.iv_save).performClick();

        assertEquals(AddViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View container = activity.findViewById(R.id.container);
        assertEquals(container.getWidth(), CollageEditingActivity.collageBitmap.getWidth());
        assertEquals(Color.RED, CollageEditingActivity.collageBitmap.getPixel(container.getWidth() / 2, container.getHeight() / 2));
        controller.pause().stop().destroy();
        assertFalse(CollageEditingActivity.collageBitmap.isRecycled());
    }
}
