package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The player drawer of the main screen: a SlidingDrawer whose handle is the mini player and whose
 * content holds the full player controls.
 */
public class JiveSlidingDrawer extends SlidingDrawer {

    public JiveSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiveSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
