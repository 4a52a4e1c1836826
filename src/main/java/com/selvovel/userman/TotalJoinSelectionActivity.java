/*
 * Offers three ways to join: Facebook login, Kakao login, or a direct join that hands off to
 * LoginActivity. Each social path writes into the same fields (loginId, userName, loginCat,
 * email1, birthday, telNum) and then calls settingLoginVal, which posts them through
 * HttpConnectThread. doNext then reads resultInt from the inherited jsonObj. On a code from 1 to 4
 * it stores the values with saveSettingVal and closes the activity. The Facebook path must get its
 * Graph reply, and the Kakao path its session and profile, before the request is sent.
 */
package com.selvovel.userman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.AndUtil;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.http.HttpActivity;
import com.selvovel.http.HttpConnectThread;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login fields below are shared by both social paths, so whichever callback finishes last
 * overwrites what the other one set before settingLoginVal reads them.
 */
public class TotalJoinSelectionActivity extends HttpActivity{
	private final String LOG_TAG = this.getClass().getName();
	private Context mContext;
	/**
	 * Starts empty, and the Kakao path never sets it, so a Kakao join sends an empty member_e_mail
	 * unless a Facebook reply filled it earlier.
	 */
	String email1 = "";
	
	private boolean facebookClickYn;
	/**
	 * While false, every Toast guarded by this flag is skipped, leaving only the log lines.
	 */
	private boolean debug = false;
	private ProfileTracker profileTracker;
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private FacebookCallback<LoginResult> basicCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult token) {
			token.getAccessToken();
			Profile profile = Profile.getCurrentProfile(); 
		}
		@Override
		public void onCancel() {		}
		@Override
		public void onError(FacebookException e) {		}
	};
	/**
	 * Starts as the normal-login constant and is replaced by the Facebook or Kakao constant just
	 * before each join request.
	 */
	private String loginCat = String.valueOf(Constants.LOGIN_NOMAL);
	/**
	 * Only the Facebook path sets birthday, and only when the reply has one; otherwise it stays
	 * null and settingLoginVal leaves the field out.
	 */
	private String loginId, userName, profileUrl, telNum, gender, birthday;
	private String userCat;
	private TextView textView;
	private String kUserName, userId, userSeq;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		
		facebookClickYn = false;
		// The SDK is initialised before the layout, which holds the Facebook LoginButton, is
		// inflated.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_join_selection);
		
		textView = (TextView) findViewById(R.id.textView);
        	        
        // If a Facebook token and profile survive from an earlier session, the join request is
        // sent right away, without the button being pressed.
        if(AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
	        this.displayMessage(Profile.getCurrentProfile(), this);
		}
        
		/* BEGIN - 0001. facebook login */
		callbackManager = CallbackManager.Factory.create();

        // The tracker does nothing on change; it is started here and must be stopped in onDestroy.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        accessTokenTracker.startTracking();
        
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
        // Email and birthday are requested but may not be granted, which is why the Graph reply
        // below is read with has() checks for those keys.
        loginButton.setReadPermissions("public_profile", "email", "user_birthday");

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	// The profile fields come from an asynchronous Graph "me" request, so
            	// settingLoginVal runs from its completion callback, not from onSuccess itself.
            	GraphRequest request = GraphRequest.newMeRequest(
            		loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            			@Override
            			public void onCompleted( JSONObject object, GraphResponse response) {
            				// a failed request (network error) has no JSON object
            				if (response.getJSONObject() == null) return;
            				try {
            					// id and name are read without has(): if either is missing, get()
            					// throws JSONException, the rest of the block is skipped, and
            					// settingLoginVal still runs with whatever the fields held before.
            					loginId = (String) response.getJSONObject().get("id");
            					userName = (String) response.getJSONObject().get("name");
            					
            					
            					email1 = response.getJSONObject().has("email") ? (String) response.getJSONObject().get("email") : "";
            					gender 	= response.getJSONObject().has("gender") ? (String) response.getJSONObject().get("gender") : "";
            					if (response.getJSONObject().has("birthday")){
            						// The Graph date is reparsed into the server's format, e.g.
            						// "03/15/1990" becomes "1990-03-15".
            						Date tdBirthday = Util.stringToDate((String)response.getJSONObject().get("birthday"),"MM/dd/yyyy");
            						birthday = Util.dateToString(tdBirthday, "yyyy-MM-dd");
            					}
            					loginCat = String.valueOf(Constants.LOGIN_FACEBOOK);//1.페이스북로그인
            					textView.setText("facebook : " + userName);	
            					if (debug){
	            					Toast.makeText(TotalJoinSelectionActivity.this,
	            						      "facebook login success!" + response.getJSONObject(), Toast.LENGTH_SHORT).show();
            					}
            				} catch (JSONException e) {
            					e.printStackTrace();
            				}
            				// The request is only sent while the activity is not finishing, since
            				// the activity is handed to HttpConnectThread.
            				if( TotalJoinSelectionActivity.this != null && !TotalJoinSelectionActivity.this.isFinishing()){
            					settingLoginVal(TotalJoinSelectionActivity.this);
            				}
            			}
            		}
            	);
            	Bundle parameters = new Bundle();
        		parameters.putString("fields", "id,name,email,gender, birthday");
            	request.setParameters(parameters);
            	request.executeAsync();
            }

            @Override
            public void onCancel() {
            	if (debug){
					Toast.makeText(TotalJoinSelectionActivity.this,
						      "facebook cancel!", Toast.LENGTH_SHORT).show();
      			}
            }

            @Override
            public void onError(FacebookException exception) {
            	if (debug){
					Toast.makeText(TotalJoinSelectionActivity.this,
						      "facebook error", Toast.LENGTH_SHORT).show();
            	}
            	Log.e(LOG_TAG, exception.getMessage());
            }
        });
        
        loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				facebookClickYn = true;
			}
		});        
        /* END   - 0001. facebook login */
				/* BEGIN - 0002. direct Join */
				Button directJoinButton = (Button) findViewById(R.id.directJoinButton);
				directJoinButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Direct join opens LoginActivity and finishes this screen, so Back does
						// not return here.
						Intent intent = new Intent(TotalJoinSelectionActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});				
				/* END   - 0002. direct Join */
		/* BEGIN - 0003. Kakao Login */
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
    	// getLine1Number can return null or an empty string; either is sent as phoneNum and later
    	// saved as is.
    	telNum = telManager.getLine1Number();
    	
    	// Kakao login is wired up only when the Kakao app is installed; otherwise its button is
    	// hidden and no session callback is registered.
    	if (AndUtil.appInstalledOrNot(mContext, "com.kakao.talk")){
	    	getAppKeyHash();
	    	isKakaoLogin();
    	}else{
    		com.kakao.usermgmt.LoginButton btn = (com.kakao.usermgmt.LoginButton)findViewById(R.id.com_kakao_login);
    		btn.setVisibility(View.GONE);
    	}
		/* END   - 0003. Kakao Login */
	}
	
	@Override
	protected void onDestroy() {
		accessTokenTracker.stopTracking();
		super.onDestroy();
	}

	/**
	 * Fills the shared fields from a cached Facebook profile, sends the join request unless
	 * parentAct is finishing, and shows the name.
	 */
	private void displayMessage(Profile profile, Activity parentAct){
		if(profile != null){
			this.userName = profile.getName();
			this.loginId = profile.getId();
			this.loginCat = String.valueOf(Constants.LOGIN_FACEBOOK);//1.페이스북로그인
			if( parentAct != null && ! parentAct.isFinishing()){
				this.settingLoginVal(TotalJoinSelectionActivity.this);
			}
			this.textView.setText(profile.getName());
		}
	}
	/**
	 * Returns the Base64 of a SHA digest of the first signing certificate; Base64.DEFAULT appends
	 * a line break. Returns "" when there are no signatures or either exception occurs.
	 */
	public String getKeyHash(final Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);
	        Signature[] signatures = packageInfo.signatures;
	        // only the first signature is hashed
	        if (signatures.length != 0) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signatures[0].toByteArray());
	            final String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	            Log.i(LOG_TAG+"KeyHash:%s", keyHash);
	            return keyHash;
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    	Log.i(LOG_TAG+"getKeyHash Error:%s", e.getMessage());
	    } catch (NoSuchAlgorithmException e) {
	    	Log.i(LOG_TAG+"getKeyHash Error:%s", e.getMessage());
	    }
	    return "";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Kakao session gets the result first. Only when it does not handle it does the
		// Facebook callbackManager see it, and that is how the LoginButton result reaches the
		// callback registered in onCreate.
		if (!Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			// kakao lisk 가 아닐때 페이스북 callback 핸들러 추가
			super.onActivityResult(requestCode, resultCode, data);
			callbackManager.onActivityResult(requestCode, resultCode, data);
			Log.d("myLog", "requestCode  " + requestCode);
			Log.d("myLog", "resultCode" + resultCode);
			Log.d("myLog", "data  " + data);
		} 
	}
	/* Kakao Login */
	private ISessionCallback kakaoCallback;
	
	/**
	 * Registers the session callback; once the Kakao session opens, SessionCallback calls
	 * KakaorequestMe to fetch the profile.
	 */
	private void isKakaoLogin(){
		kakaoCallback = new SessionCallback();
		Session.getCurrentSession().addCallback(kakaoCallback);
	}
	
	/**
	 * Asks Kakao for the user's profile; on success it fills the shared fields and sends the same
	 * join request as the Facebook path.
	 */
	protected void KakaorequestMe() {
		UserManagement.requestMe(new MeResponseCallback() {
		 @Override
		 public void onFailure(ErrorResult errorResult) {
		   int ErrorCode = errorResult.getErrorCode();
		   // Only the client error code -777 gets a user-visible Toast; every other failure is
		   // just logged.
		   int ClientErrorCode = -777;
		   if (ErrorCode == ClientErrorCode) {
		     Toast.makeText(getApplicationContext(), "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
		   } else {
		     Log.d("TAG","오류로 카카오로그인 실패 ");
		   }
		 }
		 @Override
		 public void onSessionClosed(ErrorResult errorResult) {
		   Log.d("TAG","오류로 카카오로그인 실패 ");
		 }
		 @Override
		 public void onSuccess(UserProfile userProfile) { //로그인 성공
			 // The Kakao reply supplies no email or birthday, so those fields keep any earlier
			 // values or their defaults.
			 profileUrl = userProfile.getProfileImagePath();
			 userId = String.valueOf(userProfile.getId());
			 kUserName = userProfile.getNickname();
			 userName = kUserName;
			 // Called after userName is set, because it displays that value.
			 setLayoutText();
			 loginId = userId;
			 loginCat = String.valueOf(Constants.LOGIN_KAKAO);
			 
			 if( TotalJoinSelectionActivity.this != null && ! TotalJoinSelectionActivity.this.isFinishing()){
				 settingLoginVal(TotalJoinSelectionActivity.this);
			 }
		 }
		 @Override
		 public void onNotSignedUp() {
		 }
		});
	}
	
	/**
	 * Bridges Kakao session events: an opened session leads to the profile request, and a failed
	 * open is only logged.
	 */
	private class SessionCallback implements ISessionCallback {
		@Override
		public void onSessionOpened() { //로그인 성공시
		  Log.d("TAG","세션 오픈됨");  
		  if (debug){
		  	Toast.makeText(getApplicationContext(), "세션 오픈됨", Toast.LENGTH_SHORT).show();
		  }
		  KakaorequestMe(); //사용자 정보 받아오기 위해 서버에 요청
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			if (debug){
				Toast.makeText(getApplicationContext(), "세션 오픈 실패", Toast.LENGTH_SHORT).show();
			}
			if(exception != null) {
				Log.d("TAG",exception.getMessage());
			}
		}
	}//end kakao Login 

	/**
	 * Shows the Kakao name in the text view; the debug Toast also shows userId.
	 */
	private void setLayoutText(){
		if (debug){
			Toast.makeText(getApplicationContext(), "카카오 login:" + userId + ":" + kUserName, Toast.LENGTH_SHORT).show();  
		}
		textView.setText("kakao : " + userName);
		
	}
	
	/* Etc Setting Val */
	private void getAppKeyHash() {
	    // Unlike getKeyHash, this logs a hash for every signature and returns nothing; any
	    // exception is caught and logged.
	    try {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.d("Hash key", keyHash);
	        }
	    } catch (Exception e) {
	        Log.e("name not found", e.toString());
	    }
	}
	
	/**
	 * Builds two parallel lists in which the name at index i pairs with the value at index i, so
	 * each add must stay paired. Values such as a null telNum are passed on unchanged.
	 */
	private void settingLoginVal(Activity parentAct){
		String loginUrl = "https://www.service.example:8080/PictureSafe/fcmobilemanagement/mobileJoin.do";
		List<String> sendDataNames 	= new ArrayList<String>();
		List<String> sendDataValues = new ArrayList<String>();
		sendDataNames.add("member_user_name");
		sendDataValues.add(userName);
		sendDataNames.add("member_id");
		sendDataValues.add(loginId);
		sendDataNames.add("loginCat");
		sendDataValues.add(loginCat);
		sendDataNames.add("member_e_mail");
		sendDataValues.add(email1);

		// birthday is sent only when present, so a join with no birthday posts five pairs instead
		// of six.
		if (!Util.isEmpty(birthday)){
			sendDataNames.add("birthday");
			sendDataValues.add(birthday);
		}


		sendDataNames.add("phoneNum");
		sendDataValues.add(telNum);
		HttpConnectThread task = new HttpConnectThread( loginUrl, parentAct);
		task.setSendDataNames(sendDataNames);
		task.setSendDataValues(sendDataValues);
		task.execute();
	}
	/**
	 * Saves the login result into the app's settings: LOGIN_STATE "true", the server's userSeq and
	 * the sent values. A null birthday is stored as "".
	 */
	private void saveSettingVal(){
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", 	"true", this);
		if (debug){
			Toast.makeText(getApplicationContext(), "totaljoin login_state:true", Toast.LENGTH_SHORT).show();
		}
		AndUtil.getOrSaveSettingObjectInfo("userSeq", 		userSeq, mContext);
		AndUtil.getOrSaveSettingObjectInfo("telNum", 		telNum, mContext);
		AndUtil.getOrSaveSettingObjectInfo("loginCat", 		loginCat, mContext);
		AndUtil.getOrSaveSettingObjectInfo("userName", 		userName, mContext);
		AndUtil.getOrSaveSettingObjectInfo("loginId", 		loginId, mContext);
		AndUtil.getOrSaveSettingObjectInfo("email1", 		email1, mContext);
		AndUtil.getOrSaveSettingObjectInfo("birthday", 		Util.isEmpty(birthday)? "" : birthday, mContext);
		
		SharedPreferences pref 	= PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor edit1 = pref.edit();
        // This flag in the default preferences marks that the saved user info has changed.
        edit1.putBoolean("setting_user_info_changed", true);   
        // commit writes synchronously, so the flag is stored before doNext finishes the activity.
        edit1.commit();

        Log.i(LOG_TAG, "settingVal in logoin::::::" + pref.getAll().keySet());
	}

    @Override
    protected void doNext() {
  		try {
			JSONObject resultT = jsonObj;
			int resultI = -1;
			if (resultT != null && resultT.has("resultInt")){
				// Going through String.valueOf accepts resultInt as either a JSON number or a
				// numeric string.
				resultI = Integer.valueOf(String.valueOf(resultT.get("resultInt")));
			}			
			switch (resultI) {
				case 1:
				case 2:
				case 3:
				case 4:
					// A missing userSeq throws JSONException here, before saveSettingVal, so
					// nothing is saved and the catch below shows the generic message.
					userSeq = String.valueOf(resultT.get("userSeq"));
					saveSettingVal();
					Toast.makeText(TotalJoinSelectionActivity.this, getResources().getString(R.string.login_msg_login_succ) , Toast.LENGTH_SHORT).show();
					finish();
					
					break;
				default :
					Toast.makeText(TotalJoinSelectionActivity.this, getResources().getString(R.string.login_msg_etc) , Toast.LENGTH_SHORT).show();
					break;
				}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(TotalJoinSelectionActivity.this, getResources().getString(R.string.login_msg_etc) , Toast.LENGTH_SHORT).show();
		}
    }
	
};
