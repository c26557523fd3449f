// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README): a plain
// ad service that loads at once and whose full-screen ads are closed by the user at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /** Answers at once with an ad for the unit asked. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        // Never fails, unlike the real SDK, which may call onAdFailedToLoad.
        loadCallback.onAdLoaded(new RewardedAd(adUnitId));
    }

    /** Shows the ad; the user watches it to the end, earns the reward, and closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        // Granted on every show here, even when no callback is set.
        rewardListener.onUserEarnedReward(new RewardItem() {
        });
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
