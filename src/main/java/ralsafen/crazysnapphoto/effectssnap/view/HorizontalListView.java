/*
 * Adds nothing to Gallery: both constructors pass straight through, so adapter, scrolling and
 * selection behave exactly as in Gallery.
 */
package ralsafen.crazysnapphoto.effectssnap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal strip of collage thumbnails.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
