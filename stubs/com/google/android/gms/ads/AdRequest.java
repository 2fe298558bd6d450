// Stand-in for the ads SDK's ad request: an empty request, built only to be handed to the
// stand-in InterstitialAd and AdView, which load nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
