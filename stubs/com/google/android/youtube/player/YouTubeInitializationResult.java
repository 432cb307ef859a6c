// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, not the real library:
// the outcomes the app can be handed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR
}
