package com.kakao.auth;

import android.content.Intent;

import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao SDK's session. Kakao's servers are not here: open() signs in the stand-in
 * account that a test or a run has set, or fails when there is none.
 */
public class Session {

	private static final Session CURRENT = new Session();

	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
	private UserProfile account;
	private boolean opened;

	public static Session getCurrentSession() {
		return CURRENT;
	}

	public void addCallback(ISessionCallback callback) {
		callbacks.add(callback);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void setStandInAccount(UserProfile account) {
		this.account = account;
	}

	public void open() {
		opened = account != null;
		for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
			if (opened) {
				callback.onSessionOpened();
			} else {
				callback.onSessionOpenFailed(new KakaoException("no Kakao account on this device"));
			}
		}
	}

	public void close() {
		opened = false;
	}

	/** The signed-in account, or null while the session is closed. */
	public UserProfile getOpenAccount() {
		return opened ? account : null;
	}
}
