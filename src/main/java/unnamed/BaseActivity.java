package unnamed;

import android.app.Activity;

/**
 * Base of the app's screens. A plain Activity, because the collage fragments are
 * android.app.Fragment and are added through getFragmentManager().
 */
public class BaseActivity extends Activity {
}
