/*
 * Checks the main menu's five rows, where each opens, and logout for each loginCat: 0 for an own
 * account, 1 for a Facebook token, 2 for a Kakao session. The last row reads login or logout from
 * LOGIN_STATE when the menu is built.
 */
package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.calvato.fortunecookiek.util.AndUtil;
import com.facebook.AccessToken;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.model.UserProfile;
import com.selvovel.userman.TotalJoinSelectionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MenuTest {

	@Test
	public void menuListsItsItemsAndOpensEachScreen() {
		MainListMenu menu = App.menu();
		ListView list = menu.findViewById(R.id.ListView01);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(menu.getString(R.string.main_list_menu1), list.getAdapter().getItem(0));
		assertEquals("login", list.getAdapter().getItem(4));

		// With no name or sign saved, rows 0 and 1 both open the personal-info screen.
		App.menuItem(menu, 0);
		assertEquals("no name or sign yet", PersonalInfoSetting.class.getName(), App.nextClass(menu));
		App.menuItem(menu, 1);
		assertEquals(PersonalInfoSetting.class.getName(), App.nextClass(menu));
		App.menuItem(menu, 2);
		assertEquals(Setting.class.getName(), App.nextClass(menu));
		App.menuItem(menu, 4);
		assertEquals(TotalJoinSelectionActivity.class.getName(), App.nextClass(menu));
	}

	/**
	 * Saves the session in settings, then builds a fresh menu, since the earlier menu's label was
	 * set before the save.
	 */
	private MainListMenu loggedInMenu(String loginCat) {
		MainListMenu menu = App.menu();
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "true", menu);
		AndUtil.getOrSaveSettingObjectInfo("loginCat", loginCat, menu);
		menu = App.menu();
		assertEquals("logout", ((ListView) menu.findViewById(R.id.ListView01)).getAdapter().getItem(4));
		return menu;
	}

	/**
	 * Logout shows its toast, sets LOGIN_STATE to "false", and a new menu offers login again.
	 */
	private void assertLoggedOut(MainListMenu menu) {
		assertEquals(menu.getString(R.string.logout_msg_done), App.toast());
		assertEquals("false", AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, menu));
		assertEquals("login", ((ListView) App.menu().findViewById(R.id.ListView01)).getAdapter().getItem(4));
	}

	@Test
	public void logoutOfAnOwnAFacebookAndAKakaoAccount() throws Exception {
		MainListMenu menu = loggedInMenu("0");
		App.menuItem(menu, 4);
		assertLoggedOut(menu);

		// After logout the current Facebook token is cleared.
		AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", "77")));
		menu = loggedInMenu("1");
		App.menuItem(menu, 4);
		assertNull(AccessToken.getCurrentAccessToken());
		assertLoggedOut(menu);

		// Kakao logout clears the open account and also restarts the menu.
		Session.getCurrentSession().setStandInAccount(new UserProfile(5L, "kim", ""));
		Session.getCurrentSession().open();
		menu = loggedInMenu("2");
		App.menuItem(menu, 4);
		assertNull(Session.getCurrentSession().getOpenAccount());
		assertEquals("the menu starts anew", MainListMenu.class.getName(), App.nextClass(menu));
		assertLoggedOut(menu);
	}
}
