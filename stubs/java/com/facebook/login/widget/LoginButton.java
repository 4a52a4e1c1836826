package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's login button. A click runs the app's own listener, then signs in:
 * onSuccess with the stand-in account's token, or onCancel when no account is set.
 */
public class LoginButton extends Button {

	private FacebookCallback<LoginResult> callback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
	}

	public void setReadPermissions(String... permissions) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (callback != null) {
			if (token != null) {
				callback.onSuccess(new LoginResult(token));
			} else {
				callback.onCancel();
			}
		}
		return handled;
	}
}
