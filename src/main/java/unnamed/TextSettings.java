/*
 * Static fields shared by every screen; the text dialog starts from them.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The font, colour and text of the last text sticker; the next text dialog starts with them.
 */
public class TextSettings {
    /**
     * An asset path, "fontfile/" + file name.
     */
    public static String fontPath = "fontfile/a_serif.ttf";
    /**
     * Opaque ARGB, since its top byte is FF.
     */
    public static int textColor = 0xFFE53935;
    /**
     * Has no initial value, so it is null until assigned.
     */
    public static String text;
    /**
     * Positions, in AssetManager.list("fontfile") order, of the fonts that have no digits:
     * c_letters.ttf holds only A-Z, a-z and space.
     */
    public static List<String> digitlessFonts = Arrays.asList("2");
}
