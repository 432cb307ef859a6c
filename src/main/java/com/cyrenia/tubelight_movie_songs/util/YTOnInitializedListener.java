package com.cyrenia.tubelight_movie_songs.util;

import android.widget.Toast;

import com.cyrenia.tubelight_movie_songs.MainActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Keeps the main screen's YouTube player once the player view hands it over, so the song rows'
 * video buttons can load videos into it.
 */
public class YTOnInitializedListener implements YouTubePlayer.OnInitializedListener {

    /**
     * Stays null until initialisation succeeds, and stays null if it fails.
     */
    public static YouTubePlayer youTubePlayer;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Needs MainActivity.cContext to be set.
        Toast.makeText(MainActivity.cContext, "Can not initialize the video player", Toast.LENGTH_SHORT).show();
    }
}
