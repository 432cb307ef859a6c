package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Touches on the mini player's buttons go to the buttons; the rest of the handle drags the
     * drawer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The handle must be a ViewGroup; a single-view handle would fail this cast.
        ViewGroup handle = (ViewGroup) getHandle();
        Rect rect = new Rect();
        for (int i = 0; i < handle.getChildCount(); i++) {
            View child = handle.getChildAt(i);
            child.getHitRect(rect);
            // The child's hit rect is relative to the handle. Adding the handle's offset puts it
            // in this drawer's coordinates, which the event uses.
            rect.offset(handle.getLeft(), handle.getTop());
            // Returning false leaves the touch to the clickable child instead of starting a drag.
            if (child.isClickable() && child.getVisibility() == VISIBLE
                    && rect.contains((int) event.getX(), (int) event.getY()))
                return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
