// Stand-in for the Google Analytics SDK (com.google.analytics.tracking.android): builds the
// hit as a map of Measurement Protocol parameters.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> hit = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
				.set("&ev", value == null ? null : value.toString());
	}

	public MapBuilder set(String name, String value) {
		hit.put(name, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(hit);
	}
}
