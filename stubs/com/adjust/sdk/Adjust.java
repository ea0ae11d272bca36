// Stand-in for the Adjust SDK (not available here): there is no attribution server, so the
// attribution is organic unless a test sets another; tracked events are logged and kept in order.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final List<AdjustEvent> EVENTS = new ArrayList<>();
    private static volatile AdjustAttribution attribution = organic();

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static void trackEvent(AdjustEvent event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.i("Adjust", "trackEvent token=" + event.getEventToken()
                + " params=" + event.getCallbackParameters());
    }

    // Test hook: the attribution getAttribution answers; null means not known yet.
    public static void setAttribution(AdjustAttribution value) {
        attribution = value;
    }

    // Test hook: a snapshot of every tracked event, oldest first.
    public static List<AdjustEvent> trackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    // Test hook: forgets the tracked events.
    public static void clearTrackedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    private static AdjustAttribution organic() {
        AdjustAttribution a = new AdjustAttribution();
        a.trackerName = "Organic";
        return a;
    }
}
