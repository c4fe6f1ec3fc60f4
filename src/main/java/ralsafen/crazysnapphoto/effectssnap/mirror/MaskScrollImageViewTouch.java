/*
 * Keeps one Matrix that maps the source bitmap into view coordinates. Drags translate it, and
 * pinches and double taps scale it about the touch point. Every change goes through update, which
 * clamps the zoom, shifts the image back to cover the view, applies the matrix, and renders the
 * same transform into a new view-sized bitmap for bitmapListener. onSizeChanged sets the starting
 * fill and triggers the first update.
 */
package ralsafen.crazysnapphoto.effectssnap.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The touch layer laid over a collage. It shows its bitmap scaled to fill it, lets the user drag
 * to pan and pinch (or, when enabled, double-tap) to zoom, and after each change hands a new
 * bitmap of what it shows to bitmapListener, so every cell of the collage follows.
 */
public class MaskScrollImageViewTouch extends ImageView {
    /**
     * The zoom is capped at four times fillScale, so a fill of 2 allows at most 8.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    public TapListener tapListener;
    public BitmapListener bitmapListener;
    private Bitmap source;
    /**
     * The one transform for both the on-screen image and each rendered bitmap, so the two always
     * match.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Filters the bitmap when the render scales it, so zoomed output is smoothed.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // The scale at which the bitmap just fills the view; zooming never goes below it.
    private float fillScale;
    private boolean doubleTapToZoomEnabled;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // GestureDetector gives dx as the last position minus the current one, so
                        // negating it moves the image with the finger.
                        matrix.postTranslate(-dx, -dy);
                        update();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (!doubleTapToZoomEnabled) return false;
                        // A double tap on a zoomed photo zooms back out to the fill (the 1%
                        // allows for rounding).
                        float zoom = getScale() > fillScale * 1.01f
                                ? fillScale / getScale() : DOUBLE_TAP_ZOOM;
                        // Example: with fill 0.5 and scale 0.5, zoom is 2 and the scale becomes
                        // 1.0. A second double tap sees 1.0 > 0.505 and scales by 0.5, back to
                        // 0.5.
                        matrix.postScale(zoom, zoom, e.getX(), e.getY());
                        update();
                        return true;
                    }
                });
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The factor is relative to the previous scale event, so repeated
                        // postScale calls multiply up; update then clamps the result.
                        float zoom = detector.getScaleFactor();
                        matrix.postScale(zoom, zoom, detector.getFocusX(), detector.getFocusY());
                        update();
                        return true;
                    }
                });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept as the source of every rendered bitmap, while the ImageView gets it for display.
        source = bm;
        super.setImageBitmap(bm);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (source == null) return;
        // Centres the bitmap, scaled to cover the whole view, as centerCrop does.
        fillScale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
        // Example: a 1000×800 view and a 500×500 bitmap give fillScale max(2, 1.6) = 2, a
        // 1000×1000 image and a shift of (0, −100).
        matrix.setScale(fillScale, fillScale);
        matrix.postTranslate((w - source.getWidth() * fillScale) / 2,
                (h - source.getHeight() * fillScale) / 2);
        // Posted, because the listener sets the cells' bitmaps and so requests a new layout.
        post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming. Both detectors see every event, so
        // a pinch and a drag can run together.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only equal x and y scales and translations are ever applied, so the x scale stands for
        // both.
        return values[Matrix.MSCALE_X];
    }

    // Keeps the zoom between the fill and MAX_ZOOM times it and the view covered by the bitmap,
    // shows the result and hands a new bitmap of it to bitmapListener.
    private void update() {
        float scale = getScale();
        // Example: fill 2 and scale 10 give zoom 8/10 = 0.8 about the centre, and scale 1 gives
        // 2/1 = 2.
        float zoom = Math.max(fillScale, Math.min(scale, fillScale * MAX_ZOOM)) / scale;
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
        matrix.mapRect(shown);
        // Closes any gap. A left edge inside the view moves left to 0; otherwise a right edge
        // inside moves right to the width. Example: width 1000 and shown −300..900 shift by 100.
        // Because scale is at least fill, the image is at least view-sized, so only one side can
        // have a gap.
        matrix.postTranslate(
                shown.left > 0 ? -shown.left : Math.max(getWidth() - shown.right, 0),
                shown.top > 0 ? -shown.top : Math.max(getHeight() - shown.bottom, 0));
        setImageMatrix(matrix);
        if (bitmapListener != null) {
            // Each update allocates a new width×height ARGB_8888 bitmap at 4 bytes a pixel. The
            // listener owns it, and this view never recycles it.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(source, matrix, paint);
            bitmapListener.onBitmapChanged(bitmap);
        }
    }

    public interface TapListener {
        void onTap(int ratioWidth);
    }

    /**
     * Called on every update with a fresh bitmap that the receiver must release.
     */
    public interface BitmapListener {
        void onBitmapChanged(Bitmap newBitmap);
    }
}
