package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's entry point: sign-in services are not here, so there is nothing to start. */
public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
