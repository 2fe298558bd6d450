// Stand-in for the ads SDK's start-up call h.a(Context, String) (the ad id): no ad service
// here, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private h() {
    }

    public static void a(Context context, String id) {
    }
}
