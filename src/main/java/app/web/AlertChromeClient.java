/*
 * Replaces the WebView's own JavaScript alert with an app AlertDialog that shows the page's
 * message under an "Alert" title. The dialog takes its context from the WebView, not from the
 * ClickOne passed in.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.zenvinor.chanakyaniti_bangla.ClickOne;

public class AlertChromeClient extends WebChromeClient {


    /**
     * The ClickOne argument is not stored, so the client needs nothing from the activity once it
     * is built.
     */
    public AlertChromeClient(ClickOne clickOne) {
    }


    @Override
    public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
        // The result is confirmed as soon as the dialog is shown, so the page's script resumes
        // without waiting for OK. Returning true stops WebView from also showing its default
        // alert.
        result.confirm();
        return true;
    }
}
