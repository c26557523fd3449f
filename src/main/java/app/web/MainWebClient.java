/*
 * Drives MainActivity's WebView: a failed page load shows the offline page, each finished page
 * subscribes to a messaging topic and sets the CMUI_Track cookie, and link taps are routed by URL
 * prefix. The routing checks external apps first, then Chrome custom tabs, then url_route_A1/A2
 * links, then WhatsApp sharing. Route links open in a new ClickOne activity that carries the URL
 * as an extra, and anything else loads in place. Unlike ClickOneWebClient, it has no back-path
 * rule and shows no ad.
 */
package app.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.zenvinor.chanakyaniti_bangla.ClickOne;
import com.zenvinor.chanakyaniti_bangla.MainActivity;
import com.zenvinor.chanakyaniti_bangla.R;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainWebClient extends WebViewClient {

    public final MainActivity activity;

    public MainWebClient(MainActivity activity) {
        this.activity = activity;
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On API 23+ this fires for every failed request; only the page itself goes on to the
        // older overload.
        if (request.isForMainFrame()) {
            this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The spinner is left running after the offline page is requested, and onPageFinished
        // turns it off.
        activity.webView.loadUrl(activity.getString(R.string.url_offline));
        Toast.makeText(activity.getApplicationContext(), "Connection Error....", Toast.LENGTH_SHORT).show();
        activity.swipeRefresh.setRefreshing(true);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs on every finished page, so the FBTopic subscription is requested again each
        // time.
        FirebaseMessaging.getInstance().subscribeToTopic(activity.getString(R.string.FBTopic));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The script calls setCookie before the function's text, which works because
            // JavaScript hoists function declarations. The expiry is exdays days in milliseconds:
            // 365*24*60*60*1000 = 31,536,000,000 ms ahead of now, with path=/.
            view.evaluateJavascript("setCookie('CMUI_Track', 'FSDARSWAFSA', 365); function setCookie(cname, cvalue, exdays) {var d = new Date();d.setTime(d.getTime() + (exdays*24*60*60*1000));var expires = 'expires='+ d.toUTCString();document.cookie = cname + '=' + cvalue + ';' + expires + ';path=/';}",
                    new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                        }
                    });
            // The same script runs again through a javascript: URL, so on API 30 and above the
            // cookie is written twice for each page.
            view.loadUrl("javascript:setCookie('CMUI_Track', 'FSDARSWAFSA', 365); function setCookie(cname, cvalue, exdays) {var d = new Date();d.setTime(d.getTime() + (exdays*24*60*60*1000));var expires = 'expires='+ d.toUTCString();document.cookie = cname + '=' + cvalue + ';' + expires + ';path=/';}");
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            // Below API 30 the cookie is set through CookieManager on url_base. It has no expires
            // attribute, so it lasts only for the session.
            cookieManager.setCookie(activity.getString(R.string.url_base), "CMUI_Track=FSDARSWAFSA; path=/");
        }
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {

        // Earlier branches win: a URL matching url_OutApp leaves the app even if it also matches
        // an in-app or route prefix.
        if (url.startsWith(activity.getString(R.string.url_OutApp)) || url.startsWith(
                "tel:")
                || url.startsWith("https://play.google.")
                || url.startsWith("https://wa.me/") || url.startsWith("mailto")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // ActivityNotFoundException is swallowed, and true is still returned, so nothing
                // loads.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if (url.startsWith(activity.getString(R.string.url_InApp_1)) || url.startsWith(
                activity.getString(R.string.url_InApp_2))) {

            CustomTabsIntent.Builder custombuilder = new CustomTabsIntent.Builder();
            custombuilder.setShowTitle(true);
            custombuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            custombuilder.enableUrlBarHiding();
            CustomTabsIntent customTabsIntent = custombuilder.build();
            // Setting the package forces the tab into Chrome rather than the default browser.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + activity.getPackageName()));
            customTabsIntent.launchUrl(activity, Uri.parse(url));
            return true;
        } else if (url.startsWith(activity.getString(R.string.url_route_A1)) || url.startsWith(
                activity.getString(R.string.url_route_A2))) {
            // The tapped URL travels to ClickOne under the extra key "ClickOne". MainActivity is
            // not finished, so it stays beneath the new activity.
            Intent click = new Intent(activity.getBaseContext(), ClickOne.class);
            click.putExtra("ClickOne", url);
            activity.startActivity(click);
            return true;

        } else {
            if (url.startsWith("whatsapp://send?text=")) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/html; charset = UTF-8");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, view.getTitle());

                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(url).replace("whatsapp://send?text=", ""));

                activity.startActivity(Intent.createChooser(whatsappIntent, "Share with Friends"));
                return true;
            }

            // Returning false hands the URL back to the WebView to load.
            return false;
        }


    }
}
