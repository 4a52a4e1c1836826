package com.calvato.fortunecookiek.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvato.fortunecookiek.util.AndUtil;
import com.selvovel.cproject.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Splash screen. Touching the image opens MainListMenu, and creation copies the bundled database
 * into place.
 */
public class Intro extends Activity {
	private final String LOG_TAG = getClass().getName();
	private Context mContext;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro);
		mContext = getApplication();
		img = (ImageView)findViewById(R.id.ImageView01);

		img.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent();

				switch (event.getAction()) {
				// The menu opens only on ACTION_UP, so one tap starts one activity. Returning true
				// for every action, including ACTION_DOWN, is what lets the later ACTION_UP arrive
				// here.
				case MotionEvent.ACTION_UP:
					intent.setClass(Intro.this, MainListMenu.class);
					startActivityForResult(intent, 0);
					break;

				}
				
				return true;
			}
		});


		try {
			copyDatabase();
			Log.i(LOG_TAG,"oncreate!!!! copy databases");
		} catch (IOException ie) {
			Log.e(LOG_TAG,"Failed to load database : " + ie.toString());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// copies the bundled database from raw resources when it is missing or outdated
	private void copyDatabase() throws IOException {
		// This folder and file name must match the name used by DBAdapter's DatabaseHelper.
		File itemPath = getDatabasePath("datumFromFile.db");
		File dbDir = itemPath.getParentFile();

		if (!dbDir.exists()) {
			// 앱 db 폴더를 생성합니다.
			dbDir.mkdir();
		}

		boolean exists = itemPath.exists();
		int curVer = (Integer)AndUtil.getOrSaveSettingObjectInfoInt("DBVersion", null,this);
		Log.i(LOG_TAG,"database curVer:"+curVer +" FC_DBV:"+Constants.FC_DBV);
		// The file is replaced when the stored version is older than FC_DBV or the file is
		// missing. The version is saved only after a full copy, so a copy that throws is retried
		// on the next launch.
		if (curVer < Constants.FC_DBV || (!exists)) {
			Log.i(LOG_TAG,"create database file");
			if(exists){
				itemPath.delete();
			}
			
			OutputStream myOutput = new FileOutputStream(itemPath);
			byte[] buffer = new byte[1024];
			int length;
			InputStream myInput = getResources().openRawResource(R.raw.datum_with_ko_en_update_v3_0);

			// The copy runs in 1024-byte chunks until read reports no more data.
			try {
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				myInput.close();
				myOutput.close();
			}
			AndUtil.getOrSaveSettingObjectInfoInt("DBVersion", Constants.FC_DBV, this);
		}
	}
}
