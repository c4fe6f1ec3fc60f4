/*
 * Draws density rings of coloured dots in a square view and maps a touch to the closest dot.
 * onSizeChanged builds the parallel arrays dotX, dotY and dotColor from the size and density.
 * onDraw and onTouchEvent both read those arrays, so the view needs a size first. Only a touch
 * that changes selectedColor calls the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square wheel of round colour dots in rings: hue by angle, saturation by distance from the
 * white centre dot, full brightness. A touch selects the nearest dot's colour, rings it and tells
 * the listener.
 */
public class ColorWheelView extends View {
    public enum WheelType { CIRCLE }

    private WheelType wheelType = WheelType.CIRCLE;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private ColorSelectedListener listener;
    private float[] dotX, dotY;
    private int[] dotColor;
    private float dotRadius;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
    }

    /** Number of rings, counting the centre dot as the first. */
    public void setDensity(int density) {
        this.density = density;
        requestLayout();
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the colour without telling the listener. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width sets the side, falling back to 300 dp when unconstrained, and a constrained
        // height can only shrink it; 600 px wide by 400 px high gives 400 × 400.
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Ring i has 6 * i dots at i steps from the centre; ring 0 is the single white dot.
        int count = 1 + 3 * density * (density - 1);
        // For density 10 this is 1 + 3·10·9 = 271, the same as 1 + 6·(1+…+9).
        dotX = new float[count];
        dotY = new float[count];
        dotColor = new int[count];
        // On a 300 px view with density 10, step is 15 px, dots have radius 6 px and the outer
        // ring (9 steps) lies 135 px from the centre.
        float step = Math.min(w, h) / 2f / density;
        dotRadius = step * 0.4f;
        markPaint.setStrokeWidth(step * 0.1f);
        float[] hsv = new float[3];
        int n = 0;
        for (int ring = 0; ring < density; ring++) {
            // 6 · ring would give ring 0 no dots, so it is forced to one.
            int dots = Math.max(1, 6 * ring);
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                dotX[n] = w / 2f + (float) (Math.cos(angle) * ring * step);
                // Subtracting the sine puts increasing angles counter-clockwise on screen, where y
                // grows downward; i = 0 is each ring's rightmost dot.
                dotY[n] = h / 2f - (float) (Math.sin(angle) * ring * step);
                hsv[0] = (float) Math.toDegrees(angle);
                // Saturation rises linearly to 1 at the outer ring; with a single ring the lone
                // dot is white.
                hsv[1] = density > 1 ? (float) ring / (density - 1) : 0f;
                hsv[2] = 1f;
                dotColor[n++] = Color.HSVToColor(hsv);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotColor.length; i++) {
            dotPaint.setColor(dotColor[i]);
            canvas.drawCircle(dotX[i], dotY[i], dotRadius, dotPaint);
            // Matched by colour, not index, so a typed colour that no dot has gets no ring.
            if (dotColor[i] == selectedColor) {
                canvas.drawCircle(dotX[i], dotY[i], dotRadius * 1.2f, markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dotColor.length; i++) {
            float dx = dotX[i] - event.getX(), dy = dotY[i] - event.getY();
            // Squared distances suffice for the comparison; a tie keeps the earlier dot.
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        // Every touch action, moves included, lands here; touching the dot already selected does
        // not notify.
        if (dotColor[nearest] != selectedColor) {
            setSelectedColor(dotColor[nearest]);
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
