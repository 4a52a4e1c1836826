package com.facebook;

/** Stand-in for the Facebook SDK's token tracker; the stand-in token never changes by itself. */
public abstract class AccessTokenTracker {

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void startTracking() {
	}

	public void stopTracking() {
	}
}
