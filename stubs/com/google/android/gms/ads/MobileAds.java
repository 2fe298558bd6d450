// Stand-in for the ads SDK's start-up call MobileAds.initialize(Context, String) (the ad id): no ad
// service here, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String id) {
    }
}
