/*
 * Shows a password-change dialog preference and sends the new password to the server.
 * onCreateDialogView builds three password fields and loads the stored user sequence and password.
 * The positive button is rewired in showDialog so that onPositiveClick can check the input without
 * the dialog closing. When the checks pass, an HttpConnectThread posts userSeq and joinPw with
 * this object as its callback. doNext then reads the reply according to the static STATE, and
 * finish saves the new password, masks it in the summary and dismisses the dialog.
 */
package com.selvovel.userman;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.AndUtil;
import com.selvovel.http.HttpConnectThread;
import com.selvovel.http.HttpPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordDialogPreference extends HttpPreference {
	
	private JSONObject mInfoObj;
	private Context context;
	
	private EditText oldPasswdEditText;
	private EditText newPasswdEditText;
	private EditText confirmPasswdEditText;
	/**
	 * Both are loaded from saved settings in onCreateDialogView, so they are only set once the
	 * dialog view has been built.
	 */
	private String userSeq; 
	private String pw; 
	
    public final int MYPAGE_STATE_NOMAL 			= 1000;              
    public final int MYPAGE_STATE_REQ_ID_CHK		= 1100;
    public final int MYPAGE_STATE_ID_CHK_SUCC		= 1110;
    public final int MYPAGE_STATE_ID_CHK_FAIL		= 1120;
    public final int MYPAGE_STATE_REQ_SELECT		= 1000;
    public final int MYPAGE_STATE_REQ_MODIFY		= 1300;
	
	/**
	 * Static, so it is shared by every instance: onPositiveClick sets it just before sending, and
	 * doNext uses it to decide how to read the reply.
	 */
	private static int STATE;

    private String url;
    private final String LOG_TAG = this.getClass().getName();

		
	
	public PasswordDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = getContext();
	}
	
	@Override
	protected View onCreateDialogView() {  
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		oldPasswdEditText = new EditText(getContext());
		oldPasswdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswdEditText.setHint(getContext().getResources().getString(R.string.screen_text_old_pw));
		// Each field gets its own filter instance, and each filter blocks input made up only of
		// spaces.
		oldPasswdEditText.setFilters(new InputFilter[]{spaceCheckFilter()});
		layout.addView(oldPasswdEditText);
		
		newPasswdEditText = new EditText(getContext());
		newPasswdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswdEditText.setHint(hintNewPasswdEditText());
		newPasswdEditText.setFilters(new InputFilter[]{spaceCheckFilter()});
		layout.addView(newPasswdEditText);
		
		confirmPasswdEditText = new EditText(getContext());
		confirmPasswdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswdEditText.setHint(hintConfirmPasswdEditText());
		confirmPasswdEditText.setFilters(new InputFilter[]{spaceCheckFilter()});
		layout.addView(confirmPasswdEditText);
		
		newPasswdEditText.setFocusable(true);
		
		// If nothing is stored, pw stays null and every old-password check fails, because
		// equals(null) is false.
		userSeq	= (String)AndUtil.getOrSaveSettingObjectInfo("userSeq", null, context);
		pw 		= (String)AndUtil.getOrSaveSettingObjectInfo("password", null, context);
		return layout;
		
	}

	@Override  
	protected void showDialog(Bundle state)  
	{  
		// The dialog must already be shown before this point, or getDialog and getButton would
		// have no button to return.
		super.showDialog(state);  

		//PositiveButton 누를시 창 Close를 제어
		((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
		.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Replacing the listener skips the default close on click, so a failed check
				// leaves the dialog open. It closes only through finish or the negative button.
				onPositiveClick(true);
			}
		});
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{		
		if(which==DialogInterface.BUTTON_POSITIVE)
		{
			onPositiveClick(true);
		}
		else if(which==DialogInterface.BUTTON_NEGATIVE)
		{
			dialog.dismiss();
		}
	}
	
	protected void onPositiveClick(boolean positiveResult) 
	{	
		if (positiveResult) 
		{
			String oldPwd 		= 	oldPasswdEditText.getText().toString();
			String newPwd 		= 	newPasswdEditText.getText().toString();
			String confirmPwd 	= 	confirmPasswdEditText.getText().toString();
			
			// The checks run in a fixed order and each shows one toast: blank fields, then new and
			// confirm not matching, then length, then the old password against the stored one.
			if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) 
			{
				Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.public_blank_data), Toast.LENGTH_SHORT);
				
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				
				
			} else 
			{
				if (!newPwd.equals(confirmPwd)) 
				{
					Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.join_msg_id_req_pw_confirm), Toast.LENGTH_SHORT);
					
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();

				}
				else if (!localCheck(newPwd)) 
				{
					Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.join_msg_id_req_pw_length), Toast.LENGTH_SHORT);
					
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else 
				{
					if (!oldPwd.equals(pw)) 
					{
						Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.login_msg_login_fail_wrong_pw), Toast.LENGTH_SHORT);
						
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						
					} 
					else
					{
						List<String> sendDataNames 			= new ArrayList<String>();
						List<String> sendDataValues 		= new ArrayList<String>();
						
			            url 		= "https://www.app-server.example:8080/PictureSafe/fcmobilemanagement/modifyUserInfoProc.do";
			            
			            // STATE is set before execute so that doNext treats the reply as a modify
			            // result.
			            PasswordDialogPreference.STATE 	= MYPAGE_STATE_REQ_MODIFY;
			            
			            sendDataNames.add("userSeq");
			            sendDataValues.add(userSeq);
			            
			            sendDataNames.add("joinPw");
			            sendDataValues.add(newPwd);
			            
		                // Passing this makes doNext the callback for the reply. The parameter
		                // names must match what the server expects.
		                HttpConnectThread task 			= new HttpConnectThread(url, context, this);
		                task.setSendDataNames(sendDataNames);
		                task.setSendDataValues(sendDataValues);
		                task.execute();	
					}
				}
			}
		}		
	}
	
	private String hintNewPasswdEditText() 
	{
		return getContext().getResources().getString(R.string.join_screen_neo_pw);
	}
	
	private String hintConfirmPasswdEditText() 
	{
		return getContext().getResources().getString(R.string.join_screen_text_pw_chk);
	}
	
	/**
	 * The only local rule is length: "abc12" (5 characters) fails and "abc123" (6 characters)
	 * passes.
	 */
	private boolean localCheck(String newPwd) 
	{
		return newPwd.length() >= 6;
	}
	
	private InputFilter spaceCheckFilter(){
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		
				// The regex must match the whole inserted text, so a single typed " " is blocked,
				// while a paste such as "a b" passes through unchanged.
				if( source.toString().matches(" +") ) // 공백이면
				{
					Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.public_no_blank), Toast.LENGTH_SHORT);
					
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					
					// Returning an empty string makes the edit insert nothing, and the existing
					// text stays as it was.
					source = ""; // 입력 막기
				}
				
				return source;
			}
		};
	}
	
	/**
	 * Builds one asterisk per character, for example "secret1" (7 characters) gives "*******", so
	 * the summary shows the length but not the password.
	 */
	private String createSummaryString(String newPwd) 
	{
		StringBuffer sb = new StringBuffer();
		int length = newPwd.length();
		
		for (int i = 0; i < length; ++i) 
		{
			sb.append("*");
		}
		
		return sb.toString();
	}


	@Override
	protected void doNext() 
	{
        try
        {
        	// Replies in any other state are ignored. Only a "jsonData" object whose "result" is
        	// "SUCC" counts as success.
        	if(STATE == MYPAGE_STATE_REQ_MODIFY || STATE == MYPAGE_STATE_NOMAL)
            {
            	JSONObject tempObj = jsonObj.getJSONObject("jsonData");
            	
            	if(tempObj.has("result"))
            	{
            		if(tempObj.getString("result").equals("SUCC"))
            		{
                        switch (STATE) 
                        {
                            default:
                                break;
                                
                            case MYPAGE_STATE_NOMAL:
                            	
                            	// In the normal state the extra data comes from "jsonData1". If it
                            	// is absent, the user is warned and the dialog still goes through
                            	// finish.
                            	if(jsonObj.has("jsonData1"))
                            		mInfoObj 	= jsonObj.has("jsonData1") ? jsonObj.getJSONObject("jsonData1") : null;
                            	else
                            	{
                                	Toast.makeText(context, context.getResources().getString(R.string.public_wrong_extra_data), Toast.LENGTH_LONG).show();
                                	finish();
                            	}
                                                           	
                                break;
                                
                            
                            case MYPAGE_STATE_REQ_MODIFY:
                            	
                            	Toast.makeText(context, context.getResources().getString(R.string.public_success_modification), Toast.LENGTH_LONG).show();
                            	// finish is reached only after the server answers with success, so
                            	// the stored password changes only then.
                            	finish();
                            	break;
                        }
            		}
            		else
            			Toast.makeText(context, context.getResources().getString(R.string.public_wrong_extra_data), Toast.LENGTH_LONG).show();
            	}
            }
        }
        catch(Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.public_wrong_extra_data), Toast.LENGTH_LONG).show();
        }
	}

	protected void finish() 
	{
		// Reads the new-password field again at this point, so the saved value and the summary
		// both reflect whatever the field holds when the reply arrives.
		AndUtil.getOrSaveSettingObjectInfo("password", newPasswdEditText.getText().toString(), context);
		setSummary(createSummaryString(newPasswdEditText.getText().toString()));
		getDialog().dismiss();
	}	

	
}
