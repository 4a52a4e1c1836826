/*
 * Keeps the personal-info preference screen's summaries current: name, birth date, the zodiac sign
 * derived from the birth date, and the password entry. onCreate loads the screen and runs
 * updateData(false) to record the starting name and birth date. It then locks or unlocks entries
 * from the stored login state and login category, and prefers account values for logged-in users.
 * While the activity is resumed, each preference change runs updateData(true) to record the new
 * values, then checkDataChanged compares old and new and stores a changed flag. Going back returns
 * the shown zodiac summary to the caller.
 */
package com.calvato.fortunecookiek.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.DatePickerPreference;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.userman.PasswordDialogPreference;

import java.text.DateFormat;
import java.util.Date;

public class PersonalInfoSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {	
	private DatePickerPreference birth;
	private PasswordDialogPreference pwChange;
	private EditTextPreference name;
	private EditTextPreference sign;
	
	private String oldUserName;
	private String neoUserName;
	private String oldBirth;
	private String neoBirth;
	
	private boolean loginYn;
	
	private static final String TAG = "PersonalInfoSetting";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pisetting);
		// loginYn is read only after this call, so here it still holds its default false and
		// updateData skips its account block; the code below applies account values instead.
		updateData(false);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Login state is stored as a string; parseBoolean yields false for null or any text other
		// than "true" in any case.
		loginYn = Boolean.parseBoolean((String)AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, this));
		
		//동적으로 개인정보 수정 여부를 설정하는 로직
		String loginCat = (String)AndUtil.getOrSaveSettingObjectInfo("loginCat", null, getBaseContext());
		// A missing category becomes -1, which keeps the password entry disabled unless -1 matched
		// Constants.LOGIN_NOMAL.
		int loginCatI = !Util.isEmpty(loginCat) ? Integer.parseInt(loginCat):-1;//0:일반 유저
		if(loginYn && loginCatI == Constants.LOGIN_NOMAL){//일반 로그인 사용자 계정인경우
			pwChange.setEnabled(true);							
			pwChange.setSummary(pref.getString("setting_edit_pw", ""));
		}else{
			pwChange.setEnabled(false);						
		}	
		
		if(loginYn){
			String userName = (String)AndUtil.getOrSaveSettingObjectInfo("userName", null, getApplicationContext());
			String birthday = (String)AndUtil.getOrSaveSettingObjectInfo("birthday", null, getApplicationContext());
			
			if(!Util.isEmpty(userName)){
				name.setSummary(userName);
				name.setEnabled(false);
				// Replaces the preference-based name recorded by updateData(false), so later
				// change checks compare against the account name.
				oldUserName = userName;
			}else{
				name.setEnabled(true);
			}
			
			if(!Util.isEmpty(birthday)){
				Date birthD = Util.stringToDate(birthday, null);	        
		        birth.setSummary(DateFormat.getDateInstance(DateFormat.FULL).format(birthD));
				birth.setEnabled(false);
				oldBirth = birthday;
				
				// The key passed to getZodiacSign is month then day, e.g. 5 March gives "0305".
				String zodiacSign = Util.getZodiacSign(Util.dateToString(birthD, "MMdd"), getBaseContext());
				// If the key is absent, a detached preference is created so sign is never null,
				// but its summary is not shown on screen.
				sign = findPreference("setting_edit_sign") != null ?
						(EditTextPreference)findPreference("setting_edit_sign")
						:
				new EditTextPreference(this);
				sign.setSummary(zodiacSign);
			}else{
				birth.setEnabled(true);
			}
		}else{
			name.setEnabled(true);
			birth.setEnabled(true);
		}
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Changes are only observed between onResume and onPause, so edits made while paused never
		// reach updateData.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);				
	}
	
	@Override
	protected void onPause() {			
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * refresh picks the target fields: false fills oldUserName and oldBirth as the baseline, true
	 * fills neoUserName and neoBirth for comparison.
	 */
	protected void updateData(boolean refresh){
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);									
		
		//이름 업데이트
		name = findPreference("setting_edit_name") != null ?
				(EditTextPreference)findPreference("setting_edit_name")
				:
				new EditTextPreference(this);
		String nameStr = pref.getString("setting_edit_name", "");
		name.setSummary(nameStr);
		if(refresh)
			this.neoUserName = nameStr;
		else
			this.oldUserName = nameStr;
							
		//생년월일 업데이트
		birth = findPreference("setting_dialog_birth") != null ?
				(DatePickerPreference)findPreference("setting_dialog_birth")
				:
				new DatePickerPreference(this, null);
		// Loads the stored date so that getYear, getMonth and getDay below return the saved
		// values.
		birth.loadPreferenceDate();
		birth.setSummary(birth.getDate(DateFormat.FULL));
				

		pwChange = findPreference("setting_edit_pw") != null ?
				(PasswordDialogPreference)findPreference("setting_edit_pw")
				:
				new PasswordDialogPreference(this, null);				
				
		int birthYearI = 0;
		int birthMonthI = 0;
		int birthDayI = 0;
		try {
			birthYearI = Integer.parseInt(birth.getYear());
			birthMonthI = Integer.parseInt(this.birth.getMonth());			
			// Runs before the day is parsed, so a bad day string still leaves setBirthDay applied
			// while all three numbers are reset to 0.
			setBirthDay(birthMonthI, birthYearI, pref);			
			birthDayI = Integer.parseInt(this.birth.getDay());
		} catch (NumberFormatException e) {						
			Log.e(TAG, e.toString());
			// With all parts 0, setZodiacSign falls back to the stored sign preference instead of
			// computing one.
			birthMonthI = birthDayI = birthYearI = 0;
		}
		//Calendar - Month부분은 0부터 시작입니다. (1월 : 0 )
		String newBirthDate = Util.getDateFromInt(birthYearI, birthMonthI-1, birthDayI, null);
		if(refresh) 
			this.neoBirth = newBirthDate;
		else
			this.oldBirth = newBirthDate;
		
		// E.g. month 3 and day 5 are passed as 5 and 3; both must be positive for a computed sign.
		setZodiacSign(birthDayI, birthMonthI, pref);
		
		// Logged-in users see the account values rather than the preference values, and the sign
		// of the account's birthday.
		if(loginYn){
			if(!Util.isEmpty(oldUserName))
				name.setSummary(oldUserName);
			if(!Util.isEmpty(oldBirth)){
				Date birthD = Util.stringToDate(oldBirth, null);	        
		        birth.setSummary(DateFormat.getDateInstance(DateFormat.FULL).format(birthD));
				if(!Util.isEmpty((String)AndUtil.getOrSaveSettingObjectInfo("birthday", null, this)))
					sign.setSummary(Util.getZodiacSign(Util.dateToString(birthD, "MMdd"), getBaseContext()));
			}
		}
	}




	protected void setZodiacSign(int birthDayI, int birthMonthI, SharedPreferences pref) {
		if(birthDayI > 0 && birthMonthI > 0){

			String zodiacSign = Util.getZodiacSign(Util.numberToZeroCodeNum(birthMonthI, 2)+Util.numberToZeroCodeNum(birthDayI, 2), getBaseContext());
			
			sign = findPreference("setting_edit_sign") != null ?
					(EditTextPreference)findPreference("setting_edit_sign")
					:
			new EditTextPreference(this);
								
			sign.setSummary(zodiacSign);
		}else{
			sign = findPreference("setting_edit_sign") != null ?
					(EditTextPreference)findPreference("setting_edit_sign")
					:
			new EditTextPreference(this);
			
			sign.setSummary(pref.getString("setting_edit_sign", ""));
		}
	}
	
	protected void setBirthDay(int birthMonthI, int birthYearI, SharedPreferences pref) {
		// Year and month both positive means a usable date; it is written back as the stored date
		// and default value.
		if(birthMonthI > 0 && birthYearI > 0){			
			
			//선택한 날로 자동으로 Date입력..
			this.birth.setDate(this.birth.getDate());
			this.birth.setDefaultValue(new Date(this.birth.getDate()));			
									
			// an account's birthday stays locked for a logged-in user
			this.birth.setEnabled(!loginYn || Util.isEmpty((String)AndUtil.getOrSaveSettingObjectInfo("birthday", null, this)));
			this.birth.setSummary(this.birth.getDate(DateFormat.FULL));
		}else{						
			this.birth = findPreference("setting_dialog_birth") != null ?
					(DatePickerPreference)findPreference("setting_dialog_birth")
				  :
					new DatePickerPreference(this, null);
			// With no valid year or month, the entry is disabled for every user, logged in or not.
			this.birth.setEnabled(false);
		}
	}
	
	/**
	 * Sets the flag only when both values of a pair are non-empty and differ after trimming, so
	 * "abc " against "abc" counts as unchanged; the flag is never cleared here.
	 */
	private void checkDataChanged() {
		//이름 또는 생년월일이 변경된 경우 sharedPreferences에 설정 변경 여부 값을 저장한다.
		if((!Util.isEmpty(oldBirth) && !Util.isEmpty(neoBirth) && !oldBirth.trim().equals(neoBirth.trim())) || 
		   (!Util.isEmpty(oldUserName) && !Util.isEmpty(neoUserName) && !oldUserName.trim().equals(neoUserName.trim()))){
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("setting_user_info_changed", true);						
			editor.commit();
		
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// updateData must run first so the neo fields hold the new values before checkDataChanged
		// compares them.
		updateData(true);
		checkDataChanged();
	}
	
	@Override
    public void onBackPressed() {
		// The launching intent is reused as the result carrier.
		Intent intent = getIntent(); 
        // updateData always assigns sign through setZodiacSign, so the caller receives the current
        // zodiac text (the account birthday's sign for a logged-in user who has one).
        intent.putExtra("zodiac_sign", this.sign.getSummary());
        setResult(RESULT_OK, intent);
        finish();      
    }
}
