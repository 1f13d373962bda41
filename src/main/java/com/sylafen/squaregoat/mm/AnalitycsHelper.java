/*
 * Wraps a Google Analytics tracker for one activity. The constructor starts the EasyTracker
 * session and fetches a tracker by property id, stop ends that session, and the two log methods
 * send screen-view and event hits.
 */
package com.sylafen.squaregoat.mm;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AnalitycsHelper {

	Activity parent;
	Tracker tracker;
	private String gaKey = "UA-XXXXXXXX-X";
	
	public AnalitycsHelper(Activity parent){
		this.parent = parent;
		EasyTracker.getInstance(parent).activityStart(parent);
	    tracker = GoogleAnalytics.getInstance(parent).getTracker(gaKey);
	}
	
	public void stop(){
	    EasyTracker.getInstance(parent).activityStop(parent);
	}
	
	public void logView(String page){
		try{
			// "&cd" carries the screen name; any exception from sending is swallowed so that
			// analytics never reaches the caller.
			tracker.send(MapBuilder.createAppView().set("&cd", page).build());
		}catch(Exception e){
			
		}
	}
	
	public void logEvent(String category,String action,String label,Long value){
		try{
			tracker.send(MapBuilder.createEvent(category,action,label,value).build());	//value can be null
		}catch(Exception e){
			
		}
	}
}
