/*
 * Builds each font grid cell itself as a centred TextView, loading the typeface of the font file
 * named at that position from the assets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The cells of the font grid: a sample word in each font file of assets/fontfile/. The word has
 * no digits, so fonts without digit glyphs show it too.
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(Context context, ArrayList<String> fonts) {
        // The resource id 0 is never used, since getView creates its own TextView.
        super(context, 0, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 16, 0, 16);
        // TextView.setTextSize(float) takes scaled pixels (sp).
        textView.setTextSize(24);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfile/" + getItem(position)));
        textView.setText("Abc");
        return textView;
    }
}
