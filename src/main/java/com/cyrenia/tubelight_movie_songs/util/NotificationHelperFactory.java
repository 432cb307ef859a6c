/*
 * Chooses a notification helper by platform level: devices above API 16 get NotificationHelper1,
 * and API 16 and lower get NotificationHelper2, each built from the given context and title.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {

    public static NotificationHelper getInstance(Context context, String contentTitle) {

        // API level above 16
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return new NotificationHelper1(context, contentTitle);
        }

        // API level 16 and below
        return new NotificationHelper2(context, contentTitle);

    }
}
