package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph "me" request. Graph is not here: executeAsync answers on
 * the main thread with the fields of the token's stand-in account. A token without an account
 * stands for a request that fails, as on a network error: the response has no JSON object.
 */
public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me;
				try {
					me = token.account == null ? null : new JSONObject(token.account.toString());
				} catch (JSONException e) {
					me = new JSONObject();
				}
				callback.onCompleted(me, new GraphResponse(me));
			}
		});
	}
}
