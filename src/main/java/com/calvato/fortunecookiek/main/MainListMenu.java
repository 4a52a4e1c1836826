/*
 * Shows the app's main menu, a five-item list whose last item switches between login and logout,
 * and sends each tap to another screen, a logout, or a server fetch. Settings live in default
 * shared preferences and in the AndUtil setting store. The zodiac sign, user name, login flag and
 * last sync time are read from them on create, on resume and on each tap. The fetch posts the
 * stored sync time and message language, and the reply handler opens a database for that language,
 * inserts the first array, updates with the second, records a new sync time and recreates the
 * screen. Returning from any child screen restarts the activity so the menu is rebuilt.
 */
package com.calvato.fortunecookiek.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.calvato.fortunecookiek.database.DBAdapter;
import com.calvato.fortunecookiek.database.DBListActivity;
import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.http.HttpActivity;
import com.selvovel.http.HttpConnectThread;
import com.selvovel.userman.TotalJoinSelectionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HttpActivity, whose response object jsonObj is read in doNext.
 */
public class MainListMenu extends HttpActivity {
	private final String TAG = getClass().getName();
	private final boolean DEBUG = false;
	
	ListView ListView01;
	ListView ListView02;
	
	/**
	 * Created for each update in startDB and closed at the end of doNext, so it stays null until
	 * the first non-empty reply.
	 */
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private ArrayList<HashMap<String, String>> mList;
	private Vector<String> columnNames;
	private Context context;
	
	/**
	 * Rows to insert, taken from "jsonData" only when that key holds an array; null when it is
	 * absent or holds an object.
	 */
	private JSONArray tempArrayData;
	/**
	 * Rows to update, taken from "jsonData1" on the same terms.
	 */
	private JSONArray tempArrayData1;
	
	private String userNamePre;
	/**
	 * Kept in step with the preference setting_edit_sign by setPersonalInfo, which favours a
	 * non-empty field value that differs from the stored one.
	 */
	private String zodiacSign;
	/**
	 * Sent to the server as targetDate, and saved through AndUtil after each successful update;
	 * may be null before then.
	 */
	private String targetDate;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setPersonalInfo();
		// LOGIN_STATE is stored as a string, and parseBoolean turns null or any value other than
		// "true" (ignoring case) into false, so a fresh install shows login.
		boolean loginYn = Boolean.parseBoolean((String)AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, context));

		Log.i(TAG, "onCreate zodiacSign!:::::" + zodiacSign);
		setContentView(R.layout.main);
		ListView01 = (ListView) findViewById(R.id.ListView01);
        ListView02 = (ListView) findViewById(R.id.ListView02);
        
        // The index in this list is the switch key below, 0 to 3 for the fixed items and 4 for
        // login or logout; the list holds five items, so only positions 0 to 4 can be tapped.
        ArrayList<String> mStrings = new ArrayList<String>();
        mStrings.add(getResources().getString(R.string.main_list_menu1));
        mStrings.add(getResources().getString(R.string.main_list_menu2));
        mStrings.add(getResources().getString(R.string.main_list_menu3));
        mStrings.add(getResources().getString(R.string.main_list_menu4));
        
        if(loginYn){
        	mStrings.add("logout");
        }else{        	
        	mStrings.add("login");
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStrings);
        
        ListView01.setAdapter(adapter1);
        
        ListView01.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
        	
        	@Override
        	public void onItemClick(AdapterView parent, View v,
        	int position, long id) {
        		
        		Intent intent = new Intent();
        		// Read again on every tap, since a login or logout may have changed the flag after
        		// the menu was built.
        		boolean loginYn = Boolean.parseBoolean((String)AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, context));
        		boolean ko_enYn = false;
        		boolean emptyNameYn = true;
        		
        		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainListMenu.this);
        		
        		// ko_enYn is true only when the language setting is exactly "ko_en"; the default
        		// "0" means follow the device locale.
        		if(pref.getString("setting_list_msg_lang", "0").equals("ko_en")){
        			ko_enYn = true;
        		}
        		
        		userNamePre = pref.getString("setting_edit_name","");
        		
        		// A missing name counts only when logged out; a logged-in user passes with an
        		// empty name.
        		if(Util.isEmpty(userNamePre) && !loginYn){
        			emptyNameYn = true;
        		}else{
        			emptyNameYn = false;
        		}
        		        		
   		        switch(position){
        		case 0:
        			intent = new Intent();
        			
        			Log.i(TAG, "zodiacSign!:::::" + zodiacSign + " - userNamePre::::" + userNamePre);        			
        			// Example: with a sign stored, logged out, and an empty name, the settings
        			// screen opens; add a name with language "ko_en" and the dialog shows instead;
        			// with language "0" FortuneImage opens.
        			if(Util.isEmpty(zodiacSign) || emptyNameYn){ //Personal info missing
        				intent.setClass(MainListMenu.this, PersonalInfoSetting.class);
        			}else{
	        			if(loginYn || !ko_enYn){ //Charged version - member
        					intent.setClass(MainListMenu.this, FortuneImage.class);       					
        				}else{ //Free version
        				AlertDialog.Builder dialog = new AlertDialog.Builder(MainListMenu.this);
        					dialog.setTitle("");
        		        	dialog.setMessage(getResources().getString(R.string.dialog_msg_charged_version));
        		        	
        		        	dialog.setPositiveButton(getResources().getString(R.string.dialog_button_confirm), new DialogInterface.OnClickListener() {
        	                    @Override
        	                    public void onClick(DialogInterface dialog, int which) {
        	                        Intent marketLaunch = new Intent();
        	                        marketLaunch.setClass(MainListMenu.this, TotalJoinSelectionActivity.class);
        	                        startActivity(marketLaunch);
        	                        dialog.dismiss();
        	                    }
        	                });
        					
        	                dialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
        	                    @Override
        	                    public void onClick(DialogInterface dialog, int which) {
        	                    	dialog.dismiss();
        	                    }
        	                });
        	                dialog.show();
        	                
        	                // This break leaves the switch, so the dialog path starts no activity
        	                // here; only its confirm button opens the join screen.
        	                break;
        				}
        			}
        			
        			// Request code 0 makes onActivityResult read "zodiac_sign" from the result
        			// when it is RESULT_OK.
        			startActivityForResult(intent, 0);
        			break;
        		case 1:
        			intent = new Intent();
        			intent.setClass(MainListMenu.this, PersonalInfoSetting.class);
        			startActivityForResult(intent, 0);
        			break;
        		case 2:
        			intent = new Intent();
        			intent.setClass(MainListMenu.this, Setting.class);
        			startActivityForResult(intent, 0);
        			break;
        		case 3:
        			search();
        			break;
        		case 4:
        			if(loginYn){
        				onClickLogout();
        			}else{
        				intent = new Intent();
        				intent.setClass(MainListMenu.this, TotalJoinSelectionActivity.class);
        				// Request code 1 skips the zodiac read, but onActivityResult still
        				// restarts this activity so the menu then shows logout.
        				startActivityForResult(intent, 1);
        			}
        			break;
        		case 5:
        			intent = new Intent();
        			intent.setClass(MainListMenu.this, DBListActivity.class);
        			startActivity(intent);
        			break;
        		case 6:
        			//내부 DB 확인
        			File dbFile = new File("/data/data/com.calvato.fortunecookiek.main/databases/datumFromFile.db");
        			 
        			File dbFolder = new File("/sdcard/fortunecookieK/");
        			 
        			if(!dbFolder.isDirectory()){
        				dbFolder.mkdirs();
        			}
        			 
        			try {
        				FileInputStream fis = new FileInputStream(dbFile);
                        FileOutputStream newfos = new FileOutputStream("/sdcard/fortunecookieK/" + Util.getTodayNTimeInString() + ".db");
        				int readcount=0;
        				byte[] buffer = new byte[1024];
        				// read returns -1 at end of stream, and writing only readcount bytes keeps
        				// leftover bytes of a short final read out of the copy.
        				while( (readcount = fis.read(buffer, 0, 1024)) != -1){
        					newfos.write(buffer,0,readcount);
        				}
        				newfos.close();
        				fis.close();
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		default:break;
        		
        		}
        	}
        });
        
	}
	
	/**
	 * loginCat holds the provider code as a string; an empty or missing value becomes -1 and falls
	 * to default, doing nothing. Each provider branch sets LOGIN_STATE to "false" and sets
	 * setting_user_info_changed to true.
	 */
	private void onClickLogout() {
		String loginCat = (String)AndUtil.getOrSaveSettingObjectInfo("loginCat", null, getBaseContext());
		int loginCatI = -1;
		
		if(!Util.isEmpty(loginCat)){
			loginCatI = Integer.parseInt(loginCat);
		}
		
		switch(loginCatI){
		case Constants.LOGIN_FACEBOOK : 
			FacebookSdk.sdkInitialize(getApplicationContext());
			LoginManager.getInstance().logOut();
			AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "false", context);

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("setting_user_info_changed", true);
			editor.commit();
			
			// recreate rebuilds the menu so item 4 reads "login" again.
			recreate();
			Toast toast = Toast.makeText(context, getResources().getString(R.string.logout_msg_done), Toast.LENGTH_SHORT);
			toast.show();
			break;
		case Constants.LOGIN_KAKAO :
			// The provider logout is asynchronous: its callback restarts the activity through
			// kakaologout, while the local state change and toast below run at once without
			// waiting for it.
			UserManagement.requestLogout(new LogoutResponseCallback() {
				@Override
				public void onCompleteLogout() {
					kakaologout();
				}
			});
			
			AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "false", context);

			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
			editor.putBoolean("setting_user_info_changed", true);
			editor.commit();
			
			Toast ktoast = Toast.makeText(context, getResources().getString(R.string.logout_msg_done), Toast.LENGTH_SHORT);
			ktoast.show();
			break;
		case Constants.LOGIN_NOMAL :
			AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "false", context);

			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
			editor.putBoolean("setting_user_info_changed", true);
			editor.commit();
			
			recreate();
			Toast stoast = Toast.makeText(context, getResources().getString(R.string.logout_msg_done), Toast.LENGTH_SHORT);
			stoast.show();
			break;
		default:break;
		}
		
	}
	
	/**
	 * Relaunches the screen from its original intent by finishing this instance and starting that
	 * intent again.
	 */
	protected void kakaologout() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		// Reloads the sign and sync time so changes made in child screens show after returning.
		setPersonalInfo();
		Log.i(TAG, "onResume zodiacSign!:::::" + zodiacSign);
	}
	
	protected void setPersonalInfo(){
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String zodiacSignOld = pref.getString("setting_edit_sign","");
		
		// On the first call zodiacSign is null, so it is loaded from preferences; after
		// onActivityResult sets a new non-empty sign, that sign is written back instead.
		if(zodiacSign != null && !zodiacSign.equals("") && !zodiacSign.equals(zodiacSignOld)){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("setting_edit_sign", zodiacSign);
			editor.commit();
		}else{
			zodiacSign = pref.getString("setting_edit_sign","");
		}
		
		// May be null when never saved; search replaces an empty value with a fixed default
		// timestamp.
		targetDate = (String)AndUtil.getOrSaveSettingObjectInfo("targetDate", null, context);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result from a request-code-0 screen carries a new sign; a cancel
		// leaves the stored sign alone.
		if(resultCode == RESULT_OK && requestCode == 0){
			zodiacSign = data.getStringExtra("zodiac_sign");
			setPersonalInfo();
			Log.i(TAG, "onActivityResult zodiacSign!:::::" + zodiacSign);
		}
		
		// Runs for every request and result code, so returning from any child restarts the menu
		// with fresh login and settings state.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	 }
	

	
	public void search(){
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The sync time is empty before the first successful update, so the default is sent then.
		if(Util.isEmpty(targetDate)){
			targetDate = "2016-01-01 00:00:00";
		}
		
		String msgLang = pref.getString("setting_list_msg_lang","0");
		// Language "0" means follow the device, so a device set to Korean sends "ko" instead.
		if(msgLang.equals("0")){
			msgLang = Locale.getDefault().getLanguage();
		}
		
		String url = "https://www.fortuneserver.example:8080/PictureSafe/fcmsg/listData.do";
		
		// Names and values are added in matching order, pairing targetDate and targetLang by index
		// before the task runs.
		HttpConnectThread task = new HttpConnectThread(url, this);
		List<String> sendDataNames = new ArrayList<String>();
		List<String> sendDataValues = new ArrayList<String>();
		
		sendDataNames.add("targetDate");
		sendDataValues.add(targetDate);
		sendDataNames.add("targetLang");
		sendDataValues.add(msgLang);
	
		task.setSendDataNames(sendDataNames);
		task.setSendDataValues(sendDataValues);
		
		task.execute();
	}

	@Override
	protected void doNext() {
	 
		// jsonData is probed both ways: optJSONObject returns null when it holds an array and
		// optJSONArray returns null when it holds an object, so at most one of the two is set.
		JSONObject tempObj = !jsonObj.isNull("jsonData")? jsonObj.optJSONObject("jsonData"):null;
		tempArrayData = !jsonObj.isNull("jsonData")? jsonObj.optJSONArray("jsonData"):null;
		tempArrayData1 = !jsonObj.isNull("jsonData1")? jsonObj.optJSONArray("jsonData1"):null;
		
		// An object with a result key is treated as an error reply: a message shows and the method
		// returns before storing anything or recreating.
		if(tempObj != null && tempObj.has("result")) {
			Toast toast = Toast.makeText(context, getResources().getString(R.string.public_wrong_extra_data), Toast.LENGTH_LONG);
			toast.show();
			
			return;
		}
		
		// When both arrays are empty or missing there is nothing new; the sync time is not
		// advanced, but the screen is still recreated below.
		if((tempArrayData == null || tempArrayData.length() == 0) 
					&& (tempArrayData1 == null || tempArrayData1.length() == 0)){
			Toast toast = Toast.makeText(context, getResources().getString(R.string.public_already_latest_data), Toast.LENGTH_LONG);
			toast.show();
			
			return;
		}else{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			
			// Inserts run before updates, both through one open helper that is closed afterwards.
			startDB(context, pref.getString("setting_list_msg_lang","0"));
			insertDB();
			updateDB();
			mDbHelper.close();
			
			Toast toast = Toast.makeText(context, getResources().getString(R.string.public_update_done), Toast.LENGTH_LONG);
			toast.show();
			
			// The new sync time is saved only after the database work, and search sends it as
			// targetDate next time.
			AndUtil.getOrSaveSettingObjectInfo("targetDate", Util.getTodayInString("yyyy-MM-dd HH:mm:ss"), context);
		}
		
		recreate();
	}
	
	public void startDB(Context topCont, String msgLang){
    	mDbHelper = new DBAdapter(topCont);
    	
    	// Language "0" opens the database for the device language; otherwise the stored setting,
    	// such as "ko_en", is mapped by Util.getLocalValue and that value is passed to open.
    	if(msgLang.equals("0")){
    		mDbHelper.open(Util.getLocalValue(context, Locale.getDefault().getLanguage())); //DB start
    	}else{
    		mDbHelper.open(Util.getLocalValue(context, msgLang));
    	}
	}
	
	public void insertDB(){
        try{
        	// Any field missing from an element defaults to an empty string, or to -1 for seq,
        	// before createFc is called. A JSONException, such as a non-numeric seq, ends the loop
        	// and keeps the rows already inserted.
        	if(tempArrayData != null && tempArrayData.length() != 0){
        		for(int i=0;i < tempArrayData.length(); i++){
            		JSONObject tempO = (JSONObject)tempArrayData.get(i);		
            		
            		String content1 = "";
            		String content2 = "";
            		int seq = -1;
            		
            		if(tempO.has("content1Str")) content1 = tempO.getString("content1Str");
            		if(tempO.has("content2Str")) content2 = tempO.getString("content2Str");
            		if(tempO.has("seq")) seq = tempO.getInt("seq");
            		
            		mDbHelper.createFc(content1, content2, seq);
            	}
        	}
    		
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
        
	}
	
	public void updateDB(){
        try{
        	// Uses the same defaults as insertDB, passing seq as the first argument to updateFc,
        	// so an element without seq sends -1.
        	if(tempArrayData1 != null && tempArrayData1.length() != 0){
        		for(int i=0;i < tempArrayData1.length(); i++){
            		JSONObject tempO = (JSONObject)tempArrayData1.get(i);		
            		
            		String content1 = "";
            		String content2 = "";
            		int seq = -1;
            		
            		if(tempO.has("content1Str")) content1 = tempO.getString("content1Str");
            		if(tempO.has("content2Str")) content2 = tempO.getString("content2Str");
            		if(tempO.has("seq")) seq = tempO.getInt("seq");
            		
            		mDbHelper.updateFc(seq, content1, content2);
            	}
        	}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}

	}
	
}
