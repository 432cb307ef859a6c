package com.cyrenia.tubelight_movie_songs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.services.NotificationReceiverService;

/**
 * Receives the alarm MainActivity sets (action Constants.strPackageName + "START_DOWNLOAD_SERVICE")
 * and starts NotificationReceiverService, which checks for an announced song.
 */
public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the built string also handles a null action. Any other action is
        // ignored.
        if ((Constants.strPackageName + "START_DOWNLOAD_SERVICE").equals(intent.getAction())) {
            context.startService(new Intent(context, NotificationReceiverService.class));
        }
    }
}
