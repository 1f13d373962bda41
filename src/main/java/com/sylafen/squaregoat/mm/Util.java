package com.sylafen.squaregoat.mm;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class Util {

	/**
	 * Landscape either way round, turned by the sensor.
	 */
	public static void setLandscapeSensor(Activity activity) {
		// Portrait is never used, however the device is held.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
}
