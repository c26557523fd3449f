/*
 * Gives the main screen the same alert handling as the daily screen's chrome client; the activity
 * argument is not passed on, and the superclass gets null.
 */
package app.web;

import com.zenvinor.chanakyaniti_bangla.MainActivity;

/**
 * The main screen's chrome client: a page's alert() becomes the same "Alert" dialog as on the
 * daily screen, whose client keeps no reference to its screen.
 */
public class MainChromeClient extends NotificationChromeClient {

    public MainChromeClient(MainActivity activity) {
        super(null);
    }
}
