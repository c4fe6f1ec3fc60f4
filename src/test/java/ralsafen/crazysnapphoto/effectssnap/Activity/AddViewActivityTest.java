/*
 * Robolectric tests of the sticker screen, drawn with native graphics so that pixels can be read
 * back. Each test starts with a 200 × 200 grey collage stored in
 * CollageEditingActivity.collageBitmap before the activity is built. Tests drive controls by click
 * and check the frame by drawing it into a bitmap. Dialogs are fetched with
 * ShadowDialog.getLatestDialog, so each step sees the dialog the previous click opened.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import ralsafen.crazysnapphoto.effectssnap.R;
import unnamed.AppConstants;
import unnamed.ColorWheelView;
import unnamed.TextSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddViewActivityTest {
    private AddViewActivity activity;
    private View frame;

    @Before
    public void openWithCollage() {
        // Set before setup so the activity finds it while creating; grey makes any sticker stand
        // out.
        CollageEditingActivity.collageBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CollageEditingActivity.collageBitmap.eraseColor(Color.GRAY);
        activity = Robolectric.buildActivity(AddViewActivity.class).setup().get();
        // Runs work posted to the main looper, so the frame has its size before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        frame = activity.findViewById(R.id.frameimage);
    }

    private Bitmap drawFrame() {
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        return shown;
    }

    /**
     * Scans every pixel and stops at the first exact match.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    private Dialog open(int control) {
        activity.findViewById(control).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The item view is null and the position doubles as the id.
     */
    private static void pick(Dialog dialog, int grid, int position) {
        ((GridView) dialog.findViewById(grid)).performItemClick(null, position, position);
    }

    private void drag(float x, float y, float dx) {
        View stickers = activity.findViewById(R.id.imagemain);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp; the sticker view sees a straight move of dx pixels
        // along x.
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void pickedStickerAppearsInTheMiddleAndDrags() {
        int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
        assertEquals(Color.GRAY, drawFrame().getPixel(x, y));

        Dialog grid = open(R.id.stic_lin);
        pick(grid, R.id.gridview, 0);
        assertFalse(grid.isShowing());
        int sticker = drawFrame().getPixel(x, y);
        assertNotEquals(Color.GRAY, sticker);

        // After the 60 px drag the middle is grey again, and the colour first seen there has moved
        // 60 px right.
        drag(x, y, 60);
        assertEquals(Color.GRAY, drawFrame().getPixel(x, y));
        assertEquals(sticker, drawFrame().getPixel(x + 60, y));
    }

    @Test
    public void typedTextBecomesAStickerInItsFontAndColour() {
        Dialog dialog = open(R.id.txt_lin);
        EditText text = (EditText) dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.btn_next).performClick();
        // With nothing typed, the next button leaves the dialog open.
        assertTrue("empty text adds nothing", dialog.isShowing());

        // c_letters.ttf, third in fontfile/, has no digits.
        String font = TextSettings.fontPath;
        // The text holds the digit 5, so the digitless font at position 2 must be refused with a
        // toast and fontPath kept.
        text.setText("Hi 5");
        pick(dialog, R.id.fontgrid, 2);
        assertEquals("Please Select another font style!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(font, TextSettings.fontPath);
        pick(dialog, R.id.fontgrid, 1);
        assertEquals("fontfile/b_mono.ttf", TextSettings.fontPath);

        // Set directly on the shared settings, which the next step reads when building the
        // sticker.
        TextSettings.textColor = Color.GREEN;
        dialog.findViewById(R.id.btn_next).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shows(drawFrame(), Color.GREEN));

        Dialog again = open(R.id.txt_lin);
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
    }

    private static AlertDialog openPicker(Dialog textDialog) {
        textDialog.findViewById(R.id.btn_clr).performClick();
        // The picker appears after posted work, so the looper runs before the picker is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ViewGroup pickerContent(AlertDialog picker) {
        // android.R.id.custom holds the view given to AlertDialog.Builder.setView, whose first
        // child is the LinearLayout with the wheel and then the hex field.
        return (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void colourPickedOnTheWheelOrTypedColoursTheText() {
        Dialog dialog = open(R.id.txt_lin);
        EditText text = (EditText) dialog.findViewById(R.id.edittext);
        AlertDialog picker = openPicker(dialog);
        ColorWheelView wheel = (ColorWheelView) pickerContent(picker).getChildAt(0);
        EditText hex = (EditText) pickerContent(picker).getChildAt(1);
        assertEquals("#FFFFFFFF", hex.getText().toString());

        // The rightmost dot of the outer ring is pure red (hue 0, full saturation).
        long now = SystemClock.uptimeMillis();
        // At the right edge, mid-height, the nearest dot is the outer ring's i = 0 dot: hue 0°,
        // saturation 1.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        assertEquals("#FFFF0000", hex.getText().toString());
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel drops the choice, so the text colour is not red.
        assertNotEquals(Color.RED, text.getCurrentTextColor());

        picker = openPicker(dialog);
        hex = (EditText) pickerContent(picker).getChildAt(1);
        // The valid value moves the wheel; "#12" then fails to parse and leaves 0xFF3366CC
        // selected for OK to pass on.
        hex.setText("#FF3366CC");
        hex.setText("#12");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF3366CC, text.getCurrentTextColor());
        assertEquals(0xFF3366CC, TextSettings.textColor);
    }

    @Test
    public void saveWritesTheJpegWithoutTheBorderAndOpensShare() throws Exception {
        pick(open(R.id.stic_lin), R.id.gridview, 1);
        // The column (width − 96) / 2, for example 192 on a 480 px frame, shows white on screen.
        int border = (frame.getWidth() - 96) / 2;
        assertEquals(Color.WHITE, drawFrame().getPixel(border, frame.getHeight() / 2));

        // A file where the folder should be: the write fails, so no share screen opens.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        // A plain file at the folder's path makes the save fail, giving the failure toast and no
        // started activity.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(folder.delete());

        activity.findViewById(R.id.iv_save).performClick();

        File saved = new File(AddViewActivity.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.folderName), saved.getParentFile());
        // Eight digits, an underscore, six digits, then .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(frame.getWidth(), BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth());
        // The white seen on screen at that column is absent from the saved bitmap.
        assertNotEquals(Color.WHITE, AddViewActivity.savedBitmap.getPixel(border, frame.getHeight() / 2));
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
