// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), not the real library:
// there is no ad server, so an interstitial never loads and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // Setting it again overwrites here; the real class throws IllegalStateException.
        this.adUnitId = adUnitId;
    }

    /** No ad server: nothing is fetched. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: nothing ever fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
