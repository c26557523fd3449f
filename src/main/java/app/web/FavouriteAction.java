/*
 * Full-screen ad callback for ClickOne's interstitial. It clears the ad once it shows. When the
 * user dismisses it, it loads the next interstitial and then passes ClickOne's WebView to
 * FavouriteStore.save under "Save_Favourite".
 */
package app.web;

import com.zenvinor.chanakyaniti_bangla.ClickOne;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import util.FavouriteStore;

public class FavouriteAction extends FullScreenContentCallback {

    public final ClickOne clickOne;

    public FavouriteAction(ClickOne clickOne) {
        this.clickOne = clickOne;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field here stops ClickOneWebClient.onPageFinished from showing the same ad
        // on the next page.
        clickOne.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        clickOne.interstitialAd = null;
        clickOne.loadInterstitialAd();
        // The save runs only from the dismiss callback, so nothing is saved here when the ad fails
        // to show.
        FavouriteStore.save(clickOne.webView, "Save_Favourite");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

}
