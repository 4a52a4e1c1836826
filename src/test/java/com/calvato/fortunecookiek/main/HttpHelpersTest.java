/*
 * Checks the two request helpers the app's screens build on: HttpObjectConnectThread reports to an
 * HttpParentView and HttpConnectThread to an HttpFragment. Both send paired name and value lists,
 * hand the parsed reply to the owner through doNext, and show the login_msg_etc toast when the
 * request fails.
 */
package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selvovel.http.HttpConnectThread;
import com.selvovel.http.HttpFragment;
import com.selvovel.http.HttpObjectConnectThread;
import com.selvovel.http.HttpParentView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class HttpHelpersTest {

	/**
	 * Wrong credentials on this path give a reply whose resultInt is "1".
	 */
	private static final String LOGIN = "https://www.server.example:8080/PictureSafe/fcmobilemanagement/mobileLogin.do";
	private static final String MISSING = "https://www.server.example:8080/PictureSafe/missing.do";

	/**
	 * Minimal owners that keep the jsonObj doNext sees, for the test to wait on; the names hide
	 * android View and Fragment inside this class.
	 */
	private static class View extends HttpParentView {
		JSONObject model;

		@Override
		protected void doNext() {
			model = jsonObj;
		}
	}

	private static class Fragment extends HttpFragment {
		JSONObject model;

		@Override
		protected void doNext() {
			model = jsonObj;
		}
	}

	@Test
	public void ownersHandedInGetTheModelAndAFailedRequestShowsTheErrorToast() throws Exception {
		App.startServer();
		Activity screen = App.intro();
		View view = new View();
		HttpObjectConnectThread forView = new HttpObjectConnectThread(LOGIN, view, screen);
		forView.setSendDataNames(Arrays.asList("loginId", "password"));
		forView.setSendDataValues(Arrays.asList("nobody", "x"));
		forView.execute();
		// The request runs on another thread, so waitFor idles the main looper until the model
		// arrives.
		App.waitFor(() -> view.model != null);
		assertEquals("1", view.model.getString("resultInt"));

		Fragment fragment = new Fragment();
		HttpConnectThread forFragment = new HttpConnectThread(LOGIN, screen, fragment);
		forFragment.setSendDataNames(Arrays.asList("loginId", "password"));
		forFragment.setSendDataValues(Arrays.asList("nobody", "x"));
		forFragment.execute();
		App.waitFor(() -> fragment.model != null);
		assertEquals("1", fragment.model.getString("resultInt"));

		// A path the server lacks makes the request fail.
		HttpObjectConnectThread failing = new HttpObjectConnectThread(MISSING, view, screen);
		failing.setSendDataNames(Arrays.asList("loginId"));
		failing.setSendDataValues(Arrays.asList("nobody"));
		assertEquals(screen.getString(R.string.login_msg_etc), App.answer(() -> failing.execute()));
		HttpConnectThread failingToo = new HttpConnectThread(MISSING, screen, fragment);
		failingToo.setSendDataNames(Arrays.asList("loginId"));
		failingToo.setSendDataValues(Arrays.asList("nobody"));
		assertEquals(screen.getString(R.string.login_msg_etc), App.answer(() -> failingToo.execute()));

		// a GET that fails, and one whose page holds no model
		assertEquals(screen.getString(R.string.login_msg_etc), App.answer(() -> new HttpConnectThread(MISSING, screen, fragment).execute()));
		// Port 0 lets the system choose a free port; the page answers 200 with HTML, not JSON.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		other.start();
		try {
			String page = "http://localhost:" + other.getAddress().getPort() + "/page";
			assertEquals(screen.getString(R.string.login_msg_etc), App.answer(() -> new HttpConnectThread(page, screen, fragment).execute()));
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			other.stop(0);
		}
	}
}
