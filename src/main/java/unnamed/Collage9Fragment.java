/*
 * Builds a twelve-cell collage from collage_9 whose cells all follow a touch view laid over them.
 * onCreateView inflates the layout, then findViews gives MainActivity.bitmap to the touch view and
 * registers the listeners, and only then does the unscaled photo go into the first cell. Once
 * sized, the touch view renders its visible crop and returns it through setBitmap, which shows
 * that one bitmap in all twelve cells. Each later pan or zoom repeats this.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralsafen.crazysnapphoto.effectssnap.Activity.MainActivity;
import ralsafen.crazysnapphoto.effectssnap.R;
import ralsafen.crazysnapphoto.effectssnap.mirror.MaskScrollImageViewTouch;

public class Collage9Fragment
        extends Fragment {
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;
    private ImageView imageView10;
    private ImageView imageView11;
    private ImageView imageView12;
    MaskScrollImageViewTouch touchView;
    /**
     * Read only by showFirstImage and never passed to setBitmap, so it is never recycled here.
     */
    Bitmap sourceBitmap;// The source bitmap.
    /**
     * The bitmap now in the cells, owned by this fragment; it is null until the first setBitmap
     * call.
     */
    Bitmap currentBitmap;
    View rootView;
    /**
     * Public so the host can assign it after creating the fragment; only TapListener reads it.
     */
    public ToggleListener listener;

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public Collage9Fragment() {
    }

    // Sets up views.
    private void findViews() {


        // Each id must exist in collage_9, because findViewById returns null for a missing one and
        // setBitmap would then throw.
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        imageView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        imageView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        imageView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        imageView6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        imageView7 = (ImageView) rootView.findViewById(R.id.iv_Image7);
        imageView8 = (ImageView) rootView.findViewById(R.id.iv_Image8);
        imageView9 = (ImageView) rootView.findViewById(R.id.iv_Image9);
        imageView10 = (ImageView) rootView.findViewById(R.id.iv_Image10);
        imageView11 = (ImageView) rootView.findViewById(R.id.iv_Image11);
        imageView12 = (ImageView) rootView.findViewById(R.id.iv_Image12);

        // Only the fifth cell gets this extra setup, and the other eleven are left as the layout
        // defines them.
        ImageUtils.setUpImageView(imageView5);

        // The cast requires mainTouchView in this layout to be a MaskScrollImageViewTouch.
        touchView = (MaskScrollImageViewTouch) rootView.findViewById
                (R.id.mainTouchView);

        // This reads the shared bitmap, because sourceBitmap is only assigned after this method
        // returns.
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.tapListener = new TapListener();
        // Bitmap changes come back through setBitmap, so all twelve cells follow the touch view.
        touchView.bitmapListener = new BitmapListener();
        // An OnTouchListener runs before the view's own onTouchEvent, so pan and zoom reach the
        // touch view only when it returns false.
        touchView.setOnTouchListener(new TouchListener());
        // With double tap off, onDoubleTap returns false and only pinching zooms.
        touchView.setDoubleTapToZoomEnabled(false);
    }// private void findViews()


    class TapListener implements
            MaskScrollImageViewTouch.TapListener {
        @Override
        public void onTap(int ratioWidth) {
            // ratioWidth is ignored. With no listener set, a tap does nothing.
            if (listener != null) listener.onToggle(true);
        }// public void onTap()
    }

    /**
     * Runs on every pan or zoom, each time with a newly allocated bitmap.
     */
    class BitmapListener implements
            MaskScrollImageViewTouch.BitmapListener {
        @Override
        public void onBitmapChanged(Bitmap newBitmap) {
            setBitmap(newBitmap);
        }// public void onBitmapChanged()
    }

    /**
     * Callers hand over ownership: a bitmap stays in use until a different non-null one arrives
     * and recycles it. Example: A then B recycles A, while A then A again recycles nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        // The old bitmap is recycled only when it is a different, still live one and a new one
        // replaces it. Recycling the bitmap being set, or the one a null argument leaves in the
        // cells, would break every cell.
        if (bitmap != null && currentBitmap != bitmap &&
                currentBitmap != null && !currentBitmap.isRecycled())
            currentBitmap.recycle();
        // A null argument clears currentBitmap but leaves the cells unchanged.
        currentBitmap = null;
        if (bitmap != null) {
            currentBitmap = bitmap;
            imageView1.setImageBitmap(bitmap);
            imageView2.setImageBitmap(bitmap);
            imageView3.setImageBitmap(bitmap);
            imageView4.setImageBitmap(bitmap);
            imageView5.setImageBitmap(bitmap);
            imageView6.setImageBitmap(bitmap);
            imageView7.setImageBitmap(bitmap);
            imageView8.setImageBitmap(bitmap);
            imageView9.setImageBitmap(bitmap);
            imageView10.setImageBitmap(bitmap);
            imageView11.setImageBitmap(bitmap);
            imageView12.setImageBitmap(bitmap);
        }// if
    }

    /**
     * This fragment only ever calls it with true.
     */
    public static interface ToggleListener {
        public abstract void onToggle(boolean show);
    }// public static interface ToggleListener

    /**
     * The first cell shows the raw photo only until the touch view's first posted update puts the
     * rendered crop in every cell.
     */
    private void showFirstImage() {
        imageView1.setImageBitmap(sourceBitmap);
    }

    /**
     * MainActivity.bitmap must be set before this runs, and savedInstanceState is ignored.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // rootView must be set before findViews, which looks up every view through it.
        rootView = inflater.inflate(
                R.layout.collage_9,
                container, false);
        findViews();
        // This must run before showFirstImage, or the first cell is given null.
        sourceBitmap = MainActivity.bitmap;
        showFirstImage();
        return rootView;
    }// public View onCreateView()


}
