// Stand-in for the YouTube Android Player API's YouTubePlayerView, not the real library: a renderer
// stand-in. initialize() hands the listener a player at once; the player plays nothing and instead
// shows "Video: <id>" in a TextView child.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;
    private final YouTubePlayer player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once and ignores the key; the real view initializes asynchronously and can
        // report failure.
        listener.onInitializationSuccess(this, player, false);
    }

    private class Player implements YouTubePlayer {
        @Override
        public void setManageAudioFocus(boolean manage) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String id) {
            label.setText("Video: " + id);
        }
    }
}
