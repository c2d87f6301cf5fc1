/*
 * Posts one notification per start request, filled from the intent's title, time and id extras,
 * then stops that request. On Android O and later the channel is created before the builder is
 * made, because a builder there needs a channel id. The numeric id extra picks the notification
 * slot, so reminders with different ids stand side by side.
 */
package com.lantarel.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bellalin.R;

/**
 * Started by a programme's reminder alarm (extras title, time and id): shows the programme's
 * title and start time as a notification, then stops.
 */
public class ReminderService extends Service {

    /**
     * Channel id shared by the channel creation and the builder on Android O and later.
     */
    private static final String CHANNEL_ID = "reminders";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every start; creating a channel whose id already exists does not add a
            // second one.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Auto-cancel removes the notification when the user taps it.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("time"))
                .setAutoCancel(true);
        // one notification per programme: its id
        notificationManager.notify(Integer.parseInt(intent.getStringExtra("id")), builder.build());
        // Passing startId stops the service only if no newer start request has arrived since this
        // one.
        stopSelf(startId);
        // NOT_STICKY: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }
}
