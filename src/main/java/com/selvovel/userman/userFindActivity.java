/*
 * Lets a user look up a forgotten login ID or request password help by sending a name, an e-mail
 * address and a mode value to a server endpoint. Each of the two forms has an e-mail domain
 * spinner that either fills the e-mail tail field or unlocks it for typing. A button click
 * validates its form, starts an HttpConnectThread with parallel name/value lists and records the
 * request kind in the static STATE. The inherited doNext method then reads the inherited jsonObj
 * and uses STATE to choose how to read the reply.
 */
package com.selvovel.userman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.Util;
import com.selvovel.cproject.constant.Constants;
import com.selvovel.http.HttpActivity;
import com.selvovel.http.HttpConnectThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both buttons itself through onClick and gets server replies through the doNext override
 * of HttpActivity.
 */
public class userFindActivity extends HttpActivity implements View.OnClickListener {
	  private final String LOG_TAG = getClass().getName();

	    /**
	     * Overwritten by each request method just before its HttpConnectThread is created.
	     */
	    private String url;
	    private Context context;

	    private Button findIdButton;
	    private Button findPwButton;

	    /**
	     * Input fields for the two forms: the "4Id" fields feed findId and the "4Pw" fields plus
	     * id4Pw feed findPw.
	     */
	    private EditText userName4Id, userName4Pw;
	    private EditText emailHead4Id, emailTail4Id;
	    private EditText emailHead4Pw, emailTail4Pw;
	    private EditText id4Pw ;

	    private Spinner emailTailSelect4Id;
	    private Spinner emailTailSelect4Pw;
	    /**
	     * Stays as laid out until a find-ID reply holds at least one record; it then shows that
	     * record's loginid.
	     */
	    private TextView idResultTextView;

	    /**
	     * Request codes stored in STATE; doNext branches on them, and any other value takes the
	     * generic failure toast.
	     */
	    public final int WH_STATE_REQ_INIT_SELECT = 2300;
	    public final int WH_STATE_FIND_ID = 2200;
	    public final int WH_STATE_FIND_PW = 2000;
	    public final int WH_STATE_REQ_UPDATE = 2100;
	    /**
	     * Static, so the value is shared by every instance of this activity and is not tied to one
	     * screen.
	     */
	    private static int STATE;


	    @SuppressLint("NewApi")
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        context = this;
	        setContentView(R.layout.activity_user_find_info);

	        findIdButton = (Button) findViewById( R.id.findIdButton );
	        findPwButton = (Button) findViewById( R.id.findPwButton );

	        findIdButton.setOnClickListener(this);
	        findPwButton.setOnClickListener(this);
	        userName4Id = (EditText) findViewById( R.id.userName4Id );

	        emailHead4Id    = (EditText)findViewById( R.id.emailHead4Id );
	        emailTail4Id    = (EditText)findViewById( R.id.emailTail4Id );

	        emailHead4Pw    = (EditText)findViewById( R.id.emailHead4Pw );
	        emailTail4Pw    = (EditText)findViewById( R.id.emailTail4Pw );

	        userName4Pw      = (EditText)findViewById( R.id.userName4Pw );
	        id4Pw            = (EditText)findViewById( R.id.id4Pw );
	        idResultTextView = (TextView)findViewById( R.id.idResultTextView );

	        // Index 0 is the manual-entry label; every other entry is a domain that the spinner
	        // listeners copy into the tail field.
	        ArrayList<String> emailTL = new ArrayList<String>();
	        emailTL.add( "직접입력" );

	        emailTL.add( "dreamwiz.com" );
	        emailTL.add( "empal.com");

	        emailTL.add( "freechal.com");
	        emailTL.add( "gmail.com");

	        emailTL.add( "hanafos.com");
	        emailTL.add( "hanmail.net");

	        emailTL.add( "hanmir.com");
	        emailTL.add( "hitel.net");

	        emailTL.add( "hotmail.com");
	        emailTL.add( "korea.com");

	        emailTL.add( "lycos.co.kr");
	        emailTL.add( "nate.com");

	        emailTL.add( "netian.com");
	        emailTL.add( "naver.com");

	        emailTL.add( "paran.com");
	        emailTL.add( "yahoo.com");
	        emailTL.add( "yahoo.co.kr");

	        // ArrayAdapter 생성 (모양은 simple_spinner_dropdown_item을 사용한다.)
	        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
	        		this,
	        		android.R.layout.simple_spinner_dropdown_item,
	        		emailTL );

	        //id find
	        emailTailSelect4Id = (Spinner)findViewById( R.id.emailTailSelect4Id );
	        emailTailSelect4Id.setPrompt( "이메일선택" );
	        // The same adapter backs both spinners, so both show the same list and positions.
	        emailTailSelect4Id.setAdapter( adapter1 );
	        emailTailSelect4Id.setSelection( 0 ); // index 0: manual input
	        emailTailSelect4Id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	// Child 0 of the spinner is the view showing the current choice; its text is
	            	// the chosen domain and it is recoloured black.
	            	TextView tempT = ((TextView)parent.getChildAt(0));
	            	tempT.setTextColor(Color.BLACK);
	                // On manual entry the field is only re-enabled, so any domain filled in by an
	                // earlier choice stays until the user edits it.
	                if( position == 0 ) {
	                    emailTail4Id.setEnabled(true);
	                } else {
	                	emailTail4Id.setText( "@" + tempT.getText().toString() );
	                	emailTail4Id.setEnabled(false);
	                }
                }

	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {
	            }
	        });

	        //pw find
	        emailTailSelect4Pw = (Spinner)findViewById( R.id.emailTailSelect4Pw );
	        emailTailSelect4Pw.setPrompt( "이메일선택" );
	        // Shares adapter1 with the find-ID spinner, so both lists hold the same entries.
	        emailTailSelect4Pw.setAdapter( adapter1 );
	        emailTailSelect4Pw.setSelection( 0 );
	        emailTailSelect4Pw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	 TextView tempT = ((TextView)parent.getChildAt(0));
	            	 tempT.setTextColor(Color.BLACK);
		                // Same rule as the find-ID spinner: position 0 unlocks the tail, any other
		                // position fills it with "@" plus the domain and locks it.
		                if( position == 0 ) {
		                	emailTail4Pw.setEnabled(true);
	                } else {
	                	emailTail4Pw.setText( "@" + tempT.getText().toString() );
	                	emailTail4Pw.setEnabled(false);
	                }
            }

	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {
	            }
	        });
	    }

	    /**
	     * Validates the find-ID form, then sends userName, email and mode. Any failed check shows
	     * a toast and returns before a request is made.
	     */
	    protected void findId() {
	    	 String userName = userName4Id.getText().toString();
	    	 if(Util.isEmpty(userName)) {
		    		Toast.makeText(
		            		context,
		            		"name " + getResources().getString( R.string.public_user_input_request),
		            		Toast.LENGTH_LONG).show();
		            return;
	    	 }
	    	 String email1 =  emailHead4Id.getText().toString();
	    	 String email1T =  emailTail4Id.getText().toString();

	       // The tail must contain "@": a typed tail of "example.org" is rejected, while
	       // "@example.org" passes.
	       if( Util.isEmpty(email1T) || Util.isEmpty(email1) || email1T.indexOf("@") < 0) {
	    		Toast.makeText(
	            		context,
	            		getResources().getString( R.string.public_wrong_email),
	            		Toast.LENGTH_LONG).show();
	            return;
	       }
	    	List<String> sendDataNames = new ArrayList<String>();
	 	    List<String> sendDataValues = new ArrayList<String>();
	 	    sendDataNames.add("userName");
	 	    sendDataValues.add( userName );
	 	    sendDataNames.add("email");
	 	    // Head and tail are joined with no separator, since the tail already carries the "@".
	 	    sendDataValues.add( email1 + email1T );
	 	   sendDataNames.add("mode");
  	       sendDataValues.add( String.valueOf(Constants.FIND_ID) );
	 	    url = "https://www.app-server.example:8080/PictureSafe/fcmobilemanagement/findUserInfo.do";

	    	// The parallel lists are matched by index, so each name must be added with its value
	    	// at the same position.
	    	HttpConnectThread task = new HttpConnectThread( url, this );
	        task.setSendDataNames( sendDataNames );
	        task.setSendDataValues( sendDataValues );
	        task.execute();
	        // STATE is written after execute(), and doNext relies on it to read the reply as a
	        // JSON array.
	        STATE = WH_STATE_FIND_ID;
	    }

	    /**
	     * Same checks as findId on the password form, plus a required login ID. The sent fields
	     * are userName, email, mode with Constants.FIND_PW, and id.
	     */
	    protected void findPw() {
	    	String userName = userName4Pw.getText().toString();
	    	 if(Util.isEmpty(userName) ) {
		    		Toast.makeText(
		            		context,
		            		"name " + getResources().getString( R.string.public_user_input_request),
		            		Toast.LENGTH_LONG).show();
		            return;
	    	 }

	    	 String email1 =  emailHead4Pw.getText().toString();
	    	 String email1T =  emailTail4Pw.getText().toString();
	       if( Util.isEmpty(email1T) || Util.isEmpty(email1) || email1T.indexOf("@") < 0) {
	    		Toast.makeText(
	            		context,
	            		getResources().getString( R.string.public_wrong_email),
	            		Toast.LENGTH_LONG).show();
	            return;
	       }
	    	List<String> sendDataNames = new ArrayList<String>();
	 	    List<String> sendDataValues = new ArrayList<String>();
	 	    sendDataNames.add("userName");
	 	    sendDataValues.add( userName );
	 	    sendDataNames.add("email");
	 	    sendDataValues.add( email1 + email1T );
	 	   sendDataNames.add("mode");
	        sendDataValues.add( String.valueOf(Constants.FIND_PW) );

	        // The ID is checked only after the lists are filled, but an empty ID still returns
	        // before any request starts.
	        String id = id4Pw.getText().toString();
	        if(  Util.isEmpty(id)) {
	    		Toast.makeText(
	            		context,
	            		"ID " + getResources().getString( R.string.public_user_input_request),
	            		Toast.LENGTH_LONG).show();
	            return;
	    	 }
	        sendDataNames.add("id");
	 	    sendDataValues.add( id);

	 	    url = "https://www.app-server.example:8080/PictureSafe/fcmobilemanagement/findUserInfo.do";
	    	HttpConnectThread task = new HttpConnectThread( url, this );
	        task.setSendDataNames( sendDataNames );
	        task.setSendDataValues( sendDataValues );
	        task.execute();
	        // Tells doNext to read the reply as a JSON object with a "result" key.
	        STATE = WH_STATE_FIND_PW;
	    }

	    /**
	     * Sends each button to its form handler; clicks from other views are ignored.
	     */
	    @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.findIdButton:
				findId();
				break;
			case R.id.findPwButton:
				findPw();
				break;
			default:
				break;
			}
		}

	    /**
	     * Reads the reply in jsonObj according to STATE. JSON errors show a bad-data toast, and
	     * missing resources are only printed.
	     */
	    @Override
		protected void doNext() {
			try {
				if( STATE == WH_STATE_FIND_PW || STATE == WH_STATE_REQ_UPDATE ) {
					// For the password path, jsonData must be an object; if it is an array or
					// missing, the JSONException handler shows the bad-data toast.
					JSONObject tempObj = jsonObj.getJSONObject("jsonData");
					if( tempObj.has("result") ) {
						// Stays empty when STATE has no matching case, so a blank toast would
						// follow.
						String msg = "";
						if(tempObj.getString("result").equals("SUCC")) {
	    					switch (STATE) {
							case WH_STATE_FIND_PW:
								msg = getResources().getString( R.string.MyP_msg_find_pw_success );
								break;
							case WH_STATE_REQ_UPDATE:
								msg =getResources().getString( R.string.public_wrong_extra_data);
								break;
							default:
								break;
							}

							// Only a "SUCC" result closes the screen; other result values show the
							// failure toast and keep the form open. A reply without "result" shows
							// nothing.
							finish();
	    					Toast.makeText(
		                            context,
		                            msg,
		                            Toast.LENGTH_LONG).show();
	            	    } else {
		        			Toast.makeText(
		        	    			context,
		        	    			getResources().getString( R.string.MyP_msg_find_fail ),
		        	    			Toast.LENGTH_LONG).show();
		        		}
	    			}
			   		//id find
			        }else if( STATE == WH_STATE_FIND_ID ) {
			        	JSONArray positionDataArry = null;
						// A reply with no jsonData key counts as bad data and closes the screen.
						if( !jsonObj.has("jsonData") ) {
							Toast.makeText(
		                            context,
		                            getResources().getString( R.string.public_wrong_extra_data),
		                            Toast.LENGTH_LONG).show();
							finish();
			            }
						else {
			                 // A key that is present but JSON null leaves the array null, which
			                 // then takes the failure branch below.
			                 if (jsonObj.has("jsonData")
			                         && !jsonObj.isNull("jsonData")) {
			                         positionDataArry = jsonObj.getJSONArray("jsonData");
			                 }

			                 if (positionDataArry != null
		                             && positionDataArry.length() >= 1) {
			                	 // Only the first record is read: a reply of
			                	 // [{"loginid":"abc"},{"loginid":"def"}] shows "abc" and ignores
			                	 // the rest.
			                	 String resultId =  ((JSONObject)positionDataArry.get(0)).getString("loginid");
			                	 idResultTextView.setText(resultId);
			                	 idResultTextView.setVisibility(TextView.VISIBLE);
			                	 Toast.makeText(
			                             context,
			                             getResources().getString( R.string.MyP_msg_find_id_success),
			                             Toast.LENGTH_LONG).show();
	                     }else {
		        			// An empty or null array shows the failure toast and closes the
		        			// screen.
		        			Toast.makeText(
		        	    			context,
		        	    			getResources().getString( R.string.MyP_msg_find_fail ),
		        	    			Toast.LENGTH_LONG).show();
		        			finish();
		        		}
						}
		        	}
					else {
		        			// Reached when STATE holds none of the find codes.
		        			Toast.makeText(
		        	    			context,
		        	    			getResources().getString( R.string.MyP_msg_find_fail ),
		        	    			Toast.LENGTH_LONG).show();
		        }
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// Any missing key or wrong JSON type in the reply ends here with the bad-data
				// toast.
				Toast.makeText(context, getResources().getString( R.string.public_wrong_extra_data), Toast.LENGTH_LONG).show();
			}
		}
}
