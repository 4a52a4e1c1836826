package com.calvato.fortunecookiek.database;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Shows each fortune row of DBAdapter.fetchAllBooks(): content1, and content2 beneath. No requery
 * flag is set: the cursor stays as DBListActivity opened it until the screen closes.
 */
public class MyCursorAdapter extends CursorAdapter {

	public MyCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView)view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow(DBAdapter.KEY_CONTENT1)));
		((TextView)view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndexOrThrow(DBAdapter.KEY_CONTENT2)));
	}
}
