/*
 * Works as a small builder: with() stores the Application and init() passes it to
 * MobileAds.initialize. Each with() call makes a new instance.
 */
package unnamed;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Start-up work for the Application: initializes the ads SDK.
 */
public class AppInitializer {
    private final Application application;

    private AppInitializer(Application application) {
        this.application = application;
    }

    public static AppInitializer with(Application application) {
        return new AppInitializer(application);
    }

    public void init() {
        MobileAds.initialize(application);
    }
}
