package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's access token. It carries the stand-in account's Graph fields (id,
 * name, email, gender, birthday as MM/dd/yyyy). Signed out (null) until a test or a run sets one.
 */
public class AccessToken {

	private static AccessToken current;

	final JSONObject account;

	public AccessToken(JSONObject account) {
		this.account = account;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}
}
