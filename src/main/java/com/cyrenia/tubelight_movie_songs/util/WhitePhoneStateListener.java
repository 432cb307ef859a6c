/*
 * Pauses playback when a call rings or is answered while a song plays, and resumes it after the
 * call ends unless the user had paused it. The static iCallStateRinging carries the call across
 * callbacks: 0 means no call is tracked, 1 that a call rang while playing, 2 that the call was
 * answered, and 3 that it ended and playback may resume.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.GenericOnTouchListner;
import com.cyrenia.tubelight_movie_songs.MainActivity;

public class WhitePhoneStateListener extends PhoneStateListener {
    public static int iCallStateRinging = 0;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The pause is fired on every ring whether or not music plays; only playing music marks
        // the call with 1.
        if ((state == TelephonyManager.CALL_STATE_RINGING)) {
            if ((GenericOnTouchListner.mediaPlayer != null) && (GenericOnTouchListner.mediaPlayer.isPlaying())) {
                iCallStateRinging = 1;
            }
            MainActivity.firePuaseButtonTouch();
        }
        // A call counts only when it rang while playing or is taken while a song plays.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && (iCallStateRinging == 1 || (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()))) {
            iCallStateRinging = 2;
        }
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Trace: a ring while playing gives 1, answering gives 2, hanging up gives 3, and the
            // block below then resumes playback and returns to 0.
            if (iCallStateRinging == 3)
                iCallStateRinging = 0;
            if ((iCallStateRinging == 2) || (iCallStateRinging == 1)) {
                iCallStateRinging = 3;
            } else {
                iCallStateRinging = 0;
            }
        }
        // States 1 and 2 fire the pause again on each callback.
        if (iCallStateRinging != 0) {
            if ((iCallStateRinging == 1) || (iCallStateRinging == 2)) {
                MainActivity.firePuaseButtonTouch();
            }
            if (iCallStateRinging == 3) {
                // Playback resumes only if the stored bpausebtnClicked flag is false, so a song
                // the user paused before the call stays paused.
                Constants.sharedPreferences = MainActivity.cContext.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
                Constants.bpausebtnClicked = Constants.sharedPreferences.getBoolean("bpausebtnClicked", false);
                if (!Constants.bpausebtnClicked) {
                    // The play button's touch handling receives a single ACTION_DOWN event at 0,0.
                    MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
                iCallStateRinging = 0;
            }
            // The superclass callback runs only while a call is being tracked.
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
