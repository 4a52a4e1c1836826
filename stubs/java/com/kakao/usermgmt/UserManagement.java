package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

/** Stand-in for the Kakao SDK's user management: answers from the current stand-in session. */
public final class UserManagement {

	private UserManagement() {
	}

	/**
	 * Answers at once from the session; the Kakao SDK queries its servers.
	 */
	public static void requestMe(MeResponseCallback callback) {
		UserProfile account = Session.getCurrentSession().getOpenAccount();
		if (account != null) {
			callback.onSuccess(account);
		} else {
			callback.onSessionClosed(new ErrorResult(-401));
		}
	}

	public static void requestLogout(LogoutResponseCallback callback) {
		Session.getCurrentSession().close();
		callback.onCompleteLogout();
	}
}
