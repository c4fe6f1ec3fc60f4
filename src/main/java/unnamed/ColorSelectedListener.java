/*
 * Callback that receives each colour chosen on the wheel or typed in.
 */
package unnamed;
public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
