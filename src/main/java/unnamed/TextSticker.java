/*
 * Holds a Paint and a string and renders them into a bitmap sized to the text in toBitmap.
 * setTypeface must come first, since it also sets the text size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * One line of text for a StickerView, in a chosen font and colour, 32sp high.
 */
public class TextSticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    /**
     * The context's display metrics turn the 32sp text size into pixels.
     */
    public void setTypeface(Context context, Typeface typeface) {
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /**
     * The text drawn on a transparent bitmap just big enough for it, with a small margin for
     * slanted letters.
     */
    public Bitmap toBitmap() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // One eighth of the text size on each side; 64 px text gets 8 px.
        int margin = (int) (paint.getTextSize() / 8);
        // ascent is negative, so descent − ascent is the full line height.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * margin,
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        // A baseline at −ascent puts the tallest glyphs at the bitmap's top edge.
        new Canvas(bitmap).drawText(text, margin, -metrics.ascent, paint);
        return bitmap;
    }
}
