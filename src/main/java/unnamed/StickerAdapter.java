/*
 * Builds each sticker grid cell as an ImageView showing the bitmap at that position, reusing a
 * recycled cell when the grid offers one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The cells of the sticker grid: one picture of each sticker bitmap.
 */
public class StickerAdapter extends ArrayAdapter<Bitmap> {

    public StickerAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        super(context, 0, bitmaps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        // 8 dp in pixels.
        int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        imageView.setPadding(padding, padding, padding, padding);
        // Lets the cell's bounds follow the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(getItem(position));
        return imageView;
    }
}
