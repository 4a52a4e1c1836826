package com.facebook;

/** Stand-in for the Facebook SDK's profile tracker: the base that ProfileTrackerExtDel extends. */
public abstract class ProfileTracker {

	public ProfileTracker() {
	}
}
