package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;

/** Stand-in for the Kakao SDK's "me" callback. */
public abstract class MeResponseCallback {

	/**
	 * This stub never calls onFailure or onNotSignedUp.
	 */
	public abstract void onFailure(ErrorResult errorResult);

	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onSuccess(UserProfile userProfile);

	public abstract void onNotSignedUp();
}
