// Stand-in for the ads SDK's banner view: an empty view that keeps its place in the layout; no ad
// service here, nothing ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Layout attributes such as adSize and adUnitId go unread here, unlike the SDK view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads a banner: there is no ad service, so the view stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
