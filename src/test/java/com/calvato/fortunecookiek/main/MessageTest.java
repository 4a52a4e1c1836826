/*
 * Checks the message update from menu row 3 and the message list screen. Update answers come from
 * the server and arrive as toasts, and the test changes the saved targetDate between runs to see a
 * fresh update, an up-to-date answer and a rejected one.
 */
package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calvato.fortunecookiek.database.DBAdapter;
import com.calvato.fortunecookiek.database.DBListActivity;
import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MessageTest {

	@Test
	public void updateAddsNewAndChangedMessagesThenIsLatest() throws Exception {
		App.startServer();
		MainListMenu menu = App.menu();
		assertEquals(menu.getString(R.string.public_update_done), App.answer(() -> App.menuItem(menu, 3)));
		assertFalse(Util.isEmpty((String) AndUtil.getOrSaveSettingObjectInfo("targetDate", null, menu)));
		// The english table now has six rows: row 1 holds changed text, and the last row's column
		// 3 is 6, the added one.
		DBAdapter db = new DBAdapter(menu).open("english");
		Cursor rows = db.fetchAllBooks();
		assertEquals(6, rows.getCount());
		rows.moveToPosition(1);
		assertEquals("Your hard work will pay off sooner than you think.", rows.getString(1));
		rows.moveToLast();
		assertEquals(6, rows.getInt(3));
		rows.close();
		db.close();

		MainListMenu again = App.menu();
		// With targetDate saved, a second update finds nothing new.
		assertEquals(menu.getString(R.string.public_already_latest_data), App.answer(() -> App.menuItem(again, 3)));

		// A targetDate the server cannot use is reported as wrong extra data.
		AndUtil.getOrSaveSettingObjectInfo("targetDate", "yesterday", menu);
		MainListMenu wrong = App.menu();
		assertEquals(menu.getString(R.string.public_wrong_extra_data), App.answer(() -> App.menuItem(wrong, 3)));
	}

	@Test
	public void messageListShowsTheChosenLanguage() {
		Intro intro = App.intro();
		PreferenceManager.getDefaultSharedPreferences(intro).edit().putString("setting_list_msg_lang", "ko").commit();
		// Without an update the list shows five rows, in the language set under
		// setting_list_msg_lang.
		DBListActivity list = App.launch(DBListActivity.class, new Intent(intro, DBListActivity.class));
		ListView view = list.findViewById(R.id.fcListView);
		assertEquals(5, view.getAdapter().getCount());
		TextView first = view.getAdapter().getView(0, null, view).findViewById(android.R.id.text1);
		assertEquals("뜻밖의 기쁜 일이 당신을 기다리고 있습니다.", first.getText().toString());
	}
}
