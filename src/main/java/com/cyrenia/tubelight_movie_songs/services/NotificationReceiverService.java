package com.cyrenia.tubelight_movie_songs.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.MainActivity;
import com.cyrenia.tubelight_movie_songs.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the content server for its announced song (GET {base}announce) and posts a notification for
 * each announcement once; tapping it opens MainActivity with the extra "fromNotification" = the
 * track id. MainActivity also binds it (MyBinder).
 */
public class NotificationReceiverService extends Service {

    /** Id of the announcement notification. */
    public static final int ANNOUNCEMENT_NOTIFICATION_ID = 100000022;
    /** Channel of the announcement notification on API 26 and above. */
    public static final String CHANNEL_ID = "announcements";

    private final IBinder mBinder = new MyBinder();

    public class MyBinder extends Binder {
        public NotificationReceiverService getService() {
            return NotificationReceiverService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkAnnouncement();
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Fetches the announcement and notifies it unless its id is the stored "lastAnnouncement"; runs
     * on the calling thread. A failed request notifies nothing.
     */
    public void checkAnnouncement() {
        if (Constants.strBaseUrl1 == null) {
            Constants.init(this);
        }
        try {
            JSONObject announcement = new JSONObject(readUrl(Constants.strBaseUrl1 + "announce"));
            String id = announcement.getString("id");
            SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
            if (id.equals(prefs.getString("lastAnnouncement", null))) {
                return;
            }
            postNotification(announcement.getString("trackid"), announcement.optString("title"),
                    announcement.optString("message"));
            prefs.edit().putString("lastAnnouncement", id).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postNotification(String trackId, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromNotification", trackId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ANNOUNCEMENT_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "New songs", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.loading_logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.loading_logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        }
        notificationManager.notify(ANNOUNCEMENT_NOTIFICATION_ID, notification);
    }

    private static String readUrl(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
