/*
 * Drives Notification_Daily's WebView: a failed page load shows the offline page, a finished page
 * shows pageInterstitialAd if one is loaded, and link taps are routed by URL.
 * shouldOverrideUrlLoading checks external apps, then Chrome custom tabs, then the back path,
 * which returns to MainActivity, then WhatsApp sharing. It lets the WebView load anything else.
 * Unlike the other two web clients, it never touches a refresh spinner.
 */
package app.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.zenvinor.chanakyaniti_bangla.MainActivity;
import com.zenvinor.chanakyaniti_bangla.Notification_Daily;
import com.zenvinor.chanakyaniti_bangla.R;

public class NotificationWebClient extends WebViewClient {

    public final Notification_Daily notification;

    public NotificationWebClient(Notification_Daily notification) {
        this.notification = notification;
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
        // The offline page replaces the failed one, and no spinner is set here.
        notification.webView.loadUrl(notification.getString(R.string.url_offline));
        Toast.makeText(notification.getApplicationContext(), "Connection Error....", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // The ad is shown after every page load while the field is non-null. Clearing it on show,
        // as NotificationFavouriteAction does, is what stops repeats.
        if (notification.pageInterstitialAd != null) {
            notification.pageInterstitialAd.show(notification);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Branch order decides overlaps: a url_OutApp match wins over every later rule.
        if (url.startsWith(notification.getString(R.string.url_OutApp)) || url.startsWith(
                "tel:")
                || url.startsWith("https://play.google.")
                || url.startsWith("https://wa.me/") || url.startsWith("mailto")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // If no app handles the URL, the exception is swallowed and true still keeps it
                // out of the WebView.
                notification.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if (url.startsWith(notification.getString(R.string.url_InApp_1)) || url.startsWith(
                notification.getString(R.string.url_InApp_2))) {

            CustomTabsIntent.Builder custombuilder = new CustomTabsIntent.Builder();
            custombuilder.setShowTitle(true);
            custombuilder.setToolbarColor(ContextCompat.getColor(notification, R.color.colorPrimary));
            custombuilder.enableUrlBarHiding();
            CustomTabsIntent customTabsIntent = custombuilder.build();
            // The tab is pinned to Chrome rather than the default browser.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + notification.getPackageName()));
            customTabsIntent.launchUrl(notification, Uri.parse(url));
            return true;
        } else if (url.endsWith(notification.getString(R.string.url_backpath))) {
            Intent i = new Intent(notification, MainActivity.class);
            notification.startActivity(i);
            // Finishing removes Notification_Daily, so pressing Back in MainActivity does not
            // return here.
            notification.finish();
            return true;

        } else {
            if (url.startsWith("whatsapp://send?text=")) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/html; charset = UTF-8");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, view.getTitle());

                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(url).replace("whatsapp://send?text=", ""));

                notification.startActivity(Intent.createChooser(whatsappIntent, "Share with Friends"));
                return true;
            }

            // Returning false lets the WebView load the URL itself.
            return false;
        }

    }
}
