/*
 * Launches the app once under Robolectric as the launcher would, then prints what the first screen
 * set up: its class, loaded page, banner ad unit and next scheduled alarm. main runs the test
 * through JUnit so it can be started as a plain program, and its exit code tells whether the
 * launch succeeded.
 */
package com.zenvinor.chanakyaniti_bangla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

/**
 * The start: does the host's part as Android does on a tap of the launcher icon. Robolectric is
 * Android's host here, so JUnit runs the one launch below inside Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the launch test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric does not create content providers on its own, so Firebase's init provider is
        // set up here, before the screen, as Android would do at process start.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, context.getPackageName() + ".firebaseinitprovider");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The screen class is taken from the launcher intent's component, so the test follows
        // whatever screen the manifest names.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("screen:  " + screen.getSimpleName());
        System.out.println("page:    " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        ViewGroup ads = activity.findViewById(R.id.ad_view_container);
        System.out.println("banner:  " + ((AdView) ads.getChildAt(0)).getAdUnitId());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The interval is in milliseconds; dividing by 3600000 gives hours, so a daily interval of
        // 86400000 prints 24.
        System.out.println("alarm:   " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() / 3600000
                + " h, to " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
    }
}
