// Stand-in for Google Analytics for Android's Tracker (see GoogleAnalytics.java): send writes each
// hit, with the language set by setLanguage, to the Android log under the tag "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String language;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<String, String>(hit);
        fields.put("language", language);
        Log.i("Analytics", trackingId + " " + fields);
    }
}
