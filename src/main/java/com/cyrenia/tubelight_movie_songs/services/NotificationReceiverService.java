/*
 * Asks the content server for an announcement and raises one notification per new announcement id.
 * onStartCommand runs checkAnnouncement on a worker thread and then stops itself.
 * checkAnnouncement parses the JSON reply and compares its "id" with the stored
 * "lastAnnouncement". It posts through postNotification and stores the id only after that, so the
 * same announcement is never shown twice. The binder hands out this same instance, so a bound
 * client can call checkAnnouncement directly.
 */
package com.cyrenia.tubelight_movie_songs.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.MainActivity;
import com.cyrenia.tubelight_movie_songs.MainSplash;
import com.cyrenia.tubelight_movie_songs.util.NotificationHelperFactory;


import org.json.JSONObject;

/**
 * Asks the content server for its announced song (GET {base}announce) and posts a notification for
 * each announcement once; tapping it opens MainActivity with the extra "fromNotification" = the
 * track id. MainActivity also binds it (MyBinder).
 */
public class NotificationReceiverService extends Service {

    /** Id of the announcement notification. */
    public static final int ANNOUNCEMENT_NOTIFICATION_ID = 100000022;

    /**
     * One binder per service instance, returned to every client that binds.
     */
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
                // stopSelf(startId) stops the service only if no newer start request has arrived,
                // so overlapping starts each finish their own check first.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the check is not redone until something starts the service
        // again.
        return START_NOT_STICKY;
    }

    /**
     * Fetches the announcement and notifies it unless its id is the stored "lastAnnouncement"; runs
     * on the calling thread. A failed request notifies nothing.
     */
    public void checkAnnouncement() {
        // The base URL can still be null when nothing has called Constants.init in this process.
        if (Constants.strBaseUrl1 == null) {
            Constants.init(this);
        }
        try {
            JSONObject announcement = new JSONObject(MainSplash.readText(Constants.strBaseUrl1 + "announce"));
            String id = announcement.getString("id");
            SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
            // With no stored id, equals(null) is false, so the first announcement is always
            // posted.
            if (id.equals(prefs.getString("lastAnnouncement", null))) {
                return;
            }
            postNotification(announcement.getString("trackid"), announcement.optString("title"),
                    announcement.optString("message"));
            // Saved only after the post succeeds; any exception before this leaves the id unsaved,
            // so the next check tries again.
            prefs.edit().putString("lastAnnouncement", id).commit();
        } catch (Exception e) {
            // A failed request or a reply without "id" or "trackid" ends here and notifies
            // nothing.
            e.printStackTrace();
        }
    }

    private void postNotification(String trackId, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromNotification", trackId);
        // FLAG_UPDATE_CURRENT makes a later announcement replace the extras of the earlier pending
        // intent, so a tap opens the newest track id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ANNOUNCEMENT_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = NotificationHelperFactory.getInstance(this, title)
                .buildNotification(title, message, pendingIntent);
        // The fixed id makes a newer announcement replace the one already shown instead of adding
        // a second.
        notificationManager.notify(ANNOUNCEMENT_NOTIFICATION_ID, notification);
    }
}
