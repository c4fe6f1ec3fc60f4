/*
 * Collects a colour dialog's options through chained setters, and build wires a ColorWheelView and
 * an EditText to each other and to the dialog's buttons. The wheel and the text field keep each
 * other in step: a touch on the wheel rewrites the hex text, and valid typed text moves the
 * wheel's selection. Both routes report the colour to the ColorSelectedListener. OK reads the
 * wheel's selected colour at the moment of the click. The setters only store values, so they must
 * all be called before build to take effect.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds an AlertDialog holding a ColorWheelView and, optionally, an EditText showing the
 * selected colour as #AARRGGBB; OK hands the selected colour to a ColorClickListener.
 */
public class ColorDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private ColorWheelView.WheelType wheelType = ColorWheelView.WheelType.CIRCLE;
    /**
     * Passed to ColorWheelView.setDensity; 10 rings gives 271 dots there.
     */
    private int density = 10;
    private ColorSelectedListener selectedListener;
    private String positiveText, negativeText;
    private ColorClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;

    private ColorDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorDialogBuilder setWheelType(ColorWheelView.WheelType type) {
        wheelType = type;
        return this;
    }

    /** Number of rings of dots on the wheel. */
    public ColorDialogBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, ColorClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorDialogBuilder setShowColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels; at a display density of 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        final ColorWheelView wheel = new ColorWheelView(context);
        wheel.setWheelType(wheelType);
        wheel.setDensity(density);
        wheel.setSelectedColor(initialColor);
        layout.addView(wheel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final EditText colorEdit = new EditText(context);
        colorEdit.setSingleLine(true);
        colorEdit.setTextColor(colorEditTextColor);
        // The text is filled before the watcher is attached, so the initial colour does not reach
        // selectedListener.
        colorEdit.setText(toHex(initialColor));
        colorEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; partial input
                    // like "#12" throws and is ignored below.
                    int color = Color.parseColor(s.toString());
                    // A touch on the wheel sets this text to the colour it already selected.
                    if (color != wheel.getSelectedColor()) {
                        // The wheel's setSelectedColor does not call the wheel's own listener, so
                        // this does not write back into the text field.
                        wheel.setSelectedColor(color);
                        selectedListener.onColorSelected(color);
                    }
                } catch (Exception e) {
                    // Not a colour (yet): keep the current selection.
                }
            }
        });
        // The field is always built and wired; this flag only decides whether it is placed in the
        // layout.
        if (showColorEdit) {
            layout.addView(colorEdit, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        wheel.setOnColorSelectedListener(new ColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // Rewriting the text runs afterTextChanged, whose equality check stops a second
                // report of the same colour.
                colorEdit.setText(toHex(selectedColor));
                selectedListener.onColorSelected(selectedColor);
            }
        });

        builder.setView(layout);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so it is the last touched or last validly typed colour,
                // which may be one no dot on the wheel has.
                int color = wheel.getSelectedColor();
                positiveListener.onClick(dialog, color, new Integer[]{color});
            }
        });
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    private static String toHex(int color) {
        // %08X prints the int as eight unsigned hex digits, so opaque white, which is -1, becomes
        // #FFFFFFFF.
        return String.format("#%08X", color);
    }
}
