/*
 * Shows the login form, but first checks a stored AUTO_LOGIN flag, and if it is set starts Intro
 * and requests finish. The login button fills the shared names/values lists by index with the id,
 * password, GCM registration id and device category, posts them with HttpConnectThread, and sets
 * the static STATE. doNext then reads resultInt from the inherited jsonObj, and on success copies
 * the returned profile fields into settings through saveSettingVal and finishes. The join and
 * find-account buttons only start other activities. registGCM runs in onCreate and fills deviceId,
 * which each login request sends.
 */
package com.selvovel.userman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.calvato.fortunecookiek.main.Intro;
import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.http.HttpActivity;
import com.selvovel.http.HttpConnectThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends HttpActivity implements View.OnClickListener{

	
	private Context context; //activity의 context
	private EditText idText;//아이디 입력창
	private EditText pwText;//비밀번호 입력창

	private Button loginButton;//로그인버튼
	private Button joinButton;//회원가입버튼
	private Button findUserButton;//회원아이디찾기버튼

	private CheckBox autoLoginCheck;//자동로그인 체크박스


	private static final String LOG_TAG = "LoginActivity";

	private String boardName = "secondBoard"; 

	private String url;

	private List names; // 서버 URL로 넘겨줄 변수명
	private List values; // 서버 URL로 넘겨줄 변수에 해당하는 변수값

	private String deviceId;
	private String deviceCat;
	private String deviceNum;
	private String id , pw;

	private String userSeq; // 사용자 시퀀스
	private String userCat; // 사용자 구분
	private String userName; // 사용자 명
	private String birthday;
	private String password;
	private String email;
	
	private String gender; // 사용자 성별
	private String telNum;

	ArrayList<ArrayList<String>> arTags;
	ListView lv;

	public final int LOGIN_STATE_NOMAL = 1000;
	public final int LOGIN_STATE_REQ_LOGIN = 1100;

	private static int STATE;

	/** 
	  * @MethodName: onCreate 
	  * @param savedInstanceState
	  */
	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		this.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// AndUtil is called with a null value for the AUTO_LOGIN key, and its boolean result
		// decides whether to skip this screen.
		boolean autoLogin = AndUtil.getOrSaveSettingBooleanInfo("AUTO_LOGIN", null, LoginActivity.this);
		Log.i(LOG_TAG, "settingVal::::::" + PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet()+ "");

		// finish() does not return from onCreate, so the layout, listeners and GCM setup below
		// still run in the auto-login case.
		if(autoLogin){
			Intent intent = new Intent();
			intent.setClass(this, Intro.class);
			startActivityForResult(intent, 0);
			finish();
		}
		setContentView(R.layout.activity_login);

		//로그인버튼

		loginButton = (Button)findViewById(R.id.loginButton);
		//회원가입버튼

		joinButton = (Button)findViewById(R.id.join_Button);
		//아이디 찾기 버튼

		findUserButton = (Button)findViewById(R.id.find_account_Button);

		loginButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		findUserButton.setOnClickListener(this);

		// STATE is static, so it is reset on each creation to stop a state left by an earlier
		// instance from steering doNext.
		STATE = LOGIN_STATE_NOMAL;

		// The lists are created once and cleared on each login, so every request starts from four
		// fresh pairs.
		names  = new ArrayList(); 
		values = new ArrayList(); 
		registGCM();
	}

	/** 
	  * @MethodName: onClick 
	  * @param v
	  */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.loginButton:
			url = "https://www.server.example:8080/PictureSafe/fcmobilemanagement/mobileLogin.do"; //로그인 var
			String id = 
				((EditText)findViewById(R.id.login_id)).getText().toString();
			String pw = 
				((EditText)findViewById(R.id.login_pw)).getText().toString();
			// Clearing first keeps indices 0 to 3 aligned. Without it, the add(0, ...) calls on a
			// second press would insert in front of the old entries and leave 8 items per list.
			names.clear();
			values.clear();
			names.add(0, "loginId");
			values.add(0, id);
			names.add(1, "password");
			values.add(1, pw);
			names.add(2, "deviceId");
			values.add(2, deviceId);
			names.add(3, "userDeviceCat");
			// The device category is sent as the decimal text of the constant.
			values.add(3, String.valueOf(Constants.MSG_DEVICE_CAT_ANDROID));
			HttpConnectThread task = new HttpConnectThread(url, this);
			task.setSendDataNames(names);
			task.setSendDataValues(values);
			task.execute();
			// doNext's login branch runs only while STATE equals LOGIN_STATE_REQ_LOGIN.
			STATE = LOGIN_STATE_REQ_LOGIN;
			break;
		case R.id.join_Button:
			Intent intent  = new Intent();
			// A Korean device language routes to the consent screen; any other language goes to
			// TotalJoinSelectionActivity.
			if(Locale.getDefault().getLanguage().equals("ko")) {
				intent.setClass(this, Join_Agreement_ac.class);
			} else {
				intent.setClass(this, TotalJoinSelectionActivity.class);
			}
			
			startActivityForResult(intent, 0);
			break;
		case R.id.find_account_Button:
			Intent intent2  = new Intent();
			
			intent2.setClass(this, userFindActivity.class);

			// Request code 1 separates this launch from the join launches, which use 0.
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the fields that doNext copied from a successful response. Birthday is always written,
	 * and an empty value is stored as "". Email, password and gender are written only when
	 * non-empty, so a response without them causes no write for those keys.
	 */
	private void saveSettingVal() {
		
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "true", this); // login 여부
		AndUtil.getOrSaveSettingObjectInfo("userSeq", userSeq, context);
		AndUtil.getOrSaveSettingObjectInfo("userCat", userCat, context);
		AndUtil.getOrSaveSettingObjectInfo("userName", userName, context);
		AndUtil.getOrSaveSettingObjectInfo("birthday", !Util.isEmpty(birthday)?  birthday : "", context);

		if(!Util.isEmpty(email))
			AndUtil.getOrSaveSettingObjectInfo("email", email, context);

		if(!Util.isEmpty(password))
			AndUtil.getOrSaveSettingObjectInfo("password", password, context);

		if(!Util.isEmpty(gender))
			AndUtil.getOrSaveSettingObjectInfo("gender", gender, context);
		
		AndUtil.getOrSaveSettingObjectInfo("loginCat", String.valueOf(Constants.LOGIN_NOMAL), context);
		
		// The changed flag goes through the default SharedPreferences. commit() writes it
		// synchronously before the key set is logged.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("setting_user_info_changed", true);
		editor.commit();
		
		Log.i(LOG_TAG, "settingVal in logoin::::::" + prefs.getAll().keySet()+ "");
		
			
	}
	
	// GCM - Push 수신을 위한 구글 등록 관련 및 Device Info 관련 작업 
	private void registGCM() {

		// gcm 단말기 등록
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// An empty id triggers a registration request; deviceId keeps the value read at this
		// point.
		deviceId = GCMRegistrar.getRegistrationId(this);
		if ("".equals(deviceId)) {
			Log.d("blank value=========", deviceId);
			GCMRegistrar.register(this, new String[]{"YOUR_GCM_SENDER_ID"});
		} else
			Log.d("==============", deviceId);
	}

	/** doNext Method 오버라이드
	 * STATE에 따른 결과 처리
	 *
	 */
	@Override
	protected void doNext()
	{
		// STATE is copied once so the switch works on one fixed value.
		int state = STATE;

		try {
			switch (state) {
			case LOGIN_STATE_NOMAL:
				//받아야 할값이 없음
				break;
			case LOGIN_STATE_REQ_LOGIN:
				JSONObject tempObj = this.jsonObj;
				int loginResult;
				
				// A response without resultInt shows the generic message and leaves the outer
				// switch.
				if(tempObj.has("resultInt")) {
					// A non-numeric resultInt throws NumberFormatException, which the outer catch
					// turns into the generic toast.
					loginResult = Integer.valueOf(tempObj.getString("resultInt"));
				} else {
					Toast msg = Toast.makeText(context, getResources().getString(R.string.login_msg_etc), Toast.LENGTH_LONG);
					msg.show();
					break;
				}
				String msg;
				
				switch (loginResult) {
				case Constants.LOGIN_STATE_LOGIN_FAIL_WRONG_ID: // 로그인 실패 - 아이디 없음
					msg = getResources().getString(R.string.login_msg_login_fail_wrong_id);
					Toast msg1 = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					msg1.show();
					break;
				case Constants.LOGIN_STATE_LOGIN_FAIL_WRONG_PW: // 로그인 실패 - 패스워드 미일치
					msg = getResources().getString(R.string.login_msg_login_fail_wrong_pw);
					Toast msg2 = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					msg2.show();
					break;
				case Constants.LOGIN_STATE_LOGIN_SUCC: // 로그인 성공 !!
					// Missing fields fall back to "-1" for userSeq and userCat and to "" for the
					// rest; saveSettingVal then stores them.
					userSeq   = tempObj.has("userSeq")		  ? tempObj.getString("userSeq"):
							String.valueOf(-1);
					
					birthday  = tempObj.has("birthday")		  ? tempObj.getString("birthday"):
							"";
					userCat   = tempObj.has("userCat")		  ? tempObj.getString("userCat"):
							String.valueOf(-1);
					userName  = tempObj.has("member_user_name")? tempObj.getString("member_user_name"):
							"";
					password  = tempObj.has("member_password")  ? tempObj.getString("member_password"):
							"";
					email     = tempObj.has("member_e_mail")	  ? tempObj.getString("member_e_mail"):
							"";
					gender     = tempObj.has("gender")		  ? tempObj.getString("gender"):
							"";
						msg = getResources().getString(R.string.login_msg_login_succ);
					Toast msg3 = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					msg3.show();
					
					// A NumberFormatException from saving is ignored, so finish() still runs and
					// the login screen closes.
					try { 
						//값저장
						saveSettingVal();
					} catch(NumberFormatException  e){

					}
					finish();
					
					break;
				default:
					msg = getResources().getString(R.string.login_msg_etc);
					Toast msg5 = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					msg5.show();
					break;
				}
				break;
			default:
				break;
			}
		} catch(Exception e) {
			Toast.makeText(context, getResources().getString(R.string.login_msg_etc), Toast.LENGTH_LONG).show();
		}
	}
}
