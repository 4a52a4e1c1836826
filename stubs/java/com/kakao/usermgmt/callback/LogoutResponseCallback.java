package com.kakao.usermgmt.callback;

/** Stand-in for the Kakao SDK's logout callback. */
public abstract class LogoutResponseCallback {

	public abstract void onCompleteLogout();
}
