package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

import com.selvovel.userman.LoginActivity;

import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts screens as the app reaches them, with the app-server replacement running. */
final class App {

	private static AppServer server;

	private App() {
	}

	static synchronized void startServer() throws Exception {
		if (server == null) {
			server = new AppServer(Paths.get("stubs/messages.tsv"));
			try {
				server.start();
			} catch (BindException alreadyRunning) {
				// another test sandbox of this JVM started it
			}
		}
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The app's start: the launcher activity from the package manager, as Android starts it. */
	static Intro intro() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return (Intro) launch(Intro.class, launch);
	}

	/** Intro, then a tap on its image: the menu. */
	static MainListMenu menu() {
		Intro intro = intro();
		View image = intro.findViewById(R.id.ImageView01);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		return (MainListMenu) next(intro);
	}

	/** The activity that from started last, created and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", started);
		try {
			return (T) launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String nextClass(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	static void menuItem(MainListMenu menu, int position) {
		ListView list = menu.findViewById(R.id.ListView01);
		list.performItemClick(null, position, position);
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds: the server answers on another thread. */
	static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			SystemClock.sleep(10);
			idle();
		}
	}

	/** Posts a form to the app server, as another device of the app would; gives its "model". */
	static JSONObject post(String path, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "EUC-KR"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("https://www.server.example:8080/PictureSafe/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.US_ASCII));
		return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("model");
	}

	/** A member that joined from another device: its userSeq. */
	static int member(String id, String password, String name, String email) throws Exception {
		startServer();
		return post("fcmobilemanagement/mobileJoin.do", "member_id", id, "member_password", password, "member_user_name", name,
				"member_e_mail", email, "member_sex", "F", "birthday", "1990-03-05", "loginCat", "0").getInt("userSeq");
	}

	/** Signs in on the login screen. */
	static LoginActivity login(String id, String password) throws Exception {
		startServer();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.login_id, id);
		type(login, R.id.login_pw, password);
		answer(() -> click(login, R.id.loginButton));
		return login;
	}

	/** The views of a type in a tree, in order. */
	@SuppressWarnings("unchecked")
	static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			find(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	/** Runs the action, then waits for the server's answer, shown as a toast. */
	static String answer(Runnable action) {
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}
}
