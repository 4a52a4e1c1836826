package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: no sign-in activity returns here, so results are not its. */
public class CallbackManager {

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
