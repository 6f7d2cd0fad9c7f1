// Stand-in for Google Analytics: sends nothing; it hands out trackers that keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final List<Tracker> mTrackers = new ArrayList<Tracker>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		mTrackers.add(tracker);
		return tracker;
	}

	/** Every tracker made so far, oldest first. */
	public synchronized List<Tracker> getTrackers() {
		return Collections.unmodifiableList(new ArrayList<Tracker>(mTrackers));
	}
}
