package com.cyrenia.tubelight_movie_songs.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.cyrenia.tubelight_movie_songs.CommonMethods;
import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.MainSplash;

import java.io.File;

/**
 * Downloads the song SongListAdapter picked (Constants.songUrlTofrtmDwnld) into the download
 * folder (external storage / Constants.appName) on a worker thread. The extra "fileName" is a
 * String[] whose [0] is the final file name (the song title); while downloading the file is named
 * after the URL's last segment plus "temp", the two names SongListAdapter's checks look for. A
 * completed download is reported to the content server.
 */
public class DownloadServices8 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The extra is required: the thread reads fileName[0].
        final String[] fileName = intent.getStringArrayExtra("fileName");
        // Read at start time: the adapter sets it just before it starts the service.
        final String songUrl = Constants.songUrlTofrtmDwnld;
        // Network and file work stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(songUrl, fileName[0]);
                // stopSelf(startId) stops the service only if no later start arrived, so an
                // overlapping download keeps it running.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Downloads songUrl to the download folder as (last URL segment + "temp"), renames it to name
     * when complete and reports the download; runs on the calling thread. Returns whether the file
     * is in place.
     */
    public boolean download(String songUrl, String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: ".../songs/abc.mp3" gives the in-progress name "abc.mp3temp".
        File tempFile = new File(dir, songUrl.substring(songUrl.lastIndexOf("/") + 1) + "temp");
        File target = new File(dir, name);
        if (!MainSplash.download(songUrl, tempFile, target)) {
            // Removing the partial file keeps the adapter from seeing it as a download in
            // progress.
            tempFile.delete();
            return false;
        }
        // Reported only after the file is in place under its final name.
        CommonMethods.UpdateDownloadORStreamOnServer(1, name, 1, this);
        return true;
    }
}
