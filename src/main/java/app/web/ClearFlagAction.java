/*
 * Full-screen ad callback for ClickOne's rewarded ad: it drops the ad when it shows and, when the
 * user dismisses it, asks ClickOne to load the next one.
 */
package app.web;

import com.zenvinor.chanakyaniti_bangla.ClickOne;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ClearFlagAction extends FullScreenContentCallback {

    public final ClickOne clickOne;

    public ClearFlagAction(ClickOne clickOne) {
        this.clickOne = clickOne;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field on show means the same ad object cannot be shown a second time.
        clickOne.rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        clickOne.rewardedAd = null;
        clickOne.loadRewardedAd();
    }

    /**
     * A failed show changes nothing, so rewardedAd keeps the ad that could not be shown.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
