/*
 * Calls a page's own script function by name; the name gets "()" appended, and the script's result
 * is discarded.
 */
package util;

import android.webkit.WebView;

public final class FavouriteStore {

    /**
     * Runs the page's own script function (such as "Save_Favourite" or "Save_Offline") that keeps
     * the item shown in the WebView.
     */
    public static void save(WebView webView, String function) {
        webView.evaluateJavascript(function + "()", null);
    }
}
