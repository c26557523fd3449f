/*
 * Shows the daily page in a WebView and keeps two interstitial ads ready: one the page's script
 * can ask for, and one shown after a finished page. Both ads are loaded only after the Mobile Ads
 * SDK reports that it is initialised. Each loaded ad gets a callback object holding this activity,
 * which runs when the ad's full-screen content changes. The web and chrome clients also receive
 * this activity. Back presses walk the WebView history before closing the screen.
 */
package com.zenvinor.chanakyaniti_bangla;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.web.NotificationChromeClient;
import app.web.NotificationClearAction;
import app.web.NotificationFavouriteAction;
import app.web.NotificationWebClient;

// The daily reminder's screen: the day's page, opened from the reminder notification.
public class Notification_Daily extends AppCompatActivity {
    // Ads: interstitialAd is shown by page script, pageInterstitialAd after a finished page.
    public InterstitialAd interstitialAd;
    public InterstitialAd pageInterstitialAd;

    //Webview
    public WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_daily);
        // Initialize the Mobile Ads SDK, then preload the full-screen ads.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadInterstitialAd();
                refreshAds();
            }
        });

        webView = findViewById(R.id.webView);
        // The daily page needs script and DOM storage, and the bridge added below can only be
        // reached by page script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets page scripts request the interstitial ad.
        webView.addJavascriptInterface(new AdsJsInterface(), "AdsIntrst");
        webView.loadUrl(getString(R.string.url_daily));
        webView.setWebViewClient(new NotificationWebClient(this));
        webView.setWebChromeClient(new NotificationChromeClient(this));
    }

    /**
     * Loads the script-requested ad into interstitialAd; a failed load is not handled, so the
     * field keeps its previous value, which is null before the first success.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen_video), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The callback receives this activity, so what happens around this
                        // full-screen ad is decided in NotificationClearAction.
                        interstitialAd.setFullScreenContentCallback(new NotificationClearAction(Notification_Daily.this));
                    }
                });
    }

    // Loads the ad that NotificationWebClient shows after a finished page.
    public void refreshAds() {
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen_video), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        pageInterstitialAd = ad;
                        pageInterstitialAd.setFullScreenContentCallback(new NotificationFavouriteAction(Notification_Daily.this));
                    }
                });
    }

    /**
     * Bridge exposed to the page as AdsIntrst; its method is called on a WebView thread, not the
     * main thread, so the ad work is posted to the WebView.
     */
    public class AdsJsInterface {
        @JavascriptInterface
        public void ShowInterstitial() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Show the ad if it's ready
                    if (interstitialAd != null) {
                        interstitialAd.show(Notification_Daily.this);
                    } else {
                        // With no ad ready, this request only starts a load; the page must ask
                        // again to see an ad.
                        loadInterstitialAd();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and closes the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
