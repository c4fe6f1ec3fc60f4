/*
 * Keeps two parallel lists, bitmaps and the rectangles they are drawn into, and draws them in list
 * order. selected points at one of those very rectangles, not a copy, so a drag changes the stored
 * bounds directly and the border follows. Stickers are never removed or resized.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.TextSticker;

/**
 * A transparent layer over the photo that holds picture and text stickers. A new sticker comes
 * in the middle, selected; a touch selects the topmost sticker under the finger (or none) and
 * dragging moves it. The selected sticker has a border.
 */
public class StickerView extends View {
    // bitmaps.get(i) is drawn into bounds.get(i); later stickers lie on top.
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private final ArrayList<RectF> bounds = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private RectF selected;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Density turns 2 dp into pixels, so a density of 3 gives 6 px.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Takes no room of its own, so a wrap_content parent gets the size of the photo below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) is the spec size for EXACTLY and 0 for AT_MOST or UNSPECIFIED.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void addBitmapSticker(Bitmap bitmap) {
        // Example: a 1000×800 view and a 200×100 bitmap give left 400 and top 350. Before layout
        // the view is 0×0, so a sticker is centred on its top-left corner.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        // The sticker keeps the bitmap's pixel size and becomes the selected one.
        selected = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        bitmaps.add(bitmap);
        bounds.add(selected);
        invalidate();
    }

    public void addTextSticker(TextSticker sticker) {
        addBitmapSticker(sticker.toBitmap());
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < bitmaps.size(); i++) {
            // A null source rect draws the whole bitmap into its bounds.
            canvas.drawBitmap(bitmaps.get(i), null, bounds.get(i), null);
        }
        if (selected != null) {
            canvas.drawRect(selected, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = null;
            // Searches from the last, topmost sticker and stops at the first hit, so a touch on
            // empty space leaves nothing selected.
            for (int i = bounds.size() - 1; i >= 0 && selected == null; i--) {
                if (bounds.get(i).contains(event.getX(), event.getY())) {
                    selected = bounds.get(i);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && selected != null) {
            // lastX and lastY are set on every event, including the down, so each move shifts by
            // the distance since the previous event.
            selected.offset(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        // True keeps the move events coming after the down.
        return true;
    }
}
