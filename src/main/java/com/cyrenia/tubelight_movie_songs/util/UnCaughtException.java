package com.cyrenia.tubelight_movie_songs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrenia.tubelight_movie_songs.SplashActivity;

/**
 * Default handler of uncaught exceptions: logs the crash (kept on the device, there is no crash
 * server) and brings the user back to SplashActivity; the current activity is finished.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private Context context;

    public UnCaughtException(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged before anything else so the crash is recorded even if the restart fails.
        Log.e("UnCaughtException", "Uncaught exception in thread " + thread.getName(), ex);
        ex.printStackTrace();

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows a non-activity context to start it. CLEAR_TASK drops the old back stack,
        // so the splash screen starts a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only an activity context can be finished.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
