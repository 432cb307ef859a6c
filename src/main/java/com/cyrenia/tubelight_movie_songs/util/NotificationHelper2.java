/*
 * Builds the song notification with the support library's NotificationCompat.Builder. It sets the
 * same icon, texts, tap action and auto-cancel as NotificationHelper1, but uses no channel.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.cyrenia.tubelight_movie_songs.R;

/**
 * Song notification for API level 16 and below, built with the support library's
 * NotificationCompat.Builder.
 */
public class NotificationHelper2 extends NotificationHelper {

    /**
     * NotificationHelper does not keep contentTitle, so each notification takes its title from
     * buildNotification's arguments.
     */
    public NotificationHelper2(Context context, String contentTitle) {
        super(context, contentTitle);
    }

    @Override
    public Notification buildNotification(String title, String text, PendingIntent contentIntent) {
        return new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.loading_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
