/*
 * Full-screen ad callback for Notification_Daily's interstitialAd: the field is cleared when the
 * ad shows, and a new ad is requested when it is dismissed.
 */
package app.web;

import com.zenvinor.chanakyaniti_bangla.Notification_Daily;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class NotificationClearAction extends FullScreenContentCallback {

    public final Notification_Daily notification;

    public NotificationClearAction(Notification_Daily notification) {
        this.notification = notification;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field on show means the used ad object is not kept for a second showing.
        notification.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        notification.interstitialAd = null;
        notification.loadInterstitialAd();
    }

    /**
     * A failed show changes nothing, so interstitialAd keeps the ad that could not be shown.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
