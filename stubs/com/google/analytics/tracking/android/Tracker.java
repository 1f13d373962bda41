// Stand-in for the Google Analytics SDK (com.google.analytics.tracking.android): send keeps
// each hit and logs it instead of sending it anywhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	/**
	 * The real Tracker has no such list.
	 */
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		sent.add(hit);
		Log.i("Tracker", trackingId + " " + hit);
	}
}
