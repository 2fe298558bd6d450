// Stand-in for the ads SDK's ad listener: the callers override a(), b() and c(); since the
// stand-in ads never load, none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
