package org.seldenia.kosoves;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: holds the one analytics Tracker that MainActivity sends its hits through.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Creates the Tracker on the first call and hands back the same one after.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }
}
