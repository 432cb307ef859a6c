package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small device checks shared by the screens.
 */
public class Utilities {

    /**
     * True when the phone has an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected() is false while the network is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
