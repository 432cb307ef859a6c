package com.cyrenia.tubelight_movie_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.MainActivity;

/**
 * Posts and clears the notification of the current song; tapping it reopens MainActivity with the
 * song's queue row as the extra "FromNotificationSongURL". Subclasses only build the Notification
 * (NotificationHelperFactory picks one by platform level).
 */
public abstract class NotificationHelper {

    /** Channel of the song notification on API 26 and above. */
    public static final String CHANNEL_ID = "song_info";

    protected Context mContext;
    /**
     * -1 means nothing is posted.
     */
    private int mNotificationId = -1;

    protected NotificationHelper(Context context, String contentTitle) {
        mContext = context;
    }

    /**
     * Posts the current song's notification (title Constants.strCurrentSong_Name, text its artist)
     * under the given id.
     */
    public void createSongInfoNotification(int id) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // The extra is null when the current song is not in the queue.
        intent.putExtra("FromNotificationSongURL", getCurrentSongRow());
        // Using the id as request code keeps pending intents for different ids apart, and
        // FLAG_UPDATE_CURRENT refreshes the extra for the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = buildNotification(Constants.strCurrentSong_Name,
                Constants.strCurrentSong_Artist_Name, pendingIntent);
        getNotificationManager().notify(id, notification);
        // Only the last id is kept, so clearNotification cancels only that one.
        mNotificationId = id;
    }

    /**
     * Cancels the notification this helper posted, if any.
     */
    public void clearNotification() {
        if (mNotificationId != -1) {
            getNotificationManager().cancel(mNotificationId);
            mNotificationId = -1;
        }
    }

    /**
     * Builds the notification with the given texts, small icon and tap action.
     */
    public abstract Notification buildNotification(String title, String text, PendingIntent contentIntent);

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The player queue row of the current song (same SONG_URI), or null when it is not queued.
     */
    private static String[] getCurrentSongRow() {
        // The first match wins. Rows with a null URI are skipped, and a null current URL matches
        // no row.
        for (String[] row : Constants.player_queue) {
            if (row[Constants.SONG_URI] != null && row[Constants.SONG_URI].equals(Constants.strCurrentSong_URL)) {
                return row;
            }
        }
        return null;
    }
}
