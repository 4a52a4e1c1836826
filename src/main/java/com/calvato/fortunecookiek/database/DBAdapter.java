/*
 * Wraps a SQLite database file, opened through a nested SQLiteOpenHelper, with insert, delete,
 * query and update calls on one table. The table is chosen when the database is opened. open must
 * run before any data method, because it creates the helper and the writable database that every
 * call uses; close releases them through the helper. The create statement builds a table named
 * data, but open replaces the table name with the caller's argument, so any table it names needs
 * the _id, _id_server, content1 and content2 columns. Rows are matched either by the local
 * autoincrement _id or by _id_server.
 */
package com.calvato.fortunecookiek.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter{

	public static final String KEY_CONTENT1 = "content1";
	public static final String KEY_CONTENT2 = "content2";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_ROWID_SERVER = "_id_server";
	public static final int FIND_BY_NAME = 0;
	public static final int FIND_BY_PHONE = 1;
	private static final String TAG = "DbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Schema used only when the file is first created; _id_server has no NOT NULL, so rows
	 * inserted through createBook leave it null.
	 */
	private static final String DATABASE_CREATE = "create table data (_id integer primary key autoincrement,_id_server integer,"
			+ "content1 text not null, content2 text not null);";
	
	// main db table name
	private String DATABASE_TABLE = "data";
   

	/**
	 * Raising this number makes the helper call onUpgrade on existing files, which drops and
	 * recreates the data table.
	 */
	private static final int DATABASE_VERSION = 1;
	private final Context mCtx;
    
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, "datumFromFile.db", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper calls this only for a newly created file, whose user version is
			// still 0.
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading db from version" + oldVersion + " to"
					+ newVersion + ", which will destroy all old data");
			// Only the data table is dropped; other tables in the same file are left as they are.
			db.execSQL("DROP TABLE IF EXISTS data");
			onCreate(db);
		}
	}
    
	public DBAdapter(Context ctx) {
		this.mCtx = ctx;
	}
    
	// db open
	public DBAdapter open(String tableName) throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		// Opening may create or upgrade the file through onCreate or onUpgrade, and it throws if
		// the file can't be opened for writing.
		mDb = mDbHelper.getWritableDatabase();
		// Set after opening, so every later insert, query, update and delete targets this table
		// instead of data.
		this.DATABASE_TABLE = (tableName);
		return this;
	}

	// db close
	public void close() {
		mDbHelper.close();
	}
    
	// insert func
	public long createBook(String content1, String content2) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONTENT1, content1);
		initialValues.put(KEY_CONTENT2, content2);
		// Returns the new row's _id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
	
	// insert func with server id
	public long createFc(String content1, String content2, int _id_server) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONTENT1, content1);
		initialValues.put(KEY_CONTENT2, content2);
		initialValues.put(KEY_ROWID_SERVER, _id_server);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
    
	// delete func
	public boolean deleteBook(long rowID) {
		// True when at least one row was removed; an unknown id gives false.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowID, null) > 0;
	}

	// get all data
	public Cursor fetchAllBooks() {
		// Ordered by _id ascending; the _id column is included because CursorAdapter-based lists
		// require a column with that name.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,KEY_CONTENT1,KEY_CONTENT2,KEY_ROWID_SERVER }, null, null,
				null, null, KEY_ROWID);
	}

	// get single row
	public Cursor fetchBook(long rowID) throws SQLException {
		// Distinct query on one _id; the returned columns leave out _id_server.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_CONTENT1,KEY_CONTENT2 }, KEY_ROWID+"="+rowID, null,
				null, null, null, null);
		if (mCursor != null) {
			// For an unknown id the cursor is empty and moveToFirst returns false, so callers must
			// check getCount before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	// update data
	public boolean updateBook(long rowID, String content1, String content2) {
		ContentValues args = new ContentValues();
		args.put(KEY_CONTENT1, content1);
		args.put(KEY_CONTENT2, content2);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowID, null) > 0;		
	}
	
	// fc db data update
	public boolean updateFc(long rowID, String content1, String content2) {
		ContentValues args = new ContentValues();
		args.put(KEY_CONTENT1, content1);
		args.put(KEY_CONTENT2, content2);
		// Matches on _id_server rather than _id, so the rowID argument is a server id here, and
		// every row sharing it is updated.
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID_SERVER + "=" + rowID, null) > 0;		
	}
	
}
