/*
 * Opens the fortune screen from menu item 0 and checks how a message is drawn, kept, played and
 * shared. Each test starts with a name and sign saved, which lets item 0 open FortuneImage instead
 * of the personal-info screen. The message stays invisible while the crack frames run, and
 * advancing the main looper's clock shows it. Settings in the default preferences choose frequency
 * and language.
 */
package com.calvato.fortunecookiek.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvato.fortunecookiek.util.AndUtil;
import com.selvovel.userman.TotalJoinSelectionActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** NaviImageView times its frames by System.currentTimeMillis, which Robolectric's clock drives once instrumented. */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = "com.calvato.fortunecookiek.main")
public class FortuneTest {

	/**
	 * The English messages; a draw with default settings, and the English side of a ko_en
	 * translation, must be one of them.
	 */
	private static final List<String> ENGLISH = Arrays.asList("A pleasant surprise is waiting for you.",
			"Your hard work will soon pay off.", "A friend asks only for your time, not your money.",
			"Good news will come to you by mail.", "Now is the time to try something new.");
	private SharedPreferences pref;

	@Before
	public void namedUser() {
		pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes synchronously, so the screen reads these values when it starts.
		pref.edit().putString("setting_edit_name", "Mina").putString("setting_edit_sign", "Pisces").commit();
	}

	private FortuneImage open() {
		MainListMenu menu = App.menu();
		App.menuItem(menu, 0);
		return App.next(menu);
	}

	/**
	 * Checks the text is hidden, advances the main looper five seconds of clock so the frames
	 * finish, then checks it shows and returns it trimmed.
	 */
	private static String shownAfterFrames(FortuneImage fortune) {
		TextView text = fortune.findViewById(R.id.txt_real);
		assertEquals(View.INVISIBLE, text.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, text.getVisibility());
		return text.getText().toString().trim();
	}

	private static boolean crackPlayed(FortuneImage fortune) {
		// Reaches private fields by reflection: the sound manager's SoundPool, whose shadow
		// records which resource was played.
		Object sounds = ReflectionHelpers.getField(fortune.findViewById(R.id.main), "spsManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "mSoundPool")).wasResourcePlayed(R.raw.a);
	}

	@Test
	public void oneFortuneADayWithSoundKeysAndANewDrawAfterAChange() {
		FortuneImage fortune = open();
		String first = shownAfterFrames(fortune);
		assertTrue(first, ENGLISH.contains(first));
		// With default settings the animation starts on the gray frames.
		assertEquals(R.drawable.grayani01, shadowOf(NaviImageView.images[0]).getCreatedFromResId());
		assertTrue("normal ringer mode plays the crack", crackPlayed(fortune));

		AudioManager audio = (AudioManager) fortune.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		fortune.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		// Volume down lowers the music stream one step, from 5 to 4.
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Back acts on key-up and finishes the screen.
		fortune.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertTrue(fortune.isFinishing());

		int num = pref.getInt("hidden_today_fortune_num", -1);
		// Reopening three times shows the same message, since one is drawn per day.
		for (int i = 0; i < 3; i++) {
			assertEquals("the same message all day", first, shownAfterFrames(open()));
		}
		// A changed user info flag forces a new draw, and drawing clears the flag.
		pref.edit().putBoolean("setting_user_info_changed", true).commit();
		shownAfterFrames(open());
		assertFalse(pref.getBoolean("setting_user_info_changed", true));
	}

	@Test
	public void crackButtonDrawsWhenFrequencyIsNotDaily() {
		// Frequency "1" leaves the message undrawn until the crack button and starts the frames
		// red; zh messages end with the Chinese full stop.
		pref.edit().putString("setting_list_frequency", "1").putString("setting_list_msg_lang", "zh").commit();
		FortuneImage fortune = open();
		((AudioManager) fortune.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertEquals(R.drawable.redani01, shadowOf(NaviImageView.images[0]).getCreatedFromResId());
		TextView text = fortune.findViewById(R.id.txt_real);
		assertEquals(View.INVISIBLE, text.getVisibility());
		App.click(fortune, R.id.button);
		assertTrue(shownAfterFrames(fortune).endsWith("。"));
		assertFalse("silent ringer mode", crackPlayed(fortune));
	}

	@Test
	public void koreanEnglishNeedsALoginThenTranslatesTheSameRow() {
		// ko_en needs a login: without one a charged-version dialog appears, and its positive
		// button leads to the sign-in choice.
		pref.edit().putString("setting_list_msg_lang", "ko_en").commit();
		MainListMenu menu = App.menu();
		App.menuItem(menu, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.dialog_msg_charged_version), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(TotalJoinSelectionActivity.class.getName(), App.nextClass(menu));

		// Marks the session as signed in directly in settings, with no server.
		AndUtil.getOrSaveSettingObjectInfo("LOGIN_STATE", "true", menu);
		FortuneImage fortune = open();
		String korean = shownAfterFrames(fortune);
		assertEquals(View.VISIBLE, fortune.findViewById(R.id.tButtonCenter).getVisibility());
		// The center button swaps to the English text of the same row, and a second tap swaps
		// back.
		App.click(fortune, R.id.tButtonCenter);
		String english = ((TextView) fortune.findViewById(R.id.txt_real)).getText().toString().trim();
		assertTrue(english, ENGLISH.indexOf(english) >= 0);
		App.click(fortune, R.id.tButtonCenter);
		assertEquals(korean, ((TextView) fortune.findViewById(R.id.txt_real)).getText().toString().trim());
		assertNotEquals(korean, english);
	}

	@Test
	public void shareSavesAScreenshotAndOpensAChooser() {
		// Share writes one png whose name ends in fcss.png into the fortunecookiek folder of
		// external storage, then starts a chooser around a send intent.
		FortuneImage fortune = open();
		App.click(fortune, R.id.buttonShare);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "fortunecookiek").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith("fcss.png"));
		assertTrue(saved[0].length() > 0);
		Intent chooser = shadowOf(fortune).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a uri that the receiving app can open", "content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
	}
}
