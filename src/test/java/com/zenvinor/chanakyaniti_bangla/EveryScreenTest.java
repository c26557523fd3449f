/*
 * Runs the same web and chrome client checks against all three screens, so a change to one
 * screen's client that breaks the shared behaviour fails here. Each check builds fresh screens and
 * passes the screen's class name as the assertion message, so a failure says which screen broke.
 */
package com.zenvinor.chanakyaniti_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** What the three screens' web and chrome clients do alike. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds and sets up all three activities anew; the detail screen gets a route link
     * through MainScreenTest's intent helper.
     */
    List<Activity> screens() {
        return List.of(Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(ClickOne.class, MainScreenTest.detailIntent(app.getString(R.string.url_route_A1) + "1")).setup().get(),
                Robolectric.buildActivity(Notification_Daily.class).setup().get());
    }

    /** A failed image on a page that loaded. */
    final WebResourceRequest imageRequest = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse("https://www.example.com/logo.png"); }
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
    /**
     * Paired with the image request above, this makes a sub-resource failure.
     */
    final WebResourceError imageError = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
        public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
    };

    @Test
    public void loadErrorOfPageShowsOfflinePageAndToast() {
        for (Activity screen : screens()) {
            // Toasts from the previous screen are cleared so the toast check sees only this
            // screen's toast.
            ShadowToast.reset();
            WebView view = screen.findViewById(R.id.webView);
            WebViewClient client = shadowOf(view).getWebViewClient();
            String page = shadowOf(view).getLastLoadedUrl();
            // A failed sub-resource must leave the loaded page as it was.
            client.onReceivedError(view, imageRequest, imageError);
            assertEquals(screen.getLocalClassName(), page, shadowOf(view).getLastLoadedUrl());
            // The older four-argument callback reports a failed page itself, which sends the view
            // to the offline page with a toast.
            client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://www.example.com/x");
            assertEquals(screen.getLocalClassName(), app.getString(R.string.url_offline), shadowOf(view).getLastLoadedUrl());
            assertEquals("Connection Error....", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pageAlertShowsDialogAndConfirmsResult() {
        for (Activity screen : screens()) {
            WebView view = screen.findViewById(R.id.webView);
            // An array lets the lambda record the result it receives.
            boolean[] confirmed = new boolean[1];
            // The receiver gets the JsResult when the client confirms or cancels it, and getResult
            // is true only after confirm.
            JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
            // A true return from onJsAlert means the client handles the alert, so WebView shows
            // none of its own.
            assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, view.getUrl(), "Saved to favourites", result));
            assertTrue(screen.getLocalClassName(), confirmed[0]);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // AppCompat dialogs carry their title in androidx's alertTitle view, not in the
            // platform's.
            assertEquals("Alert", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("Saved to favourites", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Dismissal goes through the main looper, so the looper is idled before checking that
            // the dialog closed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
