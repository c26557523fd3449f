/*
 * Full-screen ad callback for Notification_Daily's pageInterstitialAd, the ad that
 * NotificationWebClient shows when a page finishes. Dismissing the ad clears the field, calls
 * refreshAds and then passes the activity's WebView to FavouriteStore.save under "Save_Favourite".
 */
package app.web;

import com.zenvinor.chanakyaniti_bangla.Notification_Daily;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import util.FavouriteStore;

public class NotificationFavouriteAction extends FullScreenContentCallback {

    public final Notification_Daily notification;

    public NotificationFavouriteAction(Notification_Daily notification) {
        this.notification = notification;
    }


    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing pageInterstitialAd stops onPageFinished from showing this ad a second time.
        notification.pageInterstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The field is cleared again before refreshAds runs, so refreshAds never sees the
        // dismissed ad still set.
        notification.pageInterstitialAd = null;
        notification.refreshAds();
        FavouriteStore.save(notification.webView, "Save_Favourite");
    }

    /**
     * This callback is empty, so a failed show leaves pageInterstitialAd set and saves nothing.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
