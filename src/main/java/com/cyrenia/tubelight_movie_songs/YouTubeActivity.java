/*
 * Plays one catalogue video in the YouTube player. onCreate reads the row position from the extra
 * "VideoData" and initializes the player view with the app's API key. Only after the player
 * reports success does it take that row's video id from Constants.VideoData and load it.
 */
package com.cyrenia.tubelight_movie_songs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video of the Constants.VideoData row named by the extra "VideoData" (a row position as
 * text) through the YouTube player.
 */
public class YouTubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // Final so the anonymous listener below can read it when initialization completes later.
        final String strPosition = getIntent().getStringExtra("VideoData");

        playerView.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // wasRestored is true when the player comes back with its own state after the
                // activity is recreated, so the video is not loaded a second time; without the
                // extra the player stays empty.
                if (!wasRestored && strPosition != null) {
                    int position = Integer.parseInt(strPosition);
                    player.loadVideo(Constants.VideoData[position][Constants.YOUTTUBE_URI]);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // On failure only this message is shown, and the screen stays open without a
                // video.
                Toast.makeText(YouTubeActivity.this, "Can not start video due to internal error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
