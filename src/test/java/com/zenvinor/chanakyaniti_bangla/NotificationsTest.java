/*
 * Follows both routes to a notification: the daily alarm set by the main screen, and a push
 * message handed to the messaging service. It also drives the daily screen's ads and back path.
 * Notifications are read from the application's shadow NotificationManager, and onlyNotification
 * fails unless exactly one was posted, so each test must post just one.
 */
package com.zenvinor.chanakyaniti_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.web.NotificationChromeClient;
import app.web.NotificationWebClient;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification onlyNotification() {
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void dailyAlarmPostsReminderThatOpensDailyScreen() throws Exception {
        // Setting up the main screen is what schedules the daily alarm fired below.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // fireAlarm sends the alarm's PendingIntent, here a broadcast to AlarmReceiver, as if the
        // trigger time had come.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The broadcast is delivered on the main looper, so the looper is idled before reading
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = onlyNotification();
        assertEquals(app.getString(R.string.default_notification_channel_id), reminder.getChannelId());
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
        reminder.contentIntent.send();
        // Activities started from the PendingIntent are recorded on the application's shadow, not
        // on an activity's.
        assertEquals(Notification_Daily.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyScreenShowsPageAdThenSavesFavouriteAndBackPathOpensMain() {
        Notification_Daily daily = Robolectric.buildActivity(Notification_Daily.class).setup().get();
        assertEquals(app.getString(R.string.url_daily), shadowOf(daily.webView).getLastLoadedUrl());
        assertTrue(shadowOf(daily.webView).getWebChromeClient() instanceof NotificationChromeClient);
        WebViewClient client = shadowOf(daily.webView).getWebViewClient();
        assertTrue(client instanceof NotificationWebClient);

        InterstitialAd pageAd = daily.pageInterstitialAd;
        // A finished page shows the held page ad; afterwards the page's Save_Favourite function
        // has run and a new page ad has replaced the old one.
        client.onPageFinished(daily.webView, app.getString(R.string.url_daily));
        assertEquals("Save_Favourite()", shadowOf(daily.webView).getLastEvaluatedJavascript());
        assertNotNull(daily.pageInterstitialAd);
        assertNotSame(pageAd, daily.pageInterstitialAd);

        // The held interstitial is kept so that, after the bridge call and an idled looper, the
        // test can show a fresh one replaced it.
        InterstitialAd interstitial = daily.interstitialAd;
        ((Notification_Daily.AdsJsInterface) shadowOf(daily.webView).getJavascriptInterface("AdsIntrst")).ShowInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(daily.interstitialAd);
        assertNotSame(interstitial, daily.interstitialAd);

        // On the daily screen the back path opens the main screen and closes this one.
        assertTrue(client.shouldOverrideUrlLoading(daily.webView, app.getString(R.string.url_base) + app.getString(R.string.url_backpath)));
        assertEquals(MainActivity.class.getName(), shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
        assertTrue(daily.isFinishing());
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensMainScreen() throws Exception {
        Bundle data = new Bundle();
        // gcm.n.e set to 1 marks the bundle as a notification message, and gcm.n.title and
        // gcm.n.body give its title and text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New sloka");
        data.putString("gcm.n.body", "Read today's sloka");
        // The service is only created, and onMessageReceived is called directly rather than
        // through a delivered message.
        Robolectric.buildService(FcmMassagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Notification push = onlyNotification();
        assertEquals(app.getString(R.string.default_notification_channel_id), push.getChannelId());
        assertEquals("New sloka", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read today's sloka", push.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
