/*
 * Turns incoming FCM messages that carry a notification payload into a local notification that
 * opens MainActivity when tapped; messages without that payload are ignored. The title and body
 * come straight from the payload, and the body also fills the expanded big-text view. The channel
 * ID is read from a string resource. The post uses ID 0, the same ID AlarmReceiver uses, so each
 * message replaces whichever of this app's notifications was showing.
 */
package com.zenvinor.chanakyaniti_bangla;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FcmMassagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Returning early here guarantees that the later getNotification() calls only ever run on
        // a message that has a notification part.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String NOTI_TITLE = Objects.requireNonNull(remoteMessage.getNotification()).getTitle();
        String NOTI_MSG = remoteMessage.getNotification().getBody();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel is not created here, so on Android O and later it must already exist under
        // this ID for the notification to appear.
        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(NOTI_TITLE)
                        .setContentText(NOTI_MSG)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(NOTI_MSG))
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }
}
