package com.cyrenia.tubelight_movie_songs.util;

import android.media.AudioManager;

import com.cyrenia.tubelight_movie_songs.MainActivity;

/**
 * Pauses playback when another app takes the audio focus, for good or for a while.
 */
public class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only losses pause. Ducking and regaining focus are ignored, so playback never resumes by
        // itself.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            MainActivity.firePuaseButtonTouch();
        }
    }
}
