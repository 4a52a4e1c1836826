/*
 * Keeps the message-language list summary in step with the stored choice, showing the item whose
 * value matches it. When the choice changes and the new value sits at index 4 of the value array
 * while the user is not logged in, the stored value and list selection are put back to the
 * previously shown language. A dialog then offers to open the join selection screen. Any other
 * change just refreshes the summary.
 */
package com.calvato.fortunecookiek.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.userman.TotalJoinSelectionActivity;

public class Setting extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener  {
	private ListPreference lang;
	private Context mContext;	
	
	private static final String TAG = "Setting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplication();
		addPreferencesFromResource(R.xml.setting);
		
		updateData(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume!!!!");
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {			
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	protected void updateData(boolean refresh){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// If the key is absent, a detached ListPreference is used, so lang is never null.
		lang = findPreference("setting_list_msg_lang") != null ? (ListPreference)findPreference("setting_list_msg_lang") : new ListPreference(this);
		
		String langItems[] = getResources().getStringArray(R.array.setting_list_msg_lang_items);
		String langValues[] = getResources().getStringArray(R.array.setting_list_msg_lang_values);		
		String selectedVal = pref.getString("setting_list_msg_lang", "");

		// Items and values are parallel arrays; when no value matches, e.g. the empty default, the
		// summary is left as it was.
		for (int i=0;i<langValues.length;i++) {
			Log.i(TAG, "---->lang : "+lang + "- langval : "+ langValues[i]);
			if(selectedVal.equals(langValues[i])){
				lang.setSummary(langItems[i]);
				break;
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.i(TAG, "SharedPreferenceChanged!!!!"+key);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		lang = findPreference("setting_list_msg_lang") != null ? (ListPreference)findPreference("setting_list_msg_lang") : new ListPreference(this);
		String langItems[] = getResources().getStringArray(R.array.setting_list_msg_lang_items);
		String langValues[] = getResources().getStringArray(R.array.setting_list_msg_lang_values);
		String selectedVal = pref.getString("setting_list_msg_lang", "");
		// The summary still shows the language from before this change, so its index is the one to
		// revert to; orgVal stays 0 when the summary is empty or matches no item.
		String orgValS = (String)lang.getSummary(); 
		
		boolean loginYnStatus = false;
		String tLoginYn = (String)AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, getBaseContext());
				
		// An empty stored state counts as logged out.
		boolean loginYn = !Util.isEmpty(tLoginYn) ? Boolean.valueOf(tLoginYn):false;
		
		if(loginYn)
			loginYnStatus = true;
			
		int orgVal = 0;
		int inCase = -1;//유료 앱 다국어 처리 위한 변수 - 4가 유료
		
		for (int i=0;i<langValues.length;i++) {
			if(!Util.isEmpty(orgValS) && orgValS.equals(langItems[i])){
				orgVal= i;
			}
			    			
			if(selectedVal.equals(langValues[i])){
				inCase = i;								
			}
		}
		// E.g. a logged-out user selecting langValues[4] after langItems[1] was shown gets
		// langValues[1] written back and the list set to index 1.
		if(inCase == 4 && !loginYnStatus){//유료 언어를 로그인 없이 선택한 경우 이전 값으로 되돌림
			
			SharedPreferences.Editor editor = pref.edit();			
			editor.putString("setting_list_msg_lang", langValues[orgVal]);						
			// Rewriting the value raises another change notification while the listener is
			// registered; that pass finds a non-4 index unless orgVal is 4, and refreshes the
			// summary.
			editor.commit();
			lang.setValueIndex(orgVal);
						
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("");
			dialog.setMessage(getResources().getString(R.string.dialog_msg_charged_version));
			dialog.setPositiveButton(getResources().getString(R.string.dialog_button_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent marketLaunch = new Intent();
					
					// Confirming opens TotalJoinSelectionActivity, despite the intent's name.
					marketLaunch.setClass(Setting.this, TotalJoinSelectionActivity.class);
					startActivity(marketLaunch);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
						
		}else{
			// Covers allowed choices and logged-in users: only the summary is refreshed.
			updateData(false);
		}
	}

}
