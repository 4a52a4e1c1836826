/*
 * Collects sign-up details on a form, checks them in a fixed order when the confirm button is
 * pressed, and posts them through HttpConnectThread to the join endpoint. The gender buttons, the
 * birthday DatePicker listener and the email-domain Spinner write into fields (sex, birthday,
 * user_e_mail_two) that onClick reads later, so the user must use those widgets before submitting
 * or validation stops. onClick sets the static STATE before starting the request. doNext is the
 * HttpActivity hook that reads the inherited jsonObj; it branches on STATE to show a result toast
 * and, when the join succeeds, opens Intro.
 */
package com.selvovel.userman;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvato.fortunecookiek.main.Intro;
import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.http.HttpActivity;
import com.selvovel.http.HttpConnectThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinActivity extends HttpActivity implements View.OnClickListener {

	/** Log */
	@SuppressWarnings("unused")
	private final String LOG_TAG = getClass().getName();

	/** 성별버튼 여성 */
	Button girl_btn; 	

	/** 성별버튼 남성 */
	Button man_btn;

	/** ID 입력칸 */
	EditText user_id;

	/** 비밀번호1 입력칸 */
	EditText user_password;
	/** 비밀번호2 입력칸 */
	EditText user_password_chek;

	/** 이름 입력칸 */
	EditText user_name;

	/** e-mail1 입력칸 */
	EditText user_e_mail_one;
	/** e-mail2 입력칸 */
	EditText user_e_mail_two;

	/** 생년월일 입력칸 */
	private DatePicker birthdayD;

	/** 조숭마당 동의여부 */
	ImageView soosin_yes;
	ImageView soosin_no;

	Button join_ok;  

	private Context context;

	/** 
	  * @MethodName: onCreate 
	  *		define super.onCreate method
	  * @param savedInstanceState
	  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; otherwise those lookups find
		// no views and the listener setup fails.
		setContentView(R.layout.activity_join_ac); 




		user_id = (EditText) findViewById(R.id.user_id); 
		user_password = (EditText) findViewById(R.id.user_password);
		user_password_chek = (EditText) findViewById(R.id.user_password_chek);  
		user_name = (EditText) findViewById(R.id.user_name);
		user_e_mail_one = (EditText) findViewById(R.id.user_e_mail_one);
		user_e_mail_two = (EditText) findViewById(R.id.user_e_mail_two);

		// 성별 클릭 버튼 설정 
		man_btn = (Button) findViewById(R.id.btn_man);	// 남 버튼
		girl_btn = (Button) findViewById(R.id.btn_girl); // 여 버튼

		// 확인 버튼 
		join_ok = (Button) findViewById(R.id.join_ok);

		// The two gender buttons act as a pair, and each click turns on its own background and
		// turns off the other's.
		man_btn.setOnClickListener(new View.OnClickListener() { //남자버튼 클릭 정보

			@Override
			public void onClick(View v) {

				man_btn.setBackgroundResource(R.drawable.left_combo_on); // 남 버튼 활성화
				girl_btn.setBackgroundResource(R.drawable.right_combo_off); // 여 버튼 비활성화

				// This value is what the gender check in onClick tests, and it is sent as
				// member_sex.
				sex = "남";

			}
		});

		girl_btn.setOnClickListener(new View.OnClickListener() { //여자버튼 클릭정보 

			@Override
			public void onClick(View v) {

				girl_btn.setBackgroundResource(R.drawable.right_combo_on); // 여 버튼 활성화
				man_btn.setBackgroundResource(R.drawable.left_combo_off); // 남 버튼 비활성화

				// This replaces any earlier "남", so the last button pressed decides the value that
				// is sent.
				sex = "여";
			}
		});
		// The confirm button is handled by this activity's onClick, which switches on the view id.
		join_ok.setOnClickListener(this);

		//생년월일 달력설정 
		birthdayD = (DatePicker) findViewById(R.id.join_birthday);
		// Setting the maximum to now minus one day means today and any later date cannot be chosen
		// as a birthday.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		birthdayD.setMaxDate(c.getTimeInMillis());
		// init reuses the picker's current date so that only the listener is attached. birthday is
		// assigned only inside this listener, so it stays unset until the user actually changes
		// the date.
		birthdayD.init(birthdayD.getYear(), birthdayD.getMonth(), birthdayD.getDayOfMonth(), new DatePicker.OnDateChangedListener(){
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				// Calendar months and DatePicker's monthOfYear are both zero-based, so the value
				// passes straight through; monthOfYear 0 is formatted as "01" in the MM field.
				c.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				birthday = df.format(c.getTime());
			}
		});


		/*이메일 관련코드*/
		List<String> emailTL = new ArrayList<String>();
		// Entry 0 is the direct-input label; the selection listener treats position 0 as "user
		// types the domain".
		emailTL.add(getResources().getString(R.string.join_screen_text_email_direct));
		emailTL.add("dreamwiz.com");
		emailTL.add("empal.com");
		emailTL.add("freechal.com");
		emailTL.add("gmail.com");
		emailTL.add("hanafos.com");
		emailTL.add("hanmail.net");
		emailTL.add("hanmir.com");
		emailTL.add("hitel.net");
		emailTL.add("hotmail.com");
		emailTL.add("korea.com");
		emailTL.add("lycos.co.kr");
		emailTL.add("nate.com");
		emailTL.add("netian.com");
		emailTL.add("naver.com");
		emailTL.add("paran.com");
		emailTL.add("yahoo.com");
		emailTL.add("yahoo.co.kr");

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, emailTL);

		emailTailSelect = (Spinner)findViewById(R.id.emailTailSelect);
		emailTailSelect.setPrompt("");
		emailTailSelect.setAdapter(adapter1);


        emailTailSelect.setBackgroundResource(R.drawable.menu_button);
		// Starting at position 0 leaves user_e_mail_two editable until a listed domain is picked.
		emailTailSelect.setSelection(0); // 기본값 직접입력
		emailTailSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Child 0 of the spinner is the view that shows the current selection. The cast
				// works because the dropdown item layout is a TextView.
				TextView tempT = (TextView) parent.getChildAt(0);

	            view.setBackgroundColor(Color.TRANSPARENT);
	            tempT.setTextColor(Color.BLACK); 

				// For direct input, the field is only re-enabled, and any text already copied into
				// it stays.
				if(position == 0) {

					user_e_mail_two.setEnabled(true);

				}else {
					user_e_mail_two.setText(tempT.getText().toString());
					user_e_mail_two.setEnabled(false);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});



	}

	/** 
	  * @MethodName: onClick 
	  * @param view
	  */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each failed check shows a toast and breaks out, so only the first failing rule is
		// reported and no request is sent. The order is: id, id characters, name, password length,
		// password match, email parts, email format, gender, birthday.
		case R.id.join_ok:  //확인 버튼을 눌렀을시 동작해야할것
			// 입력 확인 --------------------------------------------
			
			if(Util.isEmpty(user_id.getText().toString())) {
				Toast msg = Toast.makeText(this, getResources().getString(R.string.join_screen_text_id) + " : " + getResources().getString(R.string.public_user_input_request), Toast.LENGTH_SHORT);
				msg.show();
				break;
			} else if(!Util.checkInputOnlyNumberAndAlphabet(user_id.getText().toString())) {
				Toast msg = Toast.makeText(this, getResources().getString(R.string.join_msg_req_id_actvt), Toast.LENGTH_SHORT);
				msg.show();
				break;
			} else if(Util.isEmpty(user_name.getText().toString())) {
				Toast msg = Toast.makeText(this, getResources().getString(R.string.join_screen_text_name) + " : " + getResources().getString(R.string.public_user_input_request), Toast.LENGTH_SHORT);
				msg.show();
				break;
			} // 비밀번호 조건 확인 
			else {
				// Length is counted after trimming, so "  abcde " counts as 5 characters and is
				// rejected.
				String password = user_password.getText().toString().trim();
				if(Util.isEmpty(password) || password.length() < 6) {
					Toast msg = Toast.makeText(this, getResources().getString(R.string.join_msg_id_req_pw_length), Toast.LENGTH_SHORT);
					msg.show();
					break;
				}
			}
			// The match test compares the untrimmed texts, so "abc123 " and "abc123" count as
			// different here even though both pass the length check.
			if(!user_password.getText().toString().equals(user_password_chek.getText().toString())) { 

				Toast msg = Toast.makeText(this, getResources().getString(R.string.join_msg_id_req_pw_confirm), Toast.LENGTH_SHORT);
				msg.show();
				break;
			}else {

				String emailH = user_e_mail_one.getText().toString();
				String emailT = user_e_mail_two.getText().toString();
				
				// Both the local part and the domain are required before the two are joined with
				// "@".
				if(Util.isEmpty(emailH) || Util.isEmpty(emailT)) { 
					Toast msg = Toast.makeText(this, getResources().getString(R.string.join_screen_text_email) 
							+ " : " + getResources().getString(R.string.public_user_input_request), Toast.LENGTH_SHORT);
					msg.show();
					break;
				}
				
				String email = emailH + "@" + emailT;
				
				if(!Util.checkEmail(email)) {
					Toast msg = Toast.makeText(this, getResources().getString(R.string.public_wrong_email), Toast.LENGTH_SHORT);
					msg.show();
					break;
				}


				if(Util.isEmpty(sex)) {
					Toast msg = Toast.makeText(this, getResources().getString(R.string.join_screen_text_sex) 
							+ " : " + getResources().getString(R.string.public_user_select_request), Toast.LENGTH_SHORT);
					msg.show();
					break;
				}


				// UTF-8 is a charset that every Java platform must support. The catch is there
				// only because URLEncoder.encode declares a checked exception.
				try {
					Encoder_name = URLEncoder.encode(user_name.getText().toString(), "UTF-8");
					Encoder_sex = URLEncoder.encode(sex, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if(Util.isEmpty(birthday)) {
					Toast msg = Toast.makeText(this, getResources().getString(R.string.join_screen_text_birthday) 
							+ " : " + getResources().getString(R.string.public_user_select_request), Toast.LENGTH_SHORT);
					msg.show();
					break;
				}

				loginUrl = "https://www.server.example:8080/PictureSafe/fcmobilemanagement/mobileJoin.do";

				// Names and values are paired by index, so each add to one list must be followed
				// by the matching add to the other.
				List sendDataNames = new ArrayList(); 
				List sendDataValues = new ArrayList(); 

				sendDataNames.add("member_user_name"); 
				// Name, id and password are sent trimmed; the email is sent exactly as it was
				// joined above.
				sendDataValues.add(user_name.getText().toString().trim());

				sendDataNames.add("member_id");		
				sendDataValues.add(user_id.getText().toString().trim()); 

				sendDataNames.add("member_password");		
				sendDataValues.add(user_password.getText().toString().trim());

				sendDataNames.add("member_e_mail");	
				sendDataValues.add(email);

				sendDataNames.add("member_soosin");	
				sendDataValues.add(soosin);

				sendDataNames.add("member_sex");		
				sendDataValues.add(sex);

				sendDataNames.add("birthday");		
				sendDataValues.add(birthday);


				sendDataNames.add("loginCat");	
				// The login category is sent as the decimal text of Constants.LOGIN_NOMAL.
				sendDataValues.add(String.valueOf(Constants.LOGIN_NOMAL));

				// STATE must be set before the request starts so that doNext takes the join branch
				// when it reads the response.
				STATE = LOGIN_STATE_REQ_JOIN;
				HttpConnectThread task = new HttpConnectThread(loginUrl, this);
				task.setSendDataNames(sendDataNames);
				task.setSendDataValues(sendDataValues);
				task.execute();
				break;




			}
		default:
			break;
		}

	}

	private String birthday;
	String sex;
	String sex_ui;
	String soosin;
	String loginUrl = "";

	/**
	 * These codes are compared against STATE in doNext.
	 */
	public final int LOGIN_STATE_NOMAL = 1000;
	public final int LOGIN_STATE_REQ_ID_CHK = 1100;
	public final int LOGIN_STATE_ID_CHK_SUCC = 1110;
	public final int LOGIN_STATE_ID_CHK_FAIL = 1120;
	public final int LOGIN_STATE_REQ_JOIN = 1300;

	/**
	 * STATE is static, so every JoinActivity instance shares it. Its initial value 0 matches none
	 * of the codes, so doNext runs the else branch unless a join was requested.
	 */
	private static int STATE;
	private Spinner emailTailSelect;
	String Encoder_name;
	String Encoder_sex;

	@Override
	protected void doNext()
	{
		try {
			if(STATE == LOGIN_STATE_REQ_JOIN) {
				JSONObject resultT = this.jsonObj;
				// The -1 default sends a missing object or a missing resultInt key to the default
				// toast. Going through String.valueOf accepts both a JSON number and a string, so
				// 2 and "2" both become 2.
				int resultI = -1;

				if(resultT != null && resultT.has("resultInt")) {
					resultI = Integer.valueOf(String.valueOf(resultT.get("resultInt"))) ;
				}
				String msg = "";
				Toast msgN;
				switch (resultI) {
				case 1:
					// 가입 완료
					msg = getResources().getString(R.string.join_screen_text_join_done);
					msgN = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
					msgN.show();

					// On success, Intro is started and this form is finished, so Back does not
					// return to the filled-in form.
					Intent intent = new Intent(this, Intro.class);

					startActivity(intent);
					this.finish();
					break;
				case 2:
					// 중복 아이디
					msg = getResources().getString(R.string.login_msg_login_fail_double_id);
					msgN = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
					msgN.show();
					break;
				// Codes 3 and 4 share one message.
				case 3:
				case 4:
					// 중복 사용자
					msg = getResources().getString(R.string.login_msg_login_fail_double_user);
					msgN = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
					msgN.show();
					break;
				default:
					// 그외
					msg = getResources().getString(R.string.public_wrong_extra_data);
					msgN = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
					msgN.show();
					break;
				}

			} else {
				// This branch expects a "jsonData" array; a non-empty array shows
				// join_msg_id_invalid and an empty one shows join_msg_id_valid.
				JSONArray resultT = jsonObj.getJSONArray("jsonData");	
				int arrLen = resultT.length();
				
				if(arrLen > 0) {
					Toast msg = Toast.makeText(context, getResources().getString(R.string.join_msg_id_invalid), Toast.LENGTH_LONG);
					msg.show();
				} else {
					Toast msg = Toast.makeText(context, getResources().getString(R.string.join_msg_id_valid), Toast.LENGTH_LONG);
					msg.show();
				}
			} 

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
