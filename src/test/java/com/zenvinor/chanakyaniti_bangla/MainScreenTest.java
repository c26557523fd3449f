/*
 * Covers the main screen, MainActivity: its start-up page, banner and daily alarm, the offline
 * page and its links, and pull-to-refresh online and offline. It also covers where each kind of
 * link goes, the work after a finished page and the back key. Several helpers are static and
 * shared, so other tests build detail intents through detailIntent and switch the network off
 * through goOffline. Network state lives in the application's shadow ConnectivityManager, so a
 * test that goes offline stays offline until it restores a saved NetworkInfo.
 */
package com.zenvinor.chanakyaniti_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import app.web.ClickOneWebClient;
import app.web.MainChromeClient;
import app.web.MainWebClient;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    static void goOffline() {
        // A null active network makes ConnectionChecker.check return false, so the screens read as
        // offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    static void swipe(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its refresh listener, so the private
        // field holding it is read by reflection; if the library renames that field, this helper
        // breaks.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clearFirebase() {
        // Firebase keeps its app instances in static state that outlives one test, so they are
        // cleared before the next test's init provider runs.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void onlineMainScreenLoadsSiteWithBannerAndDailyAlarm() {
        MainActivity activity = start();
        assertEquals(app.getString(R.string.url_main), loaded(activity.webView));
        assertTrue(shadowOf(activity.webView).getWebViewClient() instanceof MainWebClient);
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof MainChromeClient);
        // The spinner is on from start-up and stays on until a page finishes.
        assertTrue(activity.swipeRefresh.isRefreshing());
        AdView banner = (AdView) activity.adContainer.getChildAt(0);
        assertEquals(app.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Reading the trigger time through Calendar checks the local clock time, 23:59, rather
        // than the raw milliseconds.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must target AlarmReceiver, which NotificationsTest fires to
        // post the reminder.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offlineScreensShowShippedPageWhoseLinksReloadAndShare() throws Exception {
        String page = new String(app.getAssets().open("offline.html").readAllBytes(), StandardCharsets.UTF_8);
        // The shipped offline page must link to the custom reload URL, or the reload check below
        // would test a link the page never offers.
        assertTrue(page.contains("href=\"" + app.getString(R.string.url_reload_custom)));
        goOffline();
        for (Class<? extends Activity> screen : List.of(MainActivity.class, ClickOne.class)) {
            // The ClickOne extra is the detail screen's URL; both screens get it, and offline
            // neither of them loads it.
            Intent intent = new Intent(app, screen).putExtra("ClickOne", app.getString(R.string.url_route_A1) + "1");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            WebView view = activity.findViewById(R.id.webView);
            assertEquals(app.getString(R.string.url_offline), loaded(view));
            WebViewClient client = shadowOf(view).getWebViewClient();

            // A WhatsApp send link is consumed and turned into a chooser whose target intent is a
            // plain text share, with %20 decoded to spaces.
            assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=Read%20this%20sloka"));
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("Read this sloka", share.getStringExtra(Intent.EXTRA_TEXT));

            // The reload link finishes the screen and starts a new one of the same class.
            assertTrue(client.shouldOverrideUrlLoading(view, app.getString(R.string.url_reload_custom)));
            assertTrue(activity.isFinishing());
            assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static Intent detailIntent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), ClickOne.class).putExtra("ClickOne", url);
    }

    @Test
    public void pullToRefreshReloadsOnlineAndShowsOfflinePageWithoutNetwork() throws Exception {
        MainActivity main = start();
        ClickOne detail = Robolectric.buildActivity(ClickOne.class, detailIntent("https://www.example.com/niti/1")).setup().get();
        for (Activity activity : List.of(main, detail)) {
            swipe(activity.findViewById(R.id.swipe));
            // Online, a refresh loads the reload URL rather than the current page's address.
            assertEquals(app.getString(R.string.url_location_reload), loaded(activity.findViewById(R.id.webView)));
        }
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo online = network.getActiveNetworkInfo();
        goOffline();
        for (Activity activity : List.of(main, detail)) {
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
            swipe(swipe);
            assertEquals(app.getString(R.string.url_offline), loaded(activity.findViewById(R.id.webView)));
            assertFalse(swipe.isRefreshing());
        }
        // Back online, a refresh hands the page to the screen's own client again.
        shadowOf(network).setActiveNetworkInfo(online);
        swipe(main.swipeRefresh);
        assertTrue(shadowOf(main.webView).getWebViewClient() instanceof MainWebClient);
        swipe(detail.swipeRefresh);
        assertTrue(shadowOf(detail.webView).getWebViewClient() instanceof ClickOneWebClient);
    }

    @Test
    public void mainLinksOpenOutsideInCustomTabInDetailScreenOrStay() {
        MainActivity activity = start();
        WebView view = activity.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Links with the OutApp prefix, phone, Play Store, wa.me and mail links all leave the app
        // as ACTION_VIEW intents carrying the link itself.
        for (String url : List.of(app.getString(R.string.url_OutApp) + "about", "tel:123", "https://play.google.com/store",
                "https://wa.me/123", "mailto:someone@example.com")) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
        for (String url : List.of(app.getString(R.string.url_InApp_1) + "a", app.getString(R.string.url_InApp_2) + "b")) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent tab = shadowOf(activity).getNextStartedActivity();
            // InApp links open in a Chrome custom tab: the intent targets Chrome's package and
            // carries the custom-tab session extra.
            assertEquals("com.android.chrome", tab.getPackage());
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
            assertEquals(url, tab.getDataString());
        }
        // Route links start ClickOne with the link in its ClickOne extra.
        for (String url : List.of(app.getString(R.string.url_route_A1) + "1", app.getString(R.string.url_route_A2) + "2")) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(ClickOne.class.getName(), detail.getComponent().getClassName());
            assertEquals(url, detail.getStringExtra("ClickOne"));
        }
        // %21 in the share link is decoded, so the shared text is Hello! rather than the raw
        // escape.
        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=Hello%21"));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello!", share.getStringExtra(Intent.EXTRA_TEXT));
        // A base-site link ending in the back path is not consumed on the main screen: the WebView
        // loads it and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(view, app.getString(R.string.url_base) + "/page" + app.getString(R.string.url_backpath)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishedMainPageSubscribesSetsTrackingCookieAndStopsSpinner() {
        // Firebase's init provider is set up first so that Firebase is initialised for the
        // finished-page work.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        MainActivity activity = start();
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, app.getString(R.string.url_main));
        // The cookie script runs twice: once through evaluateJavascript and once as a javascript:
        // URL load.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().startsWith("setCookie('CMUI_Track', 'FSDARSWAFSA', 365);"));
        assertTrue(loaded(activity.webView).startsWith("javascript:setCookie('CMUI_Track'"));
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void backGoesBackInWebViewElseClosesScreen() {
        MainActivity activity = start();
        // ShadowWebView reports history only as set here, so both branches of the back handling
        // can be forced.
        shadowOf(activity.webView).setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    static void pressBack(Activity activity) {
        // Both key-down and key-up are sent because back handling runs on the key-up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
