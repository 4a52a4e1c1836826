package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

/** Stand-in for the Facebook SDK's login manager: logOut signs the stand-in account out. */
public class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
