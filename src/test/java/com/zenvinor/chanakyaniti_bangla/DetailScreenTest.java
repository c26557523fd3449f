/*
 * Checks the detail screen, ClickOne, as reached from a route link on the main screen: what it
 * loads, its clients, its banner and preloaded ads, and what its page-script ad bridges do. Each
 * ad test shows a held ad, checks which page function ran afterwards and that a new ad replaced
 * it. It then empties the field to check the fallback.
 */
package com.zenvinor.chanakyaniti_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.web.AlertChromeClient;
import app.web.ClickOneWebClient;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the detail screen the way a route link on the main screen does. */
    static ClickOne openFromMain(String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's client handles the route link by starting ClickOne, and the intent it
        // started is reused to build the detail screen.
        shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, url);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ClickOne.class, intent).setup().get();
    }

    static void runPageScript(ClickOne activity, String name) {
        // Only the name chosen decides the method: AdsIntrst shows the interstitial, and any other
        // name shows the reward.
        ClickOne.AdsJsInterface ads = (ClickOne.AdsJsInterface) shadowOf(activity.webView).getJavascriptInterface(name);
        if (name.equals("AdsIntrst")) {
            ads.ShowInterstitial();
        } else {
            ads.ShowReward();
        }
        // Idling the main looper runs whatever the bridge posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String evaluated(ClickOne activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void routeLinkOpensDetailWithBannerPreloadedAdsAndBackPathCloses() {
        // A route prefix followed by an id, here 42, is the kind of link that opens the detail
        // screen.
        String url = app.getString(R.string.url_route_A1) + "42";
        ClickOne activity = openFromMain(url);
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getWebViewClient() instanceof ClickOneWebClient);
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof AlertChromeClient);
        assertEquals(app.getString(R.string.banner_ad_unit_id), ((AdView) activity.adContainer.getChildAt(0)).getAdUnitId());
        assertEquals(app.getString(R.string.interstitial_full_screen_video), activity.interstitialAd.getAdUnitId());
        assertEquals(app.getString(R.string.interstitial_rewarded), activity.rewardedAd.getAdUnitId());

        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // With the back-path suffix appended to a link, the client consumes the link and closes
        // the screen.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, url + app.getString(R.string.url_backpath)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialFromPageScriptSavesFavouriteAndReloads() {
        ClickOne activity = openFromMain(app.getString(R.string.url_route_A2) + "7");
        InterstitialAd shown = activity.interstitialAd;
        runPageScript(activity, "AdsIntrst");
        assertEquals("Save_Favourite()", evaluated(activity));
        assertNotNull(activity.interstitialAd);
        // assertNotSame shows that a fresh ad was loaded after the shown one closed, rather than
        // the old one being kept.
        assertNotSame(shown, activity.interstitialAd);

        activity.interstitialAd = null;
        // Evaluating an empty script resets the last evaluated value, so the next check sees
        // whether the bridge ran anything.
        activity.webView.evaluateJavascript("", null);
        runPageScript(activity, "AdsIntrst");
        // With no ad held, the bridge loads one and runs no page function.
        assertNotNull(activity.interstitialAd);
        assertEquals("", evaluated(activity));

        // A finished page shows a held interstitial too, then turns the spinner off.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://www.example.com/niti/8");
        assertEquals("Save_Favourite()", evaluated(activity));
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void rewardFromPageScriptSavesOfflineAndReloads() {
        ClickOne activity = openFromMain(app.getString(R.string.url_route_A1) + "9");
        RewardedAd shown = activity.rewardedAd;
        runPageScript(activity, "AdsReward");
        assertEquals("Save_Offline()", evaluated(activity));
        assertNotNull(activity.rewardedAd);
        assertNotSame(shown, activity.rewardedAd);

        activity.rewardedAd = null;
        runPageScript(activity, "AdsReward");
        assertNotNull(activity.rewardedAd);
        // A missing rewarded ad also shows this toast while a new one loads.
        assertEquals("Connection Error !", ShadowToast.getTextOfLatestToast());
    }
}
