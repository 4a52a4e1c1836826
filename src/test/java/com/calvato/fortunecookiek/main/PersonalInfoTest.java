package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.calvato.fortunecookiek.util.AndUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PersonalInfoTest {

	private static AlertDialog open(PersonalInfoSetting screen, String key) {
		int position = 0;
		while (screen.getPreferenceScreen().getPreference(position) != screen.findPreference(key)) {
			position++;
		}
		screen.getListView().performItemClick(null, position, position);
		App.idle();
		return (AlertDialog) ((DialogPreference) screen.findPreference(key)).getDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void birthdayGivesTheStarSignWhichTheMenuKeepsForTheFortune() {
		MainListMenu menu = App.menu();
		App.menuItem(menu, 1);
		PersonalInfoSetting info = App.next(menu);
		((EditTextPreference) info.findPreference("setting_edit_name")).setText("Mina");

		AlertDialog dialog = open(info, "setting_dialog_birth");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertEquals("cancelled: no birthday", "", info.findPreference("setting_dialog_birth").getSummary());
		dialog = open(info, "setting_dialog_birth");
		App.find(dialog.getWindow().getDecorView(), DatePicker.class, new ArrayList<DatePicker>()).get(0).updateDate(1990, 2, 5);
		ok(dialog);
		assertEquals("Pisces", info.findPreference("setting_edit_sign").getSummary());
		assertTrue(info.findPreference("setting_dialog_birth").getSummary().toString().contains("1990"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(info).getBoolean("setting_user_info_changed", false));

		info.onBackPressed();
		shadowOf(menu).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		MainListMenu again = App.next(menu);
		App.menuItem(again, 0);
		assertEquals(FortuneImage.class.getName(), App.nextClass(again));
	}

	@Test
	public void accountValuesAreLockedWhenLoggedIn() {
		MainListMenu menu = App.menu();
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "true", menu);
		AndUtil.getOrSaveSettingObjectInfo("userName", "Jun", menu);
		AndUtil.getOrSaveSettingObjectInfo("birthday", "1991-12-25", menu);
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("setting_dialog_birth", "1990-03-05").commit();
		App.menuItem(menu, 1);
		PersonalInfoSetting info = App.next(menu);
		assertEquals("Jun", info.findPreference("setting_edit_name").getSummary());
		assertFalse(info.findPreference("setting_edit_name").isEnabled());
		assertFalse(info.findPreference("setting_dialog_birth").isEnabled());
		assertEquals("Capricorn", info.findPreference("setting_edit_sign").getSummary());
		assertFalse("not an own account", info.findPreference("setting_edit_pw").isEnabled());

		((EditTextPreference) info.findPreference("setting_edit_sign")).setText("Leo");
		assertFalse("still locked after a change", info.findPreference("setting_dialog_birth").isEnabled());
		info.onBackPressed();
		assertEquals("the account birthday's sign", "Capricorn", shadowOf(info).getResultIntent().getStringExtra("zodiac_sign"));
	}

	private static String change(AlertDialog dialog, String old, String neo, String again) {
		List<EditText> fields = App.find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		fields.get(0).setText(old);
		fields.get(1).setText(neo);
		fields.get(2).setText(again);
		ok(dialog);
		return App.toast();
	}

	@Test
	public void passwordChangeChecksItsFieldsThenTheServerChangesIt() throws Exception {
		App.member("pwuser", "secret1", "Pat", "pat@example.com");
		App.login("pwuser", "secret1");
		MainListMenu menu = App.menu();
		App.menuItem(menu, 1);
		PersonalInfoSetting info = App.next(menu);
		AlertDialog dialog = open(info, "setting_edit_pw");

		assertEquals(info.getString(R.string.public_blank_data), change(dialog, "secret1", "", ""));
		assertEquals(info.getString(R.string.join_msg_id_req_pw_confirm), change(dialog, "secret1", "abcdefg", "abcdefX"));
		assertEquals(info.getString(R.string.join_msg_id_req_pw_length), change(dialog, "secret1", "abc", "abc"));
		assertEquals(info.getString(R.string.login_msg_login_fail_wrong_pw), change(dialog, "wrong11", "abcdefg", "abcdefg"));
		assertEquals(info.getString(R.string.public_success_modification), App.answer(() -> change(dialog, "secret1", "newpass1", "newpass1")));
		assertEquals("newpass1", AndUtil.getOrSaveSettingObjectInfo("password", null, info));
		assertEquals("********", info.findPreference("setting_edit_pw").getSummary());
		assertEquals("0", App.post("fcmobilemanagement/mobileLogin.do", "loginId", "pwuser", "password", "newpass1").getString("resultInt"));
	}
}
