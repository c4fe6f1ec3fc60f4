/*
 * Robolectric tests of the collage editor, drawn with native graphics. Before each test the static
 * MainActivity.bitmap is set to a 120 × 80 photo: red in its left 60 columns and blue in the rest.
 * This lets a pan or a capture show in single pixels. Tests switch layouts through the thumbnail
 * strip, find cells by the resource names iv_Image1, iv_Image2 and so on, and read the bitmaps
 * those cells show.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import unnamed.Collage1Fragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditingActivityTest {
    private ActivityController<CollageEditingActivity> controller;
    private CollageEditingActivity activity;

    @Before
    public void openWithPhoto() {
        // Left half red, right half blue, so a pan shows.
        MainActivity.bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(MainActivity.bitmap);
        canvas.drawColor(Color.BLUE);
        // Clipping to the left 60 columns makes the second fill red only there.
        canvas.clipRect(0, 0, 60, 80);
        canvas.drawColor(Color.RED);
        controller = Robolectric.buildActivity(CollageEditingActivity.class).setup();
        activity = controller.get();
        // Lets posted work finish so the first layout is in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shownLayout() {
        // The layout in use is the fragment in R.id.container, and its tag names it.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void everyThumbnailShowsItsLayoutWithThePhoto() {
        assertEquals("Collage_1", shownLayout().getTag());
        // Strip position i must show the tag Collage_ + layouts[i]; the order is not numeric.
        String[] layouts = {"1", "2", "12", "13", "5", "6", "7", "8", "9", "10", "3", "14"};
        HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.hlv_Collage);
        for (int i = 0; i < layouts.length; i++) {
            strip.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Collage_" + layouts[i], shownLayout().getTag());
            // Counts cells up from 1 until a name has no view; breaking only with cell > 3 means
            // cells 1 to 3 exist, and each must hold a drawable.
            for (int cell = 1; ; cell++) {
                ImageView view = cell(shownLayout().getView(), cell);
                if (view == null) {
                    assertTrue("layout " + layouts[i] + " has cells", cell > 3);
                    break;
                }
                assertNotNull("cell " + cell + " of layout " + layouts[i], view.getDrawable());
            }
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragPansThePhotoInEveryCell() {
        View layout = shownLayout().getView();
        View touchView = layout.findViewById(R.id.mainTouchView);
        float x = touchView.getWidth() / 2f, y = touchView.getHeight() / 2f;
        // Pixels are read from the cell bitmap at touch-view coordinates; 20 px right of centre
        // starts in the blue half.
        assertEquals(Color.BLUE, cellBitmap(layout, 1).getPixel((int) x + 20, (int) y));

        touch(touchView, MotionEvent.ACTION_DOWN, x, y);
        // Two moves totalling 40 px to the right bring red to the point that was blue.
        touch(touchView, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(touchView, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(touchView, MotionEvent.ACTION_UP, x + 40, y);

        Bitmap panned = cellBitmap(layout, 1);
        assertEquals(Color.RED, panned.getPixel((int) x + 20, (int) y));
        for (int cell = 2; cell <= 7; cell++) {
            // assertSame requires the very same Bitmap object, so one pan updates all seven cells
            // of this layout.
            assertSame(panned, cellBitmap(layout, cell));
        }
        // A cleared bitmap leaves the one the cells show alive.
        ((Collage1Fragment) shownLayout()).setBitmap(null);
        assertFalse(cellBitmap(layout, 1).isRecycled());
    }

    private static ImageView cell(View layout, int cell) {
        int id = layout.getResources().getIdentifier("iv_Image" + cell, "id", layout.getContext().getPackageName());
        return (ImageView) layout.findViewById(id);
    }

    private static Bitmap cellBitmap(View layout, int cell) {
        return ((BitmapDrawable) cell(layout, cell).getDrawable()).getBitmap();
    }

    @Test
    public void mirrorTurnsTheFrameAndBack() {
        View frame = activity.findViewById(R.id.save_layout);
        activity.findViewById(R.id.llflip).performClick();
        // Each click adds 180° to rotationY rather than toggling, so the second click gives 360,
        // which looks the same as 0.
        assertEquals(180f, frame.getRotationY(), 0f);
        activity.findViewById(R.id.llflip).performClick();
        assertEquals(360f, frame.getRotationY(), 0f);

        activity.findViewById(R.id.llcollage).performClick();
        // llcollage makes the layout strip visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_Collage).getVisibility());
    }

    @Test
    public void saveCapturesTheCollageAndOpensTheStickerScreen() {
        activity.findViewById(R.id.iv_save).performClick();

        assertEquals(AddViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View container = activity.findViewById(R.id.container);
        // The capture is as wide as the container, and a quarter of the way across it shows the
        // red left half of the photo.
        assertEquals(container.getWidth(), CollageEditingActivity.collageBitmap.getWidth());
        assertEquals(Color.RED, CollageEditingActivity.collageBitmap.getPixel(container.getWidth() / 4, container.getHeight() / 2));
        controller.pause().stop().destroy();
        // collageBitmap must still be usable after this activity is destroyed.
        assertFalse(CollageEditingActivity.collageBitmap.isRecycled());
    }
}
