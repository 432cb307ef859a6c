/*
 * Builds the song notification with the platform Notification.Builder. On API 26 and above it
 * first registers the low-importance "Now playing" channel and ties the builder to it; below that
 * it uses the plain builder.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.cyrenia.tubelight_movie_songs.R;

/**
 * Song notification for API levels above 16, built with Notification.Builder (on a channel from
 * API 26).
 */
public class NotificationHelper1 extends NotificationHelper {

    public NotificationHelper1(Context context, String contentTitle) {
        super(context, contentTitle);
    }

    @Override
    public Notification buildNotification(String title, String text, PendingIntent contentIntent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so
            // repeating this on every build keeps a single channel.
            getNotificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Now playing", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Auto-cancel removes the notification once the user taps it and the contentIntent runs.
        return builder.setSmallIcon(R.mipmap.loading_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
