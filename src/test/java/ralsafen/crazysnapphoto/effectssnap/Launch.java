/*
 * Draws the launcher activity's first frame into a bitmap and saves it as a PNG.
 */
package ralsafen.crazysnapphoto.effectssnap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ralsafen.crazysnapphoto.effectssnap.Activity.MainActivity;

/**
 * The app's start, as a phone's home screen does it: Robolectric creates the manifest's
 * Application, then the launcher activity opens; its first screen is written to
 * target/launch.png. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size only after setup() has laid it out; native graphics mode
        // makes draw() render real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // This is a relative path resolved against the working directory; it throws if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
