// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), not the real library:
// an empty FrameLayout usable in layouts. There is no ad server, so no ad ever fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad server: the request is dropped and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
