/*
 * Shows a cookie animation in a NaviImageView and can share a screenshot of the screen. onCreate
 * first wires the view with sound and audio managers, text and button views, and three animation
 * bitmaps: the red set when the language setting is "zh", the gray set otherwise. It then opens
 * the view's database for that language. When the frequency setting is "0", it keeps one fortune
 * index per day in preferences and passes it to clickEffect. The share button captures the window,
 * saves it as a PNG on external storage, adds it to the media store and offers it through a send
 * chooser. Back finishes on key up, and the volume keys drive the music stream.
 */
package com.calvato.fortunecookiek.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvato.fortunecookiek.sound.SoundPoolSoundManager;
import com.calvato.fortunecookiek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FortuneImage extends Activity{
	private static final String TAG = "main";
	private static final long START_DELAY = 1000;
	private static final long TEXT_DELAY = 2000;


	private static String fcssFilePathNName = "fcss.png";
	private Handler mHandler = new Handler();
	NaviImageView nImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FortuneImage.this); 
		// Only the exact value "zh" selects red images; the default "0" and every other language
		// use the gray set.
		boolean likeRedColorYn = pref.getString("setting_list_msg_lang", "0").equals("zh");
		setContentView(R.layout.show);
		nImageView = (NaviImageView)findViewById(R.id.main);
		nImageView.setSpsManager(new SoundPoolSoundManager(this));
		
		AudioManager mAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
		nImageView.setMAudioManager(mAudioManager);
		
		if(likeRedColorYn){
			nImageView.setBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.redani01),getWindowManager());
		}else{
			nImageView.setBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.grayani01),getWindowManager());
		}
		TextView tv = (TextView)findViewById(R.id.txt_real);
        
        Drawable shape = getResources().getDrawable(R.layout.textviewstyle);
        tv.setBackgroundDrawable(shape);
        
		nImageView.setMText(tv);
		Button crackButton = (Button)findViewById(R.id.button);
		crackButton.setText(getResources().getString(R.string.button_name));
		nImageView.setMButton(crackButton);

		Button crackButtonLeft = (Button)findViewById(R.id.buttonLeft);
		crackButtonLeft.setText(getResources().getString(R.string.button_name));
		nImageView.setMButtonLeft(crackButtonLeft);

		Button tButton = (Button)findViewById(R.id.tButton);
		tButton.setText(getResources().getString(R.string.t_button_txt));
		nImageView.setMTButton(tButton);

		Button tButtonCenter = (Button)findViewById(R.id.tButtonCenter);
		tButtonCenter.setText(getResources().getString(R.string.t_button_txt));
		nImageView.setMTButtonCenter(tButtonCenter);


		if(likeRedColorYn){
			Bitmap[] images = new Bitmap[3];
			images[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.redani01);
			images[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.redani02);
			images[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.redani03);
			nImageView.setImages(images);
		}else{
			Bitmap[] grayImages = new Bitmap[3];
			grayImages[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.grayani01);
			grayImages[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.grayani02);
			grayImages[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.grayani03);
			nImageView.setImages(grayImages);
		}
		
		Log.i(TAG,"oncreate!!!! start val:"+pref.getString("setting_list_msg_lang", ""));
		// Opened before the daily pick below, which reads getMListSize.
		nImageView.startDB(this,pref.getString("setting_list_msg_lang", "0"));
		// The value "ko_en" additionally turns on translation mode in the view.
		if(pref.getString("setting_list_msg_lang", "0").equals("ko_en")){ 
			nImageView.setTranslatioYn(true);
		}
		
		// Frequency "0" means the same fortune all day: a stored index is reused until one of the
		// reset conditions below holds.
		if(pref.getString("setting_list_frequency", "0").equals("0")){ 
			int htfNum = pref.getInt("hidden_today_fortune_num",-1);
			boolean userChangeYn = pref.getBoolean("setting_user_info_changed", false);
			// A new index is drawn when none is stored (-1), the stored date isn't today, the
			// stored index is above the current list size, or the user-info flag is set. For
			// example, a stored 42 with a list of 30 is redrawn.
			if(htfNum == -1 || pref.getString("hidden_today_date", "").equals(Util.getTodayInString())==false||htfNum > nImageView.getMListSize() || userChangeYn){
				htfNum = Util.getRandomVal(nImageView.getMListSize());
				SharedPreferences.Editor editor = pref.edit(); 
				editor.putInt("hidden_today_fortune_num",htfNum); //저장
				editor.putString("hidden_today_date", Util.getTodayInString());
				editor.putBoolean("setting_user_info_changed", false);
				editor.commit();
			}else{
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("hidden_today_date", Util.getTodayInString());
				editor.putBoolean("setting_user_info_changed", false);
				editor.commit();
			}
			
			// Gets the same stored index on every launch within the day, so the shown fortune
			// doesn't change.
			nImageView.clickEffect(htfNum);
		}
		
		Button buttonShare = (Button)findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Captures the whole decor view, so buttons and the ad are included in the image.
		    	Bitmap myBitmap = captureScreen(getWindow().getDecorView().getRootView());

		    	// A null bitmap, from an unmeasured view or a failed capture, makes the tap do
		    	// nothing and shows no message.
		    	if(myBitmap!= null){
		    		try {
		    			saveImage(myBitmap);
		    			// The receiving app opens the screenshot through the media store's content
		    			// uri, which a bare file path can't give it.
		    			String shared = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "fcss", null);
		    			// insertImage returns null when the media store can't take the image;
		    			// throwing here routes that case into the same failure toast.
		    			if(shared == null) throw new IOException("media store refused the screenshot");
		    			sendMMS(Uri.parse(shared));
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			Toast.makeText(FortuneImage.this, getResources().getString(R.string.share_msg_fail), Toast.LENGTH_SHORT).show();
		    		}
		    	}
		    	
		    	
		    }
		});

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
	}

	@Override 
	protected void onRestart() {
		// Restores the view's state before the framework's own restart handling.
		nImageView.restart();
		super.onRestart(); 
	}

	@Override 
	protected void onStop() {
		nImageView.finalize();
		super.onStop(); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True tells the framework the key was handled here.
		boolean result = true;
		AudioManager mAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed on key down without action; the activity finishes on the matching
			// key up.
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys always change STREAM_MUSIC and show the volume panel, whatever stream
			// would otherwise be chosen.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		default:
			// Unhandled keys return false so the framework processes them normally.
			result = false;
		break;
		} 
		return result;
	}  

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { 

		boolean result = true;  
		AudioManager mAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// ADJUST_SAME leaves the level unchanged and only shows the panel, so each press
			// changes the volume by one step, on key down.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, 
					AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, 
					AudioManager.FLAG_SHOW_UI);
			break;

		default:  
			result = false; 
			break; 
		} 
		return result; 
	}   

	/**
	 * Wraps an ACTION_SEND for any image type in a chooser, so the user picks the receiving app
	 * each time.
	 */
	private void sendMMS(Uri uri) {
		Intent it = new Intent(Intent.ACTION_SEND);

		//Cateogry 생성, default
		it.addCategory(Intent.CATEGORY_DEFAULT);
		//MIME 타입
		it.setType("image/*");
		// These extras are plain keys that only receiving apps that look for them will read.
		it.putExtra("exit_on_sent", true);
		it.putExtra("address","-call number-");
		it.putExtra(Intent.EXTRA_STREAM,uri);
		//chooser 생성 , it 으로
		startActivity(Intent.createChooser(it, "Data"));
	}

	/**
	 * Renders the view into an ARGB_8888 bitmap of its measured size, 4 bytes per pixel. A
	 * 1080x1920 view takes 8,294,400 bytes. A zero-sized view makes createBitmap throw, which is
	 * logged, and null is returned.
	 */
	public static Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {
			if(v!=null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}

		}catch (Exception e) {
			Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	public static void saveImage(Bitmap bitmap) throws IOException{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 40 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG,40,bytes);
		File appDir = new File(Environment.getExternalStorageDirectory()+ File.separator+"fortunecookiek");
		if(!appDir.exists()){
			// mkdir creates only the last folder, so the external storage root must already exist.
			appDir.mkdir();
		}
		// Each save gets a date-and-time name, so earlier screenshots are kept.
		fcssFilePathNName = Environment.getExternalStorageDirectory()+ File.separator+"fortunecookiek"+File.separator+Util.getTodayNTimeInString()+"fcss"+".png";
		// Kept in the static field, so it holds the path of the most recent save.
		File f= new File(fcssFilePathNName);
		// If the file already exists, createNewFile returns false and the stream below overwrites
		// it.
		f.createNewFile();
		
		FileOutputStream fo=new FileOutputStream(f);
		// The finally block closes the stream even when the write throws, and the exception still
		// reaches the caller.
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
	}
}
