// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members
// that this project calls. No ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores deviceId, whereas the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
