/*
 * Static helpers for an Android app. They cover date strings and day arithmetic through
 * SimpleDateFormat and GregorianCalendar, mapping between localized labels and stored keys held in
 * index-aligned string-array resources, and a zodiac sign lookup from MMdd ranges. Other helpers
 * cut and pad strings by bytes or display width, re-decode strings between charsets, and run small
 * parse and validation checks. Several methods build on each other: operationDate parses through
 * stringToDate, and getStartNEndofWeek and getClosestNextDate rely on getDateDay and getTodayDay
 * numbering weekdays 1 for Monday to 7 for Sunday. The only shared state is one Random and the log
 * tag.
 */
package com.calvato.fortunecookiek.util;

import android.content.Context;
import android.util.Log;

import com.calvato.fortunecookiek.main.R;
import com.selvovel.cproject.constant.Constants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	private static String TAG = "Util";
	
	/**
	 * A single generator shared by all callers; getRandomVal returns 0 to maxVal - 1, and
	 * Random.nextInt throws IllegalArgumentException when maxVal is zero or negative.
	 */
	private static final Random RNG = new Random();
	public static int getRandomVal(int maxVal){
		return RNG.nextInt(maxVal);
	}
	
	/**
	 * Works in both directions over two index-aligned resource arrays. A localized label returns
	 * the key at the same index, and a key returns its label. When neither matches, the first
	 * label is returned.
	 */
	public static String getLocalValue(Context context, String inputValue){
		String[] localLangValues = context.getResources().getStringArray(R.array.local_lang_values);
		String[] localDbValues = context.getResources().getStringArray(R.array.local_db_values);
		int selectedNum = 0;
		
		boolean findYn = false;
		
		Log.i(TAG, "inputVal:"+inputValue);
		
		//단어와 매칭
		for(int index=0; index < localLangValues.length; index++){
			Log.i(TAG, "langVal:"+localLangValues[index]);
			if(localLangValues[index].equals(inputValue)){
				findYn = true;
				
				return localDbValues[index];
			}
		}
		// Reached only when no label matched, because the first loop returns on its first hit.
		if(!findYn){
		//키와 매칭
			for(int index=0; index < localDbValues.length; index++){
				if(localDbValues[index].equals(inputValue)){
					return localLangValues[index];
				}
			}
		}
		
		return localLangValues[selectedNum];
	}
	
	/**
	 * inputDate is an MMdd string read as a number, so "0315" becomes 315, and each sign's range
	 * is compared the same way.
	 */
	public static String getZodiacSign(String inputDate,  Context context) {
		int signNum = 0;
		int inputDateI = 101;
		int startDateI = 101;
		int endDateI = 1231;
		
		String[] signItems = context.getResources().getStringArray(R.array.setting_list_zodiacsign_items);
		String[] startDates = context.getResources().getStringArray(R.array.setting_list_zodiacsign_start_days);
		String[] endDates = context.getResources().getStringArray(R.array.setting_list_zodiacsign_end_days);
		
		for(int index=0;index < signItems.length; index++){
			try {
				inputDateI = Integer.parseInt(inputDate);
				Log.i(TAG, "startDateI:"+startDates[index]+"endDateI:"+endDates[index]);
				startDateI = Integer.parseInt(startDates[index]);
				endDateI = Integer.parseInt(endDates[index]);
			}catch (NumberFormatException ne) {
				Log.e(TAG, ne.toString());
			}
			// Entry 0 crosses the year end, so either bound is enough: with a start of 1220 and an
			// end of 120, both 1225 and 105 match. If no entry matches, signNum stays 0.
			if(index == 0){ //연말~연초에 걸친 구간
				if(inputDateI >= startDateI || inputDateI <= endDateI){
					signNum = index;
					break;
				}
			}else{
				if(inputDateI >= startDateI && inputDateI <= endDateI){
					signNum = index;
					break;
				}				
			}
		}
		
		return signItems[signNum];
	}
	
	public static String getTodayInString() {
	    Date d = new Date();
	    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	    String today = df.format(d);
	    
	    return today;
    }
	
	public static String getTodayInString(String format) {
	    Date d = new Date();
	    String today = "";
	    
	    SimpleDateFormat fullDf = null;
	    // A blank or "null" format, as isEmpty judges it, falls back to yyyyMMdd.
	    if(!isEmpty(format)){
	    	fullDf = new SimpleDateFormat(format);
	    }else{
	    	fullDf = new SimpleDateFormat("yyyyMMdd");
	    }
	    today = fullDf.format(d);
	    
	    return today;
    }
	
	public static String getTodayNTimeInString() {
	    Date d = new Date();
	    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	    String today = df.format(d);
	    
	    return today;
    }
	
	public static String dateToString(Date date, String format) {
		if(isEmpty(format)){
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat df = new SimpleDateFormat(format);
		String strDate = df.format(date);
		
		return strDate;
	}
	
	/**
	 * Returns null when the text does not parse, after printing the stack trace. parse reads from
	 * the start of the text and ignores anything after the pattern.
	 */
	public static Date stringToDate(String strDate, String formatVal) {
		if(isEmpty(formatVal)){
			formatVal = "yyyy-MM-dd";
		}
		SimpleDateFormat format = new SimpleDateFormat(formatVal);
		Date date = null;
		
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
	    }
		
		return date;
	}
	
	/**
	 * strDate must parse under format (yyyy-MM-dd when blank). A negative value moves back, and
	 * month and year ends roll over through the calendar.
	 */
	public static Date operationDate(String strDate, int value, String format) {
		Date date = stringToDate(strDate, format);
		GregorianCalendar cal = new GregorianCalendar();
		
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, value);
		
		Date rtnDate = cal.getTime();
		return rtnDate;
	}
	
	/**
	 * Both calendars start at the current instant and only the given fields are replaced. MONTH is
	 * 0-based, and HOUR is the 12-hour field that pairs with AM_PM. Seconds and milliseconds are
	 * kept from the moment each calendar was created.
	 */
	public static boolean isAfter(int month1, int day1, int year1,
			int hour1, int minute1, int amPm1, int month2, int day2,
			int year2, int hour2, int minute2, int amPm2,
			TimeZone timeZone, Locale locale) {
		
		Calendar cal1 = new GregorianCalendar(timeZone, locale);
		cal1.set(Calendar.MONTH, month1);
		cal1.set(Calendar.DAY_OF_MONTH, day1);
		cal1.set(Calendar.YEAR, year1);
		cal1.set(Calendar.HOUR, hour1);
		cal1.set(Calendar.MINUTE, minute1);
		cal1.set(Calendar.AM_PM, amPm1);
		
		Calendar cal2 = new GregorianCalendar(timeZone, locale);
		cal2.set(Calendar.MONTH, month2);
		cal2.set(Calendar.DAY_OF_MONTH, day2);
		cal2.set(Calendar.YEAR, year2);
		cal2.set(Calendar.HOUR, hour2);
		cal2.set(Calendar.MINUTE, minute2);
		cal2.set(Calendar.AM_PM, amPm2);
		
		return cal1.after(cal2);
	}
	
	/**
	 * Unlike Calendar, month here is 1-based. Any month not listed, including 2 and out-of-range
	 * values, takes the leap-year test: 2000 gives 29 and 1900 gives 28.
	 */
	public static int getDaysInMonth(int month, int year) {
		int monthIn = month;
		int day = 0;
		if (monthIn == 1 || monthIn == 3 || monthIn == 5 || monthIn == 7 || monthIn == 8 || monthIn == 10 || monthIn == 12) {
			day = 31;
		} else if (monthIn == 4 || monthIn == 6 || monthIn == 9 || monthIn == 11) {
			day = 30;
		} else if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			day = 29;
		} else {
			day = 28;
		}
		return day;
	}
	
	/**
	 * Shifts the current moment by whole days and returns a yyyyMMddHHmmss string. Any mode other
	 * than "plus" or "minus" returns the current moment unchanged.
	 */
	public static String setOperationDate(String mode, int value) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		GregorianCalendar cal = new GregorianCalendar();

		if (mode.equals("plus")) {
			cal.add(Calendar.DAY_OF_MONTH, value);
		} else if (mode.equals("minus")) {
			cal.add(Calendar.DAY_OF_MONTH, -value);
		}

		Date date = cal.getTime();
		String setDate = fmt.format(date);
		return setDate;
	}
	
    /**
     * With days = -7, this returns true for any target later than exactly seven days ago, future
     * moments included. The comparison is strict.
     */
    public static boolean isAfterSpecificDay(Date targetDate, int days) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul") );
		// shift the current date by `days` days
		cal.add(Calendar.DAY_OF_YEAR, days);
		Date daysAgo = cal.getTime();
		
		return targetDate.after(daysAgo);	
    }
    
    public static Date[] getStartNEndofWeek(Date targetDate) {
		String targetDateS = dateToString(targetDate, null);
		int dayVal = Integer.parseInt(getDateDay(targetDate, 0)[1]);
		// dayVal runs 1 for Monday to 7 for Sunday. For a Wednesday (3) the range is -3 to +3
		// days, Sunday to Saturday. A Sunday (7 % 7 = 0) starts its own week: 0 to +6. The time
		// part is dropped because "yyyy-MM-dd" parsing stops after the date.
		Date startDay = operationDate(targetDateS, -(dayVal % 7), null);
		Date endDay = operationDate(targetDateS, 6-(dayVal % 7), null);
    	
    	return new Date[]{startDay,endDay};
    }
    
    /**
     * day uses the same 1 (Monday) to 7 (Sunday) numbering as getTodayDay and returns a date at
     * midnight. On a Wednesday (3), day 5 gives +2 days, day 1 gives +5, and day 3 gives +7, so
     * today itself is never returned.
     */
    public static Date getClosestNextDate(int day){  
    	String today = Util.getTodayInString();
    	
    	Date todayD = Util.stringToDate(today,"yyyyMMdd");
    	int todayDay = Integer.parseInt(Util.getTodayDay(0)[1]);
    	
    	Date targetD = null;
    	if(day > todayDay){
    		targetD = operationDate(today, (day-todayDay), "yyyyMMdd");
    	}else{
    		targetD = operationDate(today, (day-todayDay)+7, "yyyyMMdd");
    	}
    	
    	return targetD;
    }
   
    /**앞에 0을 붙이는 함수*/
    public static String numberToZeroCodeNum(int targetNumber
    		, int digitNum) {
    	// Numbers already as long as digitNum are returned as they are: (7, 3) gives "007" and
    	// (1234, 3) gives "1234".
    	String targetNumS = String.valueOf(targetNumber);

		while(targetNumS.length() < digitNum){
			targetNumS = "0"+targetNumS;
		}
		
		return targetNumS;
	}

	/**str의 바이트 길이가 length보다 짧으면 모자란 만큼 delimiter를 오른쪽에 채움
	 */
	public static String rPad(String  str, int length, String delimiter )
	{
		// Length is counted in bytes of the default charset, and one delimiter is appended per
		// missing byte. ("ab", 5, "*") gives "ab***", and a longer delimiter makes the result
		// longer than length.
		int byte_len = str.getBytes().length;
		if( byte_len < length )
		{
			StringBuffer strB = new StringBuffer();
			int fs = length - byte_len;
			for(int index = 0;index < fs ; index++) strB.append(delimiter);

			return str + strB.toString();
		}
		else
		{
			return str;
		}
	} 

	/**
	 * Whitespace-only text and the literal word "null" in any case count as empty too. Other
	 * helpers here use this to pick their default formats and tokens.
	 */
	public static boolean isEmpty(String s) {
		boolean rtnVal = false;
		
		if(s == null || s.trim().equals("") || s.trim().equalsIgnoreCase("null")){
			rtnVal = true;
		}
		
		return rtnVal;
	}
	
	public static String isNullToString(String s) {
		String rtnVal = "";
		
		if(s != null){
			rtnVal = s.trim();
		}
		
		return rtnVal;
	}
	
	//문자열 길이 리턴
	public static int getLength(String s) {
		// Display width rather than char count: chars up to 128 count 1 and others count 2, so "a"
		// followed by one Hangul syllable gives 3.
		int cnt = 0;	
		char ch;	
		for (int i = 0; i < s.length(); i++) {		
			ch = s.charAt(i);			
			if (ch <= 128){
				cnt++;	
			}else{
				cnt+=2;// 2bytes	
			}	
		}	
		
		return cnt;
	}
	
	
	/**
	 * The first loop turns post from a width offset into a char index, but only when the running
	 * width lands exactly on post. Otherwise, as with post 0, post is used as a char index
	 * directly. The second loop copies cnt chars from there, and each wide char lowers cnt by one.
	 * ("abcd", 1, 2) gives "bc". Reading past the end throws StringIndexOutOfBoundsException,
	 * which is rethrown.
	 */
	public static String getStringByLenServer(String str, int post, int cnt) throws Exception {	
		StringBuffer rtnVal = new StringBuffer();
		char ch;
		int idx = 0;
		try {
			int i=0;
			for (i = 0; i < str.length(); i++) {
				ch = str.charAt(i);
				if (ch <= 128){
					idx++;
				}else{
					idx+=2;// 2bytes	
				}	
			
				if (idx==post) {
					post = (i+1);
					break;
				}
			}	
			for (i = 0; i < cnt; i++) {		
				ch = str.charAt(post+i);
				if (ch > 128) {		
					cnt--;	
				}
				rtnVal.append(ch);	
			}		
		}catch (Exception e) {
			throw e;
		}		 
		return rtnVal.toString();	
	}		
	
/**	position(offset)부터 cnt 위치까지의 문자열을 잘라서 리턴
	 * @param str  : 문자열
	 * @param post : 시작 위치
	 * @param cnt : 끝 위치
	 *   */
	public static String getStringToByte(String str, int post, int cnt){
		return getStringToByte(str.getBytes(), post, cnt,false);
	}

	
	public static String getStringToByteTrim(String str, int post, int cnt){
		return getStringToByte(str.getBytes(), post, cnt,true);
	}
	/**
	 * @param buff
	 * 		문자열 바이트 배열
	 * @param post
	 * 		시작 위치
	 * @param end
	 * 		끝 위치
	 */
	public static String getStringToByte(byte[] buff,int post, int end, boolean bTrim_yn){
		// A start past the buffer gives "", and an end past the buffer is clamped to the buffer.
		// For 10 bytes, post 2 and end 20 copy bytes 2 to 9. Bytes are decoded with the default
		// charset, so a cut inside a multi-byte char cannot give back that char.
		if(buff.length >= post)
		{
			if(buff.length >= end)
			{
				byte[] byteBuff = new byte[end - post];
				int i = 0;
				int k = post;
				for(k = post;k < end;k++)
				{
					byteBuff[i++] = buff[k];
				}
				String str  = new String(byteBuff);
				if(bTrim_yn)
					str =  str.trim();
				return str ; 
			}
			else
			{
				byte[] byteBuff = new byte[buff.length - post];
				int i = 0;
				int k = post;
				for(k = post;k < buff.length;k++)
				{
					byteBuff[i++] = buff[k];
				}
				String str  = new String(byteBuff);
				if(bTrim_yn)
					str = str.trim();
				return str ; 
			}
		}
		else return "";
	}
	
	/**
	 * Expects yyyyMMdd or yyyyMMddHHmmss text. Inputs longer than 11 chars are split into date and
	 * time, and shorter ones keep everything after the month as the day. null and "" are returned
	 * as they are, and non-empty input under 6 chars throws.
	 */
	public static String toDateFormat(String d, String delimiter) {
	   String  timeDelimiter = ":";
	   StringBuffer sb = new StringBuffer();
	   if(d != null && !d.equals("")){
		   sb.append(d.substring(0, 4)); // yyyy
		   sb.append(delimiter);
		   sb.append(d.substring(4, 6)); // MM
		   sb.append(delimiter);
		   if(d.length() > 11) {
			   sb.append(d.substring(6, 8)); // dd
			   sb.append(" ");    
			   sb.append(d.substring(8, 10)); // HH
			   sb.append(timeDelimiter);    
			   sb.append(d.substring(10, 12)); // mm
			   sb.append(timeDelimiter);  
			   sb.append(d.substring(12)); // ss
		   }else{
		     sb.append(d.substring(6));   // dd
		   }
		   d = sb.toString();
	   }
	   return d;
	}

	/**
	 * Only 4-char input is reformatted, so ("0930", ":") gives "09:30". Everything else comes back
	 * unchanged.
	 */
	public static String toTimeFormat(String d, String delimiter) {
	   StringBuffer sb = new StringBuffer();
	   if(d != null && !d.equals("")){
		   if(d.length() == 4){
			   sb.append(d.substring(0, 2)); // hh
			   sb.append(delimiter);
			   sb.append(d.substring(2, 4)); // mm
			   d = sb.toString();
		   }
	   }
	   return d;
	}
	
	/**
	 * The EUC-KR bytes are read back as ISO-8859-1, one char per byte, and E2K reverses this. An
	 * unsupported charset leaves the input unchanged.
	 */
	public static String K2E(String passStr) {
		try {
			passStr = new String(passStr.getBytes("EUC_KR"), "8859_1");
			}catch(UnsupportedEncodingException ue){}
			return passStr;
	}
	public static String E2K(String sPassStr) {
		try {
			sPassStr = new String(sPassStr.getBytes("8859_1"), "EUC_KR");
		} catch (UnsupportedEncodingException ue) { }
		return sPassStr;
	}
	/**
	 * A blank afterCS decodes with the default charset, and a blank beforeCS encodes with it. An
	 * unsupported charset name returns the input unchanged.
	 */
	public static String String2String(String sPassStr, String beforeCS, String afterCS) {
		try {
			if(isEmpty(afterCS)){
				sPassStr = new String(sPassStr.getBytes(beforeCS));
			}else if(isEmpty(beforeCS)){
				sPassStr = new String(sPassStr.getBytes(), afterCS);
			}else{
				sPassStr = new String(sPassStr.getBytes(beforeCS), afterCS);
			}
		} catch (UnsupportedEncodingException ue) { }
		return sPassStr;
	}
	public static String reverse(String s) { 
			if (s == null) {
				return null;
			}
			char chars[] = null; 
			char reverse[] = null; 
			String r = null;
			chars = s.toCharArray();
			reverse = new char[chars.length]; 
			for (int i = 0; i < chars.length; i++) 
			{
				reverse[i] = chars[chars.length - i - 1]; 
			} 
			r = new String(reverse); return r; 
	}

	/**
	 * Each entry is removed as literal text, not as a regex, in array order. A removal can join
	 * pieces into a new match that a later entry then removes.
	 */
	public static String replace(String targetString, String[] regx) {
		for(int i=0;i<regx.length;i++){
			targetString = targetString.replace( regx[i],"");
		}
		return targetString;
	}
	
	/**
	 * Each entry is tried as given, then upper-cased. The result is the position found for the
	 * first entry that matches, not the smallest position over all entries, or -1 when none match.
	 */
	public static int indexOf(String targetString, String[] regx) {
		int idx = -1;
		for(int i=0;i<regx.length;i++){
			idx = targetString.indexOf( regx[i]);
			if(idx<0){ // 대문자로 조사.
				idx = targetString.indexOf( regx[i].toUpperCase());
			}
			if(idx>=0) break;
		}
		return idx;
	}
	public static int getCountIndexOF(String str, String regx) {
		int count = 0;
		int idx = 0;
		// Counts every match: ("a,b,c", ",") gives 2, (",a", ",") gives 1 and ("a::::b", "::") gives 2.
		while((idx = str.indexOf(regx))>=0){
			str = str.substring(idx+Math.max(regx.length(), 1));
			count++;
		}
		
		return count;
	}
	
	/**
	 * Only key names are collected, one inner list per object, and the values are not read. Every
	 * element must be a JSONObject, and a null array gives an empty list.
	 */
	public static ArrayList<ArrayList<String>> getStringArrayFromJSON(JSONArray jsonArray) throws JSONException{
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		if(jsonArray != null) {
			ArrayList<String> tempStrs;
			for(int i = 0; i<jsonArray.length(); i++){
				JSONObject tempObj = jsonArray.getJSONObject(i);
				tempStrs = new ArrayList<String>();
				JSONArray tempA = tempObj.names();
				for(int j = 0; j<tempA.length(); j++){
					tempStrs.add(j,tempA.getString(j));
				}
				list.add(tempStrs);	
			}
		}
		return list;
	}
	
	/**
	 * The token follows every element, including the last, so [a, b] gives "a:b:".
	 * getListFromStringWithToken drops the trailing empty piece when reading it back.
	 */
	public static String getStringsFromList(ArrayList<String> target, String token){
		StringBuffer rtnVal = new StringBuffer("");
		
		if(Util.isEmpty(token)){
			token = ":";
		}
		Iterator<String> targetI = target.iterator();
		while(targetI.hasNext()){
			rtnVal.append(targetI.next()).append(token);
		}
		
		return rtnVal.toString();
	}
	
	/**
	 * Calendar numbers Sunday 1 to Saturday 7; this remaps to Monday 1 to Sunday 7. Index 0 of the
	 * name arrays is therefore taken as Monday. Version 0 picks WEEK and any other value picks
	 * WEEK_EN, and the result is {name, number as text}.
	 */
	public static String[] getTodayDay(final int version){
		String rtnVal[] = null; 	
		Calendar oCalendar = Calendar.getInstance(); 
		int myDay = 7;
		if(oCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
			myDay = oCalendar.get(Calendar.DAY_OF_WEEK) -1;
		}
		
		if(version == 0){
			rtnVal = new String[] {Constants.WEEK[myDay -1]
					,""+myDay};
		}else{	
			rtnVal = new String[] {Constants.WEEK_EN[myDay -1]
					,""+myDay};
		}
			
		return rtnVal; 
	}
	
	public static String[] getDateDay(Date targetDate, final int version){
		String rtnVal[] = null; 
		Calendar cal = Calendar.getInstance();

		// 입력된 날짜 셋팅
		cal.setTime(targetDate);
		
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		
		// Same remapping as getTodayDay, so Sunday becomes 7 and Monday 1.
		if(dayNum == Calendar.SUNDAY){
			dayNum = 7;
		}else{
			dayNum--;
		}
				
		if(version == 0){
			rtnVal = new String[] {Constants.WEEK[dayNum - 1]
					,""+dayNum};
		}else{	
			rtnVal = new String[] {Constants.WEEK_EN[dayNum - 1]
					,""+dayNum};
		}
			
		return rtnVal; 
	}
	
	/**
	 * monthOfYear is 0-based, as Calendar.set expects, unlike getDaysInMonth. A blank format falls
	 * back to yyyy-MM-dd.
	 */
	public static String getDateFromInt(int year, int monthOfYear, int dayOfMonth, String formatStr){
		
		Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        
        if(isEmpty(formatStr)){
        	formatStr = "yyyy-MM-dd";
        }
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		
        String strDate = format.format(calendar.getTime());
        
		return strDate;
	}
	
	/**
	 * Always returns three parts. With hyphens, up to three tokens are taken and missing ones
	 * become "". StringTokenizer skips empty pieces, so "a--b" gives [a, b, ""]. Without hyphens,
	 * 11 or more chars split 3/4/4 and ignore the rest, 10 chars split 3/3/4, and shorter input
	 * gives three "".
	 */
	public static Vector<String> splitMobilePhoneNum(String mobilePhoneNum) {
		Vector<String> rtnVal = new Vector<String>();

		if (mobilePhoneNum.indexOf("-") > -1) {
			StringTokenizer st = new StringTokenizer(mobilePhoneNum, "-");
			if (st.hasMoreTokens()) {
				rtnVal.add(0, st.nextToken());
			} else {
				rtnVal.add(0, "");
			}
			if (st.hasMoreTokens()) {
				rtnVal.add(1, st.nextToken());
			} else {
				rtnVal.add(1, "");
			}
			if (st.hasMoreTokens()) {
				rtnVal.add(2, st.nextToken());
			} else {
				rtnVal.add(2, "");
			}

		} else if (mobilePhoneNum.length() > 10) {
			rtnVal.add(0,mobilePhoneNum.substring(0, 3));
			rtnVal.add(1,mobilePhoneNum.substring(3, 7));
			rtnVal.add(2,mobilePhoneNum.substring(7, 11));
		} else if (mobilePhoneNum.length() == 10) {
			rtnVal.add(0,mobilePhoneNum.substring(0, 3));
			rtnVal.add(1,mobilePhoneNum.substring(3, 6));
			rtnVal.add(2,mobilePhoneNum.substring(6, 10));
		} else {
			rtnVal.add(0,"");
			rtnVal.add(1,"");
			rtnVal.add(2,"");
		}

		return rtnVal;
	}
	
	public static ArrayList<String> getListFromStringWithToken(String target, String token){
		ArrayList<String> rtnVal = new ArrayList<String>();
		
		if(Util.isEmpty(token)){
			token = ":";
		}
		// Each char of token is a separate delimiter and empty pieces are dropped, so "a::b" gives
		// [a, b].
		StringTokenizer targetSt = new StringTokenizer(target, token);
		while(targetSt.hasMoreTokens()){
			rtnVal.add(targetSt.nextToken());
		}
		
		return rtnVal;
	}
	
	/**
	 * Writes each entry as <key,value> in keySet iteration order. A null or empty map gives "no
	 * data".
	 */
	public static String getStringFromMap(Map<String, ?> map){
		StringBuffer rtnVal = new StringBuffer("");
		
		if(map != null && map.size() != 0){
			Iterator<String> keys = map.keySet().iterator();
		
			while(keys.hasNext()){
				String keyVal = keys.next();
				rtnVal.append("<").append(keyVal).append(",").append(map.get(keyVal)).append(">");
			}
		}else{
			return "no data";
		}
		
		return rtnVal.toString();
	}
	
	public static boolean checkFile(String pathNfilename){
		File file = new File(pathNfilename);
		
		return file.exists();
	}
 
	public static boolean checkEmail(String email){
		// Local part letters, digits, _, - and dots; the domain must end in a dot followed by
		// letters only. "a.b@c-d.org" matches and "a@b" does not.
		String regex = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		boolean isNormal = m.matches();
		return isNormal;
	}
 
	/**
	 * Only ASCII letters and digits pass, and an empty string returns true.
	 */
	public static boolean checkInputOnlyNumberAndAlphabet(String textInput){
		boolean rtnVal = true;
		char chrInput;
		for(int index = 0; index<textInput.length();index++){
			chrInput = textInput.charAt(index);
			if(!((chrInput >= 'a' && chrInput <= 'z') 
					|| (chrInput >= 'A' && chrInput <= 'Z')
					|| (chrInput >= '0' && chrInput <= '9'))){
				rtnVal = false;
				break;
			}
		}
		return rtnVal;
	}
}
