// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), not the real library:
// the analytics service is not available here, so the calls the app makes are recorded in a list.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** Every call received, in order: "endSession" or "event NAME PARAMS". */
    public static final List<String> events = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static synchronized void onEndSession(Context context) {
        events.add("endSession");
    }

    public static synchronized void logEvent(String eventName, Map<String, String> parameters) {
        events.add("event " + eventName + " " + parameters);
    }
}
