/*
 * Tracks one gesture at a time in startPoint: ACTION_DOWN records the position and ACTION_UP
 * compares against it. The view it is set on must be a MaskScrollImageViewTouch, since the cast on
 * ACTION_UP assumes one.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import ralsafen.crazysnapphoto.effectssnap.mirror.MaskScrollImageViewTouch;

/**
 * Touch listener of a collage's touch view: a touch that ends within threshold pixels of where
 * it began is a tap and goes to the view's tapListener. It never consumes the event, so the
 * view still pans and zooms.
 */
public class TouchListener implements View.OnTouchListener {
    /**
     * In pixels, checked per axis: a shift of 4 px by 5 px is still a tap, while 6 px on either
     * axis is not.
     */
    float threshold = 5.0f;
    private final PointF startPoint = new PointF();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startPoint.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            MaskScrollImageViewTouch touchView = (MaskScrollImageViewTouch) v;
            // For a tap at x = 150 on a 300 px wide view, onTap receives 50.
            if (touchView.tapListener != null
                    && Math.abs(event.getX() - startPoint.x) <= threshold
                    && Math.abs(event.getY() - startPoint.y) <= threshold) {
                // The tap's x as a percentage of the view's width.
                touchView.tapListener.onTap((int) (event.getX() * 100 / v.getWidth()));
            }
        }
        return false;
    }
}
