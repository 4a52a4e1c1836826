package com.google.android.gcm;

import android.content.Context;

/** Stand-in for GCM's registrar: push services are not here, so nothing is registered. */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
	}
}
