/*
 * Applies a fixed scale type to a collage cell's ImageView.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Setup helpers for the collage cells.
 */
public class ImageUtils {

    /**
     * Makes the cell crop its photo to fill it.
     */
    public static void setUpImageView(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
