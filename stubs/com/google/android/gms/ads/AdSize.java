// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README): a plain
// ad service that loads at once and whose full-screen ads are closed by the user at once.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** Standard banner height, in dp. */
    public static final int BANNER_HEIGHT = 50;

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is always 50 here, unlike the real SDK, which derives the adaptive height from
        // the device.
        return new AdSize(width, BANNER_HEIGHT);
    }
}
