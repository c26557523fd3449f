/*
 * Shows a page's JavaScript alert in an app AlertDialog titled "Alert". Its OK button reuses the
 * shared NoOpClickListener instead of creating a new listener for each dialog.
 */
package app.web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.zenvinor.chanakyaniti_bangla.Notification_Daily;

public class NotificationChromeClient extends WebChromeClient {

    /**
     * The Notification_Daily argument is not stored.
     */
    public NotificationChromeClient(Notification_Daily notification_daily) {
    }

    @Override
    public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("OK", NoOpClickListener.INSTANCE);
        builder.create().show();
        // Confirming right away lets the script carry on before OK is tapped. Returning true
        // suppresses WebView's own alert.
        result.confirm();
        return true;
    }
}
