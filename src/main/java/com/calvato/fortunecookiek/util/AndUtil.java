/*
 * Static helpers around the app's default SharedPreferences, plus a few package and resource
 * lookups. The get-or-save methods read a key first and, when a value is given, write it with a
 * synchronous commit and return the written value instead of the old one. The stored type is
 * chosen from the runtime class of the supplied value, so reads and writes of one key must use the
 * same type. getCookieVal layers Intent extras over these stored strings.
 */
package com.calvato.fortunecookiek.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AndUtil {

	/**
	 * @Description　: 設定情報取得or保存
	 */
	public static boolean getOrSaveSettingBooleanInfo(String keyVal,String setVal,Context context){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as false.
		Boolean recordInfo = pref.getBoolean(keyVal, false);

		// A non-null setVal overrides the read value: "TRUE" or "true" stores true, and any other
		// text, such as "yes", stores false.
		if(setVal != null){
			SharedPreferences.Editor editor = pref.edit();

			editor.putBoolean(keyVal, Boolean.valueOf(setVal));
			editor.commit();
			recordInfo = Boolean.valueOf(setVal);
		}

		return recordInfo.booleanValue();
	}

	/**
	 * @Description　: 設定情報取得or保存
	 */
	public static Object getOrSaveSettingObjectInfo(String keyVal,Object setVal,Context context){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Object recordInfo = null;
		int state = 0;

		// The runtime type of setVal picks both the getter and, through state, the setter; a null
		// setVal falls to the string read and causes no write.
		if(keyVal!=null
				&& setVal instanceof Integer){
			recordInfo = pref.getInt(keyVal, -1);
			state = 1;//Int
		}else if(keyVal!=null
				&& setVal instanceof Boolean){
			recordInfo = pref.getBoolean(keyVal, false);
			state = 2;//Boolean
		}else if(keyVal!=null
				&& setVal instanceof String){
			recordInfo = pref.getString(keyVal, "");
		}
		else{
			recordInfo = pref.getString(keyVal, "");
		}

		// Only a non-null setVal writes: for setVal 5, getInt runs, state becomes 1, putInt(key,
		// 5) is committed and 5 is returned.
		if(recordInfo != null && setVal != null){
			SharedPreferences.Editor editor = pref.edit();

			switch (state) {
			case 1:
				editor.putInt(keyVal, (Integer)setVal);
				break;
			case 2:
				editor.putBoolean(keyVal, (Boolean)setVal);
				break;
			default:
				editor.putString(keyVal, (String) setVal);
				break;
			}

			editor.commit();
			recordInfo = setVal;
		}

		return recordInfo;
	}

	/**
	 * @Description　:int対応用
	 */
	public static Object getOrSaveSettingObjectInfoInt(String keyVal,Object setVal,Context context){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Object recordInfo = null;
		int state = 0;

		if(keyVal!=null
				&& setVal instanceof Integer){
			recordInfo = pref.getInt(keyVal, -1);
			state = 1;//Int
		}else if(keyVal!=null
				&& setVal instanceof Boolean){
			recordInfo = pref.getBoolean(keyVal, false);
			state = 2;//Boolean
		}else if(keyVal!=null
				&& setVal instanceof String){
			recordInfo = pref.getString(keyVal, "");
		}
		else{
			// Same as getOrSaveSettingObjectInfo except that a null setVal reads an int, returning
			// -1 when the key is absent.
			recordInfo = pref.getInt(keyVal, -1);
		}

		if(recordInfo != null && setVal != null){
			SharedPreferences.Editor editor = pref.edit();

			switch (state) {
			case 1:
				editor.putInt(keyVal, (Integer)setVal);
				break;
			case 2:
				editor.putBoolean(keyVal, (Boolean)setVal);
				break;
			default:
				editor.putString(keyVal, (String) setVal);
				break;
			}

			editor.commit();
			recordInfo = setVal;
		}

		return recordInfo;
	}

	/**
	 * @Description　:設定情報取得
	 */
	public static String getSettingStringInfo(String keyVal,Context context){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String recordInfo = pref.getString(keyVal, "");

		return recordInfo;
	}

	/**
	 * @Description　:設定情報取得
	 */
	public static int getSettingIntInfo(String keyVal,Context context){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
		int recordInfo = pref.getInt(keyVal, -1);

		return recordInfo;
	}

	/**
	 * @Description　:設定情報を確認
	 */
	public static String showSettingVal(Context context){

		StringBuffer rtnVal = new StringBuffer("");

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Map<String,?> settings = pref.getAll();

		String keyVal = "";

		// Builds text such as "<sound,true><count,3>"; pair order follows the map's iteration
		// order, not the order of saving.
		for(Iterator<String> it = settings.keySet().iterator(); it.hasNext(); ){
		    keyVal = it.next();
		    rtnVal.append("<").append(keyVal).append(",").append(settings.get(keyVal)).append(">");
		}

		return rtnVal.toString();
	}

	// Reads each key from the extras, falling back to the saved preference
	public static Map<String,String> getCookieVal(Bundle extra , String[] vars, Context context){

		String tempData = null;
		Map<String,String> rtnVal = new HashMap<String,String>();

		for(int i=0;i < vars.length; i++){

			tempData = null;

			if(extra != null){
				tempData = extra.getString(vars[i]);
			}

			// The extra wins; when Util.isEmpty holds for it, the stored string for the same key
			// is used instead.
			if(Util.isEmpty(tempData)){
				tempData = (String)AndUtil.getOrSaveSettingObjectInfo(vars[i], null, context);
			}

			// Keys for which both sources are empty are left out of the result rather than mapped
			// to an empty value.
			if(!Util.isEmpty(tempData)){
				rtnVal.put(vars[i], tempData);
			}
		}

		return rtnVal;
	}

	/**
	 * @Description　:layoutのIDをR.javaに対応させる
	 */
	public static int getIdAssignedByR(Context pContext, String pIdString) {
		Resources resources = pContext.getResources();
		String packageName = pContext.getPackageName();
		// Resolves a view id by its name at run time; getIdentifier returns 0 when no such id
		// exists.
		int result = resources.getIdentifier(pIdString, "id", packageName);
		return result;
	}

	/**
	 * @Description　:アプリがインストールされいているかチェック
	 */
	public static boolean appInstalledOrNot(Context context, String uri) {
		PackageManager packageManager = context.getPackageManager();
		boolean app_installed = false;
		try {
			// The argument is a package name; only the not-found exception maps to false.
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
