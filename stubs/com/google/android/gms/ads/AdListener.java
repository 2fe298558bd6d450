// Stand-in for the ads SDK's ad listener: the callers override onAdClosed(), b() and c(); since the
// stand-in ads never load, none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void b() {
    }

    public void c() {
    }
}
