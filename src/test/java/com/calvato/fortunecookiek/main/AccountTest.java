/*
 * Drives the sign-in, sign-up and account-finding screens as a user reaches them, with the app
 * server answering on another thread. Members are made on that server, either through App.member
 * or through the join form, and App.answer runs a click and waits for the toast the reply brings.
 * The default locale steers the join button, so tests set it to Korean where they need the
 * agreement screen.
 */
package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.fortunecookiek.util.AndUtil;
import com.selvovel.userman.JoinActivity;
import com.selvovel.userman.Join_Agreement_ac;
import com.selvovel.userman.LoginActivity;
import com.selvovel.userman.TotalJoinSelectionActivity;
import com.selvovel.userman.userFindActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppRunner.class)
public class AccountTest {

	/**
	 * Read when JUnit builds the instance for each test, before the test changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		// Locale.setDefault is JVM-wide; a Korean default left over would reroute the next test's
		// join button.
		Locale.setDefault(locale);
	}

	private static String says(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void loginChecksIdAndPasswordThenSavesTheSessionAndLinksOn() throws Exception {
		// The returned userSeq is later compared with the one the login screen saves.
		int seq = App.member("loginuser", "secret1", "Lee", "lee@example.com");
		MainListMenu menu = App.menu();
		// Position 4 is the login row while nobody is signed in.
		App.menuItem(menu, 4);
		TotalJoinSelectionActivity signIn = App.next(menu);
		App.click(signIn, R.id.directJoinButton);
		LoginActivity login = App.next(signIn);

		App.type(login, R.id.login_id, "nobody");
		// The id is checked before the password, and each failure has its own message.
		assertEquals(says(R.string.login_msg_login_fail_wrong_id), App.answer(() -> App.click(login, R.id.loginButton)));
		App.type(login, R.id.login_id, "loginuser");
		App.type(login, R.id.login_pw, "badpass");
		assertEquals(says(R.string.login_msg_login_fail_wrong_pw), App.answer(() -> App.click(login, R.id.loginButton)));
		App.type(login, R.id.login_pw, "secret1");
		assertEquals(says(R.string.login_msg_login_succ), App.answer(() -> App.click(login, R.id.loginButton)));
		// Success finishes the screen and saves the session, loginCat being the 0 that App.member
		// posted.
		assertTrue(login.isFinishing());
		assertEquals("true", AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", null, login));
		assertEquals("0", AndUtil.getOrSaveSettingObjectInfo("loginCat", null, login));
		assertEquals(String.valueOf(seq), AndUtil.getOrSaveSettingObjectInfo("userSeq", null, login));
		assertEquals("Lee", AndUtil.getOrSaveSettingObjectInfo("userName", null, login));
		// Every line Robolectric captured from android.util.Log is scanned for the password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the password is not logged", item.msg.contains("secret1"));
		}

		// App.nextClass takes the next started intent, so each click is checked against its own
		// target: the starting locale leads to the sign-in choice, Korean to the agreement screen.
		App.click(login, R.id.join_Button);
		assertEquals(TotalJoinSelectionActivity.class.getName(), App.nextClass(login));
		Locale.setDefault(Locale.KOREA);
		App.click(login, R.id.join_Button);
		assertEquals(Join_Agreement_ac.class.getName(), App.nextClass(login));
		App.click(login, R.id.find_account_Button);
		assertEquals(userFindActivity.class.getName(), App.nextClass(login));
	}

	/**
	 * Reaches the join form, checking that next refuses until both boxes are ticked, terms first.
	 */
	private static JoinActivity agreeAndJoin() throws Exception {
		App.startServer();
		LoginActivity login = App.launch(LoginActivity.class, null);
		Locale.setDefault(Locale.KOREA);
		App.click(login, R.id.join_Button);
		Join_Agreement_ac agreement = App.next(login);
		App.click(agreement, R.id.joinAgreementNextButton);
		assertEquals("서비스 약관에 동의해 주세요", App.toast());
		App.click(agreement, R.id.usingTermAgreement);
		App.click(agreement, R.id.joinAgreementNextButton);
		assertEquals("개인정보 취급방침에 동의해 주세요", App.toast());
		App.click(agreement, R.id.privateInfoAgreement);
		// A second click unticks the box, seen through the resource the shadow drawable was made
		// from.
		App.click(agreement, R.id.privateInfoAgreement);
		assertEquals("unticked again", R.drawable.check_one,
				shadowOf(((ImageView) agreement.findViewById(R.id.privateInfoAgreement)).getDrawable()).getCreatedFromResId());
		App.click(agreement, R.id.privateInfoAgreement);
		App.click(agreement, R.id.joinAgreementNextButton);
		return App.next(agreement);
	}

	/**
	 * Submits a valid form; DatePicker months start at 0, so this is March 5, 1990.
	 */
	private static String join(JoinActivity join, String id, String email) {
		App.type(join, R.id.user_id, id);
		App.type(join, R.id.user_name, "Kim");
		App.type(join, R.id.user_password, "secret1");
		App.type(join, R.id.user_password_chek, "secret1");
		App.type(join, R.id.user_e_mail_one, email);
		App.type(join, R.id.user_e_mail_two, "example.com");
		App.click(join, R.id.btn_man);
		((DatePicker) join.findViewById(R.id.join_birthday)).updateDate(1990, 2, 5);
		return App.answer(() -> App.click(join, R.id.join_ok));
	}

	@Test
	public void joinChecksItsInputInOrderThenTheServerAnswers() throws Exception {
		JoinActivity join = agreeAndJoin();
		// Each row names the view to type into (null for none), its text and the toast after
		// pressing join; the form reports only its first problem, in the order id, name, password,
		// confirmation, email, sex, so each row fixes one field and reveals the next.
		String[][] steps = {
				{null, null, says(R.string.join_screen_text_id) + " : " + says(R.string.public_user_input_request)},
				{"user_id", "ab!", says(R.string.join_msg_req_id_actvt)},
				{"user_id", "joiner1", says(R.string.join_screen_text_name) + " : " + says(R.string.public_user_input_request)},
				{"user_name", "Kim", says(R.string.join_msg_id_req_pw_length)},
				{"user_password", "secret1", says(R.string.join_msg_id_req_pw_confirm)},
				{"user_password_chek", "secret1", says(R.string.join_screen_text_email) + " : " + says(R.string.public_user_input_request)},
				{"user_e_mail_one", "kim", says(R.string.join_screen_text_email) + " : " + says(R.string.public_user_input_request)},
				{"user_e_mail_two", "bad", says(R.string.public_wrong_email)},
				{"user_e_mail_two", "example.com", says(R.string.join_screen_text_sex) + " : " + says(R.string.public_user_select_request)},
		};
		for (String[] step : steps) {
			if (step[0] != null) {
				// getIdentifier turns the view name into its R.id value at run time.
				App.type(join, join.getResources().getIdentifier(step[0], "id", join.getPackageName()), step[1]);
			}
			App.click(join, R.id.join_ok);
			assertEquals(step[2], App.toast());
		}
		// With the sex chosen, the untouched birthday picker is still asked for.
		App.click(join, R.id.btn_girl);
		App.click(join, R.id.join_ok);
		assertEquals(says(R.string.join_screen_text_birthday) + " : " + says(R.string.public_user_select_request), App.toast());

		assertEquals(says(R.string.join_screen_text_join_done), join(join, "joiner1", "kim"));
		assertEquals(Intro.class.getName(), App.nextClass(join));
		// On fresh forms the same id is refused as a double id, and a new id with the same name
		// and email as a double user.
		assertEquals(says(R.string.login_msg_login_fail_double_id), join(App.launch(JoinActivity.class, null), "joiner1", "lee"));
		assertEquals(says(R.string.login_msg_login_fail_double_user), join(App.launch(JoinActivity.class, null), "joiner2", "kim"));
	}

	@Test
	public void findIdAndPasswordByNameAndEmail() throws Exception {
		// Two members share a name but not an email, so only the email tells them apart.
		App.member("finder1", "secret1", "Han", "han@example.com");
		App.member("finder2", "secret1", "Han", "other@example.com");
		LoginActivity login = App.launch(LoginActivity.class, null);
		App.click(login, R.id.find_account_Button);
		userFindActivity find = App.next(login);

		App.click(find, R.id.findIdButton);
		assertEquals("name " + says(R.string.public_user_input_request), App.toast());
		App.type(find, R.id.userName4Id, "Han");
		App.type(find, R.id.emailHead4Id, "han");
		App.type(find, R.id.emailTail4Id, "example.com");
		// A tail without a leading @ is refused as a wrong email here.
		App.click(find, R.id.findIdButton);
		assertEquals(says(R.string.public_wrong_email), App.toast());
		App.type(find, R.id.emailTail4Id, "@example.com");
		assertEquals(says(R.string.MyP_msg_find_id_success), App.answer(() -> App.click(find, R.id.findIdButton)));
		TextView result = find.findViewById(R.id.idResultTextView);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("finder1", result.getText().toString());

		App.type(find, R.id.userName4Pw, "Han");
		App.type(find, R.id.emailHead4Pw, "han");
		App.type(find, R.id.emailTail4Pw, "@example.com");
		App.click(find, R.id.findPwButton);
		// The password search asks for the id when it is empty, even with name and email filled.
		assertEquals("ID " + says(R.string.public_user_input_request), App.toast());
		App.type(find, R.id.id4Pw, "finder2");
		// finder2 has the name but another email, so the search fails.
		assertEquals(says(R.string.MyP_msg_find_fail), App.answer(() -> App.click(find, R.id.findPwButton)));
		App.type(find, R.id.id4Pw, "finder1");
		assertEquals(says(R.string.MyP_msg_find_pw_success), App.answer(() -> App.click(find, R.id.findPwButton)));
		assertTrue(find.isFinishing());
	}
}
