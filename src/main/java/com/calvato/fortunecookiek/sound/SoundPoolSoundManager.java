package com.calvato.fortunecookiek.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.calvato.fortunecookiek.main.R;

import java.util.HashMap;

// SE playback library using SoundPool(Class for handling multiple sounds)
public class SoundPoolSoundManager {

	private static final String TAG = "SoundPoolSoundManager";

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	private boolean mEnable = true;

	// SE file handling
	public static final int SOUND_1 = 1;
	
	// Constructor
	public SoundPoolSoundManager(Context context) {
		mContext = context;
 	}
	
	// Initialization
	public void reInit() {
		init();
	}
	
	public void init() {
		// While disabled, init loads nothing and keeps any existing pool.
		if (mEnable) {
			Log.d(TAG, "Initializing new SoundPool");
			// Frees any earlier pool first, so repeated init calls do not leave one behind.
			release();
			
			// At most one stream plays at a time, on the music stream.
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
	    	mSoundPoolMap = new HashMap<Integer, Integer>();
	    	// Load sound from res/raw
	    	mSoundPoolMap.put(SOUND_1,  mSoundPool.load(mContext, R.raw.a, 1));

	    	Log.d(TAG, "SoundPool initialized");
		}
	}
	
	// Release
	public void release() {
		if (mSoundPool != null) {
			Log.d(TAG, "Closing SoundPool");
			mSoundPool.release();
			// Nulling makes release safe to repeat and turns playSound into a no-op until the next
			// init.
			mSoundPool = null;
			Log.d(TAG, "SoundPool closed");
		}
	}
	
	// SE playback for each file number
	// First argument: sound ID
	// Second argument: left volume value (Range = 0.0 to 1.0)
	// Third argument: right volume value (Range = 0.0 to 1.0)
	// Fourth argument: playback priority (0: lowest priority)
	// Fifth argument: frequency, loop playback? (0: none, -1: loop)
	// Sixth argument: playback rate (1.0: normal playback, 2.0: double speed, 0.5: half speed)
	public void playSound(int index) {
		if (mSoundPool != null) {
			Log.d(TAG, "Playing Sound " + index);
			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Integer soundId = mSoundPoolMap.get(index);
			
			// Indexes that were never loaded are ignored.
			if(soundId != null){
				Log.d(TAG, "Playing SoundId " + soundId);
				mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1.0f);
				Log.d(TAG, "Playing SoundId Done");
			}
		}
	}
	
	// SE playback flag operation
	public void setEnabled(boolean enabled) {
		mEnable = enabled;
	}
}
