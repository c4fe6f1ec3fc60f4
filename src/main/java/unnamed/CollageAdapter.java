/*
 * Supplies one ImageView per drawable resource id in thumbnailIds to the collage strip, reusing
 * the view the list hands back. The row whose position equals selectedPosition gets a yellow
 * background, and every other row gets a transparent one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The collage thumbnails of the layout strip; the selected one has a coloured background.
 */
public class CollageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> thumbnailIds;
    /**
     * Starts at 0, so the first thumbnail is highlighted before any choice is made.
     */
    private int selectedPosition = 0;

    public CollageAdapter(Context context, ArrayList<Integer> thumbnailIds) {
        this.context = context;
        this.thumbnailIds = thumbnailIds;
    }

    /**
     * Only stores the position: rows already drawn keep their background until the list asks
     * getView for them again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return thumbnailIds.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbnailIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old image and background, so both are set again on every call.
        ImageView thumbnail = convertView == null ? new ImageView(context) : (ImageView) convertView;
        thumbnail.setImageResource(thumbnailIds.get(position));
        thumbnail.setPadding(6, 6, 6, 6);
        thumbnail.setBackgroundColor(position == selectedPosition ? Color.YELLOW : Color.TRANSPARENT);
        return thumbnail;
    }
}
