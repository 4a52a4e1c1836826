/*
 * Requires two consents before sign-up. Tapping either image flips its boolean flag and swaps
 * between the check_one and check_two drawables. The next button opens JoinActivity only when both
 * flags are true. The terms flag is checked before the privacy flag, so when neither is agreed
 * only the terms toast appears.
 */
package com.selvovel.userman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvato.fortunecookiek.main.R;

public class Join_Agreement_ac extends Activity implements View.OnClickListener {

	/** Log */
	@SuppressWarnings("unused")
	private final String LOG_TAG = getClass().getName();

	private Context context;
	private static int USER_CAT = -1;

	/** 버튼 - 다음화면으로 */
	private Button nextButton;

	/**  체크박스 - 개인정보취급방침 */
	private ImageView privateInfoAgreement;
	/**  체크박스 - 이용약관 */
	private ImageView usingTermAgreement;

	/** 개인정보 취급방침 체크 */
	private boolean pAgreeYn = false;
	/** 서비스 이용약관 체크 */
	private boolean uAgreeYn = false;

	/** 
	  * @MethodName: onCreate 
	  * @param savedInstanceState
	  */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// context must be assigned here because the toasts in onClick use it.
		context = this;
		setContentView(R.layout.activity_join_agreement_ac); 

		// init layout of screeen ---------------------------------
		privateInfoAgreement = (ImageView)findViewById(R.id.privateInfoAgreement);
		usingTermAgreement   = (ImageView)findViewById(R.id.usingTermAgreement);
		nextButton           = (Button) findViewById(R.id.joinAgreementNextButton);

		nextButton.setOnClickListener(this);
		privateInfoAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap toggles the flag, so a second tap withdraws consent and restores the
				// unchecked image.
				pAgreeYn = !pAgreeYn;
				if(pAgreeYn) {
					privateInfoAgreement.setImageResource(R.drawable.check_two);
				} else {
					privateInfoAgreement.setImageResource(R.drawable.check_one);
				}
			}
		});

		usingTermAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uAgreeYn = !uAgreeYn;
				if(uAgreeYn) {
					usingTermAgreement.setImageResource(R.drawable.check_two);
				} else {
					usingTermAgreement.setImageResource(R.drawable.check_one);
				}

			}
		});
	}

	/** 
	  * @MethodName: onBackPressed 
	  */
	@Override
	public void onBackPressed() {
		// This only defers to the default Back behaviour.
		super.onBackPressed();
	}

	/** 
	  * @MethodName: onClick 
	  * @param v
	  */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joinAgreementNextButton:
			// Each unmet consent breaks out of the switch before the intent is built.
			if(!uAgreeYn) { // 이용약관 확인
				Toast msg = Toast.makeText(context, "서비스 약관에 동의해 주세요", Toast.LENGTH_LONG);
				msg.show();
				break;
			}

			if(!pAgreeYn) { // 개인정보 취급방침 확인
				Toast msg = Toast.makeText(context, "개인정보 취급방침에 동의해 주세요", Toast.LENGTH_LONG);
				msg.show();
				break;
			}
			// Move Join screen
			Intent intent = new Intent();
			intent.setClass(this, JoinActivity.class);
			// Request code 0 is passed; this class reads no result from the join screen.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
