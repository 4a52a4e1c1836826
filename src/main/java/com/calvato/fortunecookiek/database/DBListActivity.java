/*
 * Lists every row of the table chosen by the language setting. onCreate reads that setting, opens
 * DBAdapter on the table Util.getLocalValue maps it to, and hands the fetchAllBooks cursor to
 * MyCursorAdapter. The database stays open while the list is shown and is closed in onDestroy.
 */
package com.calvato.fortunecookiek.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.calvato.fortunecookiek.main.R;
import com.calvato.fortunecookiek.util.Util;

import java.util.Locale;

public class DBListActivity extends Activity {

	SQLiteDatabase db;
	Cursor cursor;
    MyCursorAdapter myAdapter;
    DBAdapter mDbHelper;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_listview);
        
        // get the list view
        ListView list = (ListView)findViewById(R.id.fcListView);
        
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default "0" makes startDB follow the device locale instead of a chosen language.
        startDB(this,pref.getString("setting_list_msg_lang", "0"));
        cursor = mDbHelper.fetchAllBooks();
        myAdapter = new MyCursorAdapter(this, cursor);
		list.setAdapter(myAdapter);
	}

	// The adapter reads the cursor while the list shows, so the database closes with the screen.
	@Override
	protected void onDestroy() {
        closeDB();
		super.onDestroy();
	}
	
	public void startDB(Context topCont,String msgLang){
    	mDbHelper = new DBAdapter(topCont);
		// "0" means no language was picked, so the device's default language code is mapped to a
		// table instead.
		if (msgLang.equals("0")){
			mDbHelper.open(Util.getLocalValue(this,Locale.getDefault().getLanguage()));
		}else{
			mDbHelper.open(Util.getLocalValue(this,msgLang));	
		}
	}
	
	public void closeDB(){
		// Guards against onDestroy running when startDB was never reached.
		if (mDbHelper != null){	
			mDbHelper.close();
		}
	}	
	
}
