package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.calvato.fortunecookiek.util.AndUtil;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.model.UserProfile;
import com.selvovel.userman.TotalJoinSelectionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class SignInTest {

	@Before
	public void signedOut() throws Exception {
		App.startServer();
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		Session.getCurrentSession().setStandInAccount(null);
	}

	private static TotalJoinSelectionActivity signInScreen() {
		MainListMenu menu = App.menu();
		App.menuItem(menu, 4);
		return App.next(menu);
	}

	private static String saved(String key) {
		return (String) AndUtil.getOrSaveSettingObjectInfo(key, null, App.intro());
	}

	@Test
	public void facebookButtonRegistersWithTheServerAndSavesTheLogin() throws Exception {
		TotalJoinSelectionActivity screen = signInScreen();
		assertEquals("no Kakao app", View.GONE, screen.findViewById(R.id.com_kakao_login).getVisibility());
		App.click(screen, R.id.login_button);
		assertNull("no account: cancelled", App.toast());
		AccessToken.setCurrentAccessToken(new AccessToken(null));
		App.click(screen, R.id.login_button);
		assertEquals("the Graph request failed: not signed in", "", saved("LOGIN_STATE"));

		AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", "fb100").put("name", "Sam")
				.put("email", "sam@example.com").put("gender", "male").put("birthday", "03/25/1990")));
		assertEquals(screen.getString(R.string.login_msg_login_succ), App.answer(() -> App.click(screen, R.id.login_button)));
		assertEquals("true", saved("LOGIN_STATE"));
		assertEquals("1", saved("loginCat"));
		assertEquals("Sam", saved("userName"));
		assertEquals("1990-03-25", saved("birthday"));
		String seq = saved("userSeq");

		Profile.setCurrentProfile(new Profile("fb100", "Sam"));
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "false", App.intro());
		AndUtil.getOrSaveSettingObjectInfo("userSeq", "", App.intro());
		assertEquals("a session already signed in", screen.getString(R.string.login_msg_login_succ), App.answer(() -> signInScreen()));
		assertEquals("the returning member keeps its number", seq, saved("userSeq"));
	}

	@Test
	public void kakaoSignsInWhenKakaoTalkIsInstalled() {
		PackageInfo kakaoTalk = new PackageInfo();
		kakaoTalk.packageName = "com.kakao.talk";
		shadowOf(App.intro().getPackageManager()).installPackage(kakaoTalk);
		TotalJoinSelectionActivity screen = signInScreen();
		App.click(screen, R.id.com_kakao_login);
		assertNull("no Kakao account: the session does not open", App.toast());

		Session.getCurrentSession().setStandInAccount(new UserProfile(4242L, "Kim", "kim.png"));
		assertEquals(screen.getString(R.string.login_msg_login_succ), App.answer(() -> App.click(screen, R.id.com_kakao_login)));
		assertEquals("2", saved("loginCat"));
		assertEquals("Kim", saved("userName"));
		assertEquals("4242", saved("loginId"));
		assertEquals("kakao : Kim", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
	}
}
