package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home screen's banner strip: a Gallery that HomeFragment fills with the cached banner images.
 */
public class CoverFlow extends Gallery {

    public CoverFlow(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout. All three constructors pass straight to
     * Gallery.
     */
    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
