package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calvato.fortunecookiek.database.DBAdapter;
import com.calvato.fortunecookiek.util.AndUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void introCopiesTheDatabaseOncePerVersionAndATapOpensTheMenu() {
		Intro intro = App.intro();
		assertTrue(intro.getDatabasePath("datumFromFile.db").exists());
		assertEquals(2016122702, AndUtil.getOrSaveSettingObjectInfoInt("DBVersion", null, intro));
		DBAdapter db = new DBAdapter(intro).open("korean");
		Cursor rows = db.fetchAllBooks();
		assertEquals(5, rows.getCount());
		rows.close();
		db.createBook("kept", "");
		db.close();

		App.menu();
		db = new DBAdapter(intro).open("korean");
		rows = db.fetchAllBooks();
		assertEquals("launched again with the version stored, no copy", 6, rows.getCount());
		rows.close();
		db.close();
	}
}
