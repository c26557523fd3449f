/*
 * Turns each broadcast it receives into a notification that opens Notification_Daily with that
 * activity's declared parent activities stacked beneath it, so Back from the opened screen walks
 * up that parent chain instead of leaving the app. On Android O and later the notification is
 * tagged with a channel ID, and a channel with the same ID is registered before the post. Every
 * post uses ID 0, so a new one replaces the one already showing rather than adding another.
 */
package com.zenvinor.chanakyaniti_bangla;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resultIntent = new Intent(context, Notification_Daily.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Notification_Daily.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm and
        // refreshes its contents, instead of creating a new one each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Must match the ID given to the NotificationChannel below, because Android O and
            // later do not show a notification whose channel was never created.
            builder.setChannelId("Chanakya_Niti_Assam");
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification = builder.setContentTitle("\u0986\u09b8\u09c1\u09a8 \u0986\u09ae\u09b0\u09be \u0995\u09af\u09bc\u09c7\u0995\u099f\u09bf \u09ad\u09be\u09b2 \u09a8\u09c0\u09a4\u09bf \u09b6\u09bf\u0996\u09bf")
                    .setContentText("আজকের চাণক্য নীতি")
                    .setTicker("চাণক্য নীতি Reminder")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .build();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When channel is already created it's doing nothing otherwise it creates new channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created after the notification is built but before notify, which is
            // the point where the channel has to exist.
            NotificationChannel notificationChannel = new NotificationChannel("Chanakya_Niti_Assam", "NotificationSLOKA",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // ID 0 is also the ID FcmMassagingService posts with, so a daily reminder and a pushed
        // message replace each other rather than both staying visible.
        notificationManager.notify(0, notification);

    }
}
