package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.calvato.fortunecookiek.util.AndUtil;
import com.selvovel.userman.TotalJoinSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class SettingTest {

	@Test
	public void languageSummaryAndThePaidLanguageUndoneWithoutLogin() {
		MainListMenu menu = App.menu();
		App.menuItem(menu, 2);
		Setting setting = App.next(menu);
		ListPreference lang = (ListPreference) setting.findPreference("setting_list_msg_lang");
		lang.setValue("en");
		assertEquals("English", lang.getSummary());

		lang.setValue("ko_en");
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(setting).getString("setting_list_msg_lang", ""));
		assertEquals("English", lang.getSummary());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(setting.getString(R.string.dialog_msg_charged_version), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(TotalJoinSelectionActivity.class.getName(), App.nextClass(setting));

		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "true", setting);
		lang.setValue("ko_en");
		assertEquals("한국어 + English", lang.getSummary());

		((ListPreference) setting.findPreference("setting_list_frequency")).setValue("1");
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(setting).getString("setting_list_frequency", ""));
	}
}
