// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player),
// not the real library: only the members the app calls. YouTubePlayerView gives the implementation.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    void setManageAudioFocus(boolean manageAudioFocus);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
