/*
 * Runs AppInitializer once when the process starts, before any activity is created.
 */
package ralsafen.crazysnapphoto.effectssnap;

import android.app.Application;

import unnamed.AppInitializer;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.with(this).init();
    }
}
