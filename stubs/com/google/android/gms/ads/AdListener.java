// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members
// that this project calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
