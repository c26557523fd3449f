// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README): a plain
// ad service that loads at once and whose full-screen ads are closed by the user at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /** Answers at once with an ad for the unit asked. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Never fails here, unlike the real SDK, which may call onAdFailedToLoad instead.
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    /** Shows the ad, which the user closes at once. */
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
