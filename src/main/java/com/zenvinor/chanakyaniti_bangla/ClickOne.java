/*
 * Hosts a WebView screen that decides once, at creation, between a local offline page and the
 * online page named by the "ClickOne" intent extra. On the online path it initializes the Mobile
 * Ads SDK and shows an adaptive banner. Only after initialization finishes does it preload an
 * interstitial and a rewarded ad into fields that page scripts later trigger through the
 * AdsJsInterface bridge. A swipe-to-refresh either swaps to the offline page or reloads a location
 * URL, depending on connectivity at the moment of the swipe. Both paths drive the same
 * R.id.webView widget; only the online path assigns webView, and onBackPressed relies on that.
 */
package com.zenvinor.chanakyaniti_bangla;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.gms.ads.rewarded.RewardItem;

import app.web.AlertChromeClient;
import app.web.ClearFlagAction;
import app.web.ClickOneWebClient;
import app.web.FavouriteAction;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import util.FavouriteStore;

import app.network.ConnectionChecker;

public class ClickOne extends AppCompatActivity {
    // Ads
    public FrameLayout adContainer;
    /**
     * Created in code rather than inflated from the layout, so it stays null when the activity
     * started offline.
     */
    public AdView bannerAd;
    /**
     * Holds the last interstitial that loaded successfully. It is null before the first load
     * finishes and after a failed load, and ShowInterstitial treats null as a cue to load again.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set only by a successful rewarded load; a failed load leaves the field unchanged.
     */
    public RewardedAd rewardedAd;

    //Webview
    public WebView webView;
    /**
     * Refers to the same R.id.webView widget as webView and is assigned only on the offline paths.
     */
    public WebView offlineWebView;
    public SwipeRefreshLayout swipeRefresh;
    public static final int DEFAULT_INDEX = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate and setContentView, so from the first frame the
        // window is kept out of screenshots and out of recent-apps previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_one);
        //Offline Content  Start//
        if (!ConnectionChecker.check(ClickOne.this)) {
            // The offline branch skips all ad, refresh and client setup, so swipeRefresh, webView
            // and the ad fields stay null for the rest of this activity's life.
            offlineWebView = findViewById(R.id.webView);
            offlineWebView.getSettings().setJavaScriptEnabled(true);
            offlineWebView.getSettings().setAppCacheEnabled(true);
            offlineWebView.getSettings().setDomStorageEnabled(true);
            offlineWebView.loadUrl(getString(R.string.url_offline));
            offlineWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith(getString(R.string.url_reload_custom))) {
                        // Finishing and then starting the same intent reruns onCreate, which
                        // repeats the connectivity check and may now take the online path.
                        ClickOne.this.finish();
                        ClickOne.this.startActivity(getIntent());
                    } else if (url.startsWith("whatsapp://send?text=")) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/html; charset = UTF-8");
                        String shareTitle = view.getTitle();
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(url).replace("whatsapp://send?text=", ""));
                        startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                        return true;
                    }
                    return true;
                }
            });
        } else {
            //Offline Content  end//
            //Online_Content  Start//
            //Ads Start//
            // Initialize the Mobile Ads SDK, then preload the full-screen ads.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The full-screen ads are requested only once the SDK reports that
                    // initialization is complete, while the banner below is loaded without waiting
                    // for it.
                    loadInterstitialAd();
                    loadRewardedAd();
                }
            });

            // Container that holds the banner ad.
            adContainer = findViewById(R.id.ad_view_container);
            // Create an AdView and set the ad unit ID on it.
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adContainer.addView(bannerAd);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();

            // Adaptive banner width in dp, taken from the screen width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Width in dp is pixels divided by density, truncated by the int cast. For example,
            // 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
            // Set the adaptive ad size on the ad view.
            bannerAd.setAdSize(adSize);
            // Load the banner ad.
            bannerAd.loadAd(request);
            //Ads end//
            //   Web View With SwipeRefreshLayout //
            // SwipeRefreshLayout
            swipeRefresh = findViewById(R.id.swipe);

            // The listener is registered before webView is assigned below. It reads the field only
            // when a swipe fires, and by then onCreate has already set it.
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // ------------------------------------
                            if (isNetworkUnavailable()) {
                                // Connectivity is checked again on every swipe, so a connection
                                // lost after start switches the same view over to the offline
                                // page.
                                offlineWebView = findViewById(R.id.webView);
                                offlineWebView.getSettings().setJavaScriptEnabled(true);
                                offlineWebView.getSettings().setAppCacheEnabled(true);
                                offlineWebView.getSettings().setDomStorageEnabled(true);
                                offlineWebView.loadUrl(getString(R.string.url_offline));
                                // The spinner is stopped right away on this path, while the online
                                // path below does not clear it here.
                                swipeRefresh.setRefreshing(false);
                                offlineWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        if (url.startsWith(getString(R.string.url_reload_custom))) {
                                            ClickOne.this.finish();
                                            ClickOne.this.startActivity(getIntent());
                                            return true;
                                        } else if (url.startsWith("whatsapp://send?text=")) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("text/html; charset = UTF-8");
                                            String shareTitle = view.getTitle();
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(url).replace("whatsapp://send?text=", ""));
                                            startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                                            return true;
                                        }
                                        // Unlike the client installed in onCreate, this one
                                        // returns false for other URLs, so the WebView loads them
                                        // itself.
                                        return false;
                                    }
                                });
                            } else {
                                // A fresh ClickOneWebClient replaces any offline client that an
                                // earlier swipe may have installed on this same view.
                                webView.setWebViewClient(new ClickOneWebClient(ClickOne.this));
                                webView.loadUrl(getString(R.string.url_location_reload));
                            }
                        }
                    }
            );
            //  Main SETUP starts

            webView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Lets page scripts request the interstitial and rewarded ads.
            webView.addJavascriptInterface(new AdsJsInterface(this), "AdsIntrst");
            webView.addJavascriptInterface(new AdsJsInterface(this), "AdsReward");
            webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

            // The page address comes from the launching intent's "ClickOne" extra.
            String url = getIntent().getStringExtra("ClickOne");
            webView.loadUrl(url);
            // The spinner is shown while the first page loads.
            swipeRefresh.setRefreshing(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // This check is separate from the ConnectionChecker test above. When it finds no
            // active connected network, cached copies are preferred over the network.
            if (isNetworkUnavailable()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // Both the web client and the chrome client are attached last, and each is given this
            // activity.
            webView.setWebViewClient(new ClickOneWebClient(this));
            webView.setWebChromeClient(new AlertChromeClient(this));
        }
    }

    /**
     * Requests one interstitial and stores it in interstitialAd on success. It runs after SDK
     * initialization and again whenever ShowInterstitial finds no ad ready.
     */
    public void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        InterstitialAd.load(ClickOne.this, getString(R.string.interstitial_full_screen_video), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The full-screen callback is attached to each newly loaded ad, so every
                        // interstitial gets its own FavouriteAction.
                        interstitialAd.setFullScreenContentCallback(new FavouriteAction(ClickOne.this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Clearing the field makes the next ShowInterstitial start a reload
                        // instead of showing an ad that failed.
                        interstitialAd = null;
                    }
                });

    }

    /**
     * Loads from the interstitial_rewarded unit ID and keeps the result in rewardedAd. It runs
     * after SDK initialization and whenever ShowReward finds no ad.
     */
    public void loadRewardedAd() {
        String adUnitId = getString(R.string.interstitial_rewarded);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();

        RewardedAd.load(this, adUnitId,
                request, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(new ClearFlagAction(ClickOne.this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                    }
                });
    }

    // class AdsJsInterface
    public class AdsJsInterface {
        /**
         * An inner class, so the bridge methods can read the activity's ad fields and webView
         * directly.
         */
        public AdsJsInterface(Context c) {
        }

        @JavascriptInterface
        public void ShowInterstitial() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Show the ad if it's ready
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(ClickOne.this);
                        } catch (Exception ignored) {

                        }


                    } else {
                        // When no ad is ready, a load starts and this request is dropped; the page
                        // has to call again after the ad arrives.
                        loadInterstitialAd();
                    }
                }

            });
        }

        @JavascriptInterface
        public void ShowReward() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Show the ad if it's ready
                    if (rewardedAd != null) {
                        try {
                            // The listener runs only when the user earns the reward, and it then
                            // passes the WebView and the "Save_Offline" string to
                            // FavouriteStore.save.
                            rewardedAd.show(ClickOne.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // Handle the reward.
                                    FavouriteStore.save(webView, "Save_Offline");

                                }
                            });
                        } catch (Exception ignored) {
                            // If show throws, the same save still happens, so the save does not
                            // depend on the ad being displayed.
                            FavouriteStore.save(webView, "Save_Offline");
                        }

                    } else {
                        // With no ad loaded, a reload starts and the user sees a short error
                        // toast; nothing is saved on this path.
                        loadRewardedAd();
                        Toast.makeText(ClickOne.this, "Connection Error !", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }
    }

    @Override
    public void onBackPressed() {

        // webView is null after an offline start, so Back then always finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    //---------- Check Network Connectivity Starts  ---------
    public final boolean isNetworkUnavailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as unavailable, just like a network that is not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null || !networkInfo.isConnected();
    }
    //---------- Check Network Connectivity Ends  ---------

}
