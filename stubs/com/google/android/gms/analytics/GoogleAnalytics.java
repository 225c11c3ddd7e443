// Stand-in for Google Analytics for Android (play-services-analytics), which no registry here
// serves: only the members that the app calls. It sends nothing; Tracker logs each hit instead.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
