/*
 * Callback for a colour dialog's positive button, taking the dialog, chosen colour and colour
 * array.
 */
package unnamed;
import android.content.DialogInterface;
public interface ColorClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
