/*
 * Keeps the player seek bar in step with playback from a background thread. doInBackground wakes
 * once a second while the shared media player is playing and MainActivity.isViewOn is true. Each
 * time it calls onProgressUpdate, which reads the current position, sets the bar's maximum from
 * the duration label, and posts the progress to the UI thread.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.cyrenia.tubelight_movie_songs.GenericOnTouchListner;
import com.cyrenia.tubelight_movie_songs.MainActivity;

public class SeekBarHandler extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (GenericOnTouchListner.mediaPlayer != null) {
                while (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying() && MainActivity.isViewOn) {
                    try {
                        // The one-second sleep sets how often the bar refreshes; an interrupted
                        // sleep is logged and the loop carries on.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is called directly rather than through publishProgress, so it runs on
                    // this background thread; only setProgress is moved onto the UI thread.
                    onProgressUpdate();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (GenericOnTouchListner.mediaPlayer != null) {
            double timeElapsed = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
            double minutes = Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[0]);
            double seconds = Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[1]);
            // duration text is "mm:ss"; the seek bar works in seconds
            int duration = (int) ((minutes * 60) + seconds);
            final double iSeekBarPostion = timeElapsed / 1000;
            // Example: a label of "03:25" gives a maximum of 205, and a position of 61500 ms gives
            // 61.5 seconds.
            GenericOnTouchListner.seekBar.setMax(duration);
            (((Activity) MainActivity.cContext)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GenericOnTouchListner.seekBar != null) {
                        // The cast truncates and then adds one, so 61.5 shows as 62.
                        GenericOnTouchListner.seekBar.setProgress((int) iSeekBarPostion + 1);
                    }
                }
            });
            super.onProgressUpdate(values);
        }
    }

    @Override
    protected void onPostExecute(Void results) {
        super.onPostExecute(results);
    }
}
