// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README): a plain
// ad service that loads at once and whose full-screen ads are closed by the user at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view of its own. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Does nothing here; the real AdView fetches and displays a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
