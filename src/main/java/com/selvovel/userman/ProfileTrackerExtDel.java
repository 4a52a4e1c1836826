/*
 * Abstract profile tracker that keeps the joining activity passed to its constructor in trackAct,
 * for subclasses to use.
 */
package com.selvovel.userman;

import android.app.Activity;

import com.facebook.ProfileTracker;

public abstract class ProfileTrackerExtDel extends ProfileTracker {  
	    
	protected Activity trackAct;
	 
	public ProfileTrackerExtDel(TotalJoinSelectionActivity totalJoinSelectionActivity) {
		  trackAct = totalJoinSelectionActivity;
	}
	  
	 
}
