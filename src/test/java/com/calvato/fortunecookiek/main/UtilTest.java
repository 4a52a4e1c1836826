package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class UtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void starSignsIncludingTheOneOverTheYearEnd() {
		assertEquals("Capricorn", Util.getZodiacSign("1222", context));
		assertEquals("Capricorn", Util.getZodiacSign("0119", context));
		assertEquals("Aquarius", Util.getZodiacSign("0120", context));
		assertEquals("Taurus", Util.getZodiacSign("0420", context));
		assertEquals("Sagittarius", Util.getZodiacSign("1221", context));
	}

	@Test
	public void everyLanguageComesOutAsATable() {
		assertEquals("korean_english", Util.getLocalValue(context, "ko_en"));
		assertEquals("chinese", Util.getLocalValue(context, "zh"));
		assertEquals("an unknown language falls back", "english", Util.getLocalValue(context, "fr"));
	}

	private static String day(Date date) {
		return Util.dateToString(date, "yyyy-MM-dd");
	}

	@Test
	public void weekdaysAndWeeks() {
		Date wednesday = Util.stringToDate("2026-12-16", null);
		Date sunday = Util.stringToDate("2026-12-13", null);
		assertArrayEquals(new String[] {"WED", "3"}, Util.getDateDay(wednesday, 1));
		assertArrayEquals(new String[] {"일", "7"}, Util.getDateDay(sunday, 0));
		for (Date date : new Date[] {wednesday, sunday}) {
			Date[] week = Util.getStartNEndofWeek(date);
			assertEquals("2026-12-13", day(week[0]));
			assertEquals("2026-12-19", day(week[1]));
		}
	}

	@Test
	public void paddingCutsAndSearches() {
		assertEquals("007", Util.numberToZeroCodeNum(7, 3));
		assertEquals("ab***", Util.rPad("ab", 5, "*"));
		assertEquals("cd", Util.getStringToByte("abcdef", 2, 4));
		assertEquals("cdef", Util.getStringToByte("abcdef", 2, 10));
		assertEquals(0, Util.indexOf("abc", new String[] {"a"}));
		assertEquals(-1, Util.indexOf("abc", new String[] {"q"}));
		assertEquals(1, Util.getCountIndexOF(",a", ","));
		assertEquals(2, Util.getCountIndexOF("a,b,c", ","));
		assertEquals(2, Util.getCountIndexOF("a::::b", "::"));
		assertTrue(Util.isEmpty(" null "));
	}

	@Test
	public void emailAndIdChecks() {
		assertTrue(Util.checkEmail("kim.lee@example.co.kr"));
		assertFalse(Util.checkEmail("kim@example"));
		assertTrue(Util.checkInputOnlyNumberAndAlphabet("Kim1990"));
		assertFalse(Util.checkInputOnlyNumberAndAlphabet("kim_1990"));
	}

	@Test
	public void settingsAreReadAndSavedByType() {
		AndUtil.getOrSaveSettingObjectInfo("count", 3, context);
		AndUtil.getOrSaveSettingObjectInfo("sound", Boolean.TRUE, context);
		AndUtil.getOrSaveSettingObjectInfo("name", "Mina", context);
		assertEquals(3, AndUtil.getSettingIntInfo("count", context));
		assertTrue(AndUtil.getOrSaveSettingBooleanInfo("sound", null, context));
		assertEquals("Mina", AndUtil.getSettingStringInfo("name", context));
		assertEquals(-1, AndUtil.getOrSaveSettingObjectInfoInt("missing", null, context));
		assertEquals("", AndUtil.getOrSaveSettingObjectInfo("missing", null, context));

		Bundle extras = new Bundle();
		extras.putString("name", "Jun");
		Map<String, String> values = AndUtil.getCookieVal(extras, new String[] {"name", "missing"}, context);
		assertEquals("Jun", values.get("name"));
		assertFalse(values.containsKey("missing"));
	}
}
