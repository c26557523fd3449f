/*
 * Loads R.string.url_main in a WebView when ConnectionChecker reports a connection, and otherwise
 * loads the local offline page. On the online path it also shows an adaptive banner and schedules
 * a repeating daily alarm that AlarmReceiver turns into a notification. It also wires
 * swipe-to-refresh to either reload or fall back to the offline page, depending on connectivity at
 * the moment of the swipe. Both paths share the single R.id.webView widget, but only the online
 * path assigns webView, which onBackPressed relies on when it checks for null.
 */
package com.zenvinor.chanakyaniti_bangla;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Calendar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.web.MainChromeClient;
import app.web.MainWebClient;

import app.network.ConnectionChecker;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned only on the online path, so it stays null after an offline start.
     */
    public WebView webView;
    /**
     * Refers to the same R.id.webView widget as webView whenever it is set.
     */
    public WebView offlineWebView;
    public SwipeRefreshLayout swipeRefresh;
    public static final int DEFAULT_INDEX = 0;

    // Ads
    public FrameLayout adContainer;
    public AdView bannerAd;
    
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag is set before the layout is inflated, so screen content stays out of
        // screenshots and out of the recents thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Connectivity is decided once here. The offline branch sets up no ads, no alarm and no
        // refresh handling, so the daily reminder is scheduled only by online starts.
        if (!ConnectionChecker.check(MainActivity.this)) {
            offlineWebView = findViewById(R.id.webView);
            offlineWebView.getSettings().setJavaScriptEnabled(true);
            offlineWebView.getSettings().setAppCacheEnabled(true);
            offlineWebView.getSettings().setDomStorageEnabled(true);
            offlineWebView.loadUrl(getString(R.string.url_offline));
            offlineWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A link with the url_reload_custom prefix restarts this activity with its
                    // original intent, which reruns the connectivity choice in onCreate.
                    if (url.startsWith(getString(R.string.url_reload_custom))) {
                        MainActivity.this.finish();
                        MainActivity.this.startActivity(getIntent());
                        return true;
                    } else if (url.startsWith("whatsapp://send?text=")) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/html; charset = UTF-8");
                        String shareTitle = view.getTitle();
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        // Everything after the prefix, once decoded, becomes the shared text, and
                        // the page title is sent as the subject.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(url).replace("whatsapp://send?text=", ""));
                        startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                        return true;
                    }
                    // Any other URL returns false, so the WebView loads it in place.
                    return false;
                }
            });
        } else {


        /*  Ads Space */
        /*--------------Ads banner_ad_unit_id-----------*/

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                // The completion callback is empty, and the banner request below does not wait for
                // it.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adContainer = findViewById(R.id.ad_view_container);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adContainer.addView(bannerAd);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();

            // Adaptive banner width in dp, taken from the screen width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // For example, a screen 720 px wide at density 2.0 gives a banner width of 360 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
            // Set the adaptive ad size on the ad view.
            bannerAd.setAdSize(adSize);

            // Load the banner ad.
            bannerAd.loadAd(request);

            // Alarm Manager start : Notification Start //

            //Get a reference to the AlarmManager
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

//Set the alarm to start at 23:59.
            Calendar calendar = Calendar.getInstance();
            // Milliseconds are left as Calendar.getInstance() set them. A time already past today
            // is passed on unchanged, and AlarmManager delivers a past trigger time right away.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 0);

//Repeat the daily notification once a day.
            Intent intentN = new Intent(this, AlarmReceiver.class);
            // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // launch, so setRepeating replaces the earlier schedule instead of adding a second
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intentN, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP counts in wall-clock time and wakes the device. Repeating alarms have
            // been inexact since Android 4.4, so the daily delivery may drift from 23:59.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            // -----------------Notification_ Over------------------
            //-----------Ads Over ----------------
/*   SwipeRefreshLayout */
            swipeRefresh = findViewById(R.id.swipe);

            // Registered before webView is assigned; onRefresh only runs later from a user swipe,
            // after onCreate has set the field.
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // ------------------------------------
                            if (!isNetworkConnected()) {
                                // isNetworkConnected is checked on each swipe, so losing the
                                // network after start switches the same view over to the offline
                                // page.
                                offlineWebView = findViewById(R.id.webView);
                                offlineWebView.getSettings().setJavaScriptEnabled(true);
                                offlineWebView.getSettings().setAppCacheEnabled(true);
                                offlineWebView.getSettings().setDomStorageEnabled(true);
                                offlineWebView.loadUrl(getString(R.string.url_offline));
                                // The spinner is stopped immediately because the online handling
                                // is not reached on this path.
                                swipeRefresh.setRefreshing(false);
                                offlineWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        if (url.startsWith(getString(R.string.url_reload_custom))) {
                                            MainActivity.this.finish();
                                            MainActivity.this.startActivity(getIntent());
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

                                        return false;
                                    }
                                });
                            } else {
                                // A new MainWebClient replaces any offline client installed by an
                                // earlier swipe before the reload URL is loaded.
                                webView.setWebViewClient(new MainWebClient(MainActivity.this));
                                webView.loadUrl(getString(R.string.url_location_reload));
                            }
                        }
                    }
            );
            ///////  Main SETUP starts
            webView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

//------------------   Load MainActivity URL   starts   ---------------------------------------------------
            webView.loadUrl(getString(R.string.url_main));
            // The spinner starts with the first load, and this method does not clear it.
            swipeRefresh.setRefreshing(true);
//------------------   Load MainActivity URL   ends      ---------------------------------------------------
//------------------   Default cache mode, cache first when offline   starts   ---------------------------------------------------
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // This is a second connectivity test, separate from the ConnectionChecker call that
            // chose this branch.
            if (!isNetworkConnected()) {
                //-----------------'load_cache_else_network' if we've cache load it otherwise we've no cache that time load from the network.;);  -----------------
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
//------------------   Default cache mode   ends   ---------------------------------------------------
            webView.setWebViewClient(new MainWebClient(this));
            // Both clients receive the activity, which gives them access to its public fields such
            // as webView and swipeRefresh.
            webView.setWebChromeClient(new MainChromeClient(this));

        }// end else //Offline Content
    }//end of Create

    @Override
    public void onBackPressed() {
        // webView is null after an offline start, so Back then closes the activity instead of
        // navigating back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected, which is the exact
        // opposite of ClickOne.isNetworkUnavailable.
        return ni != null && ni.isConnected();
    }
}
