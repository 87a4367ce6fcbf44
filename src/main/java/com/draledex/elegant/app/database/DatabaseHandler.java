/*
 * Keeps a wish list of entries, each a puja id, a name and an address, in one SQLite table, and
 * lets callers add a row, delete all rows or those with one puja id, read every row, or look up a
 * name by puja id. SQLiteOpenHelper runs onCreate to build the table the first time the database
 * is opened. Each public method gets the database from getWritableDatabase or getReadableDatabase.
 * Errors from the SQL statements are caught and logged or printed, not thrown, so the reads fall
 * back to an empty list or an empty string.
 */
package com.draledex.elegant.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draledex.elegant.app.modal.DataModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	private Context mContext;

	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade with the stored and
	 * new versions when an existing database is opened.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "thermpcon_app";

	// Wish list table name
	private static final String TABLE_WISH_LIST = "wish_list";

	// Wish list table column names
	private static final String WISH_LIST_ID = "id";
	private static final String WISH_LIST_PUJA_ID = "puja_id";
	private static final String WISH_LIST_PUJA_NAME = "pija_name";
	private static final String WISH_LIST_ADDRESS = "address";

	private static final String TAG = "DatabaseHandler: ";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.mContext = context;

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The id is assigned by AUTOINCREMENT, and puja_id has no UNIQUE constraint, so the
			// same puja id can be stored in several rows.
			String CREATE_WISH_LIST_TABLE = "CREATE TABLE " + TABLE_WISH_LIST + "(" + WISH_LIST_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + WISH_LIST_PUJA_ID + " TEXT, "
					+ WISH_LIST_PUJA_NAME + " TEXT, " + WISH_LIST_ADDRESS + " TEXT)";
			db.execSQL(CREATE_WISH_LIST_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		if (oldVersion < 1) {
			try {
				// Dropping and recreating the table discards every stored row.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH_LIST);
				// Create tables again
				onCreate(db);
			} catch (Exception e) {
				Log.e(TAG, " onUpgrade:- ", e);
			}
		}
	}

	public void addWishList(String puja_id, String pija_name, String address) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Values are bound to the three placeholders in order, so quotes inside a name or
			// address need no escaping.
			db.execSQL("insert into " + TABLE_WISH_LIST + " (" + WISH_LIST_PUJA_ID + ", " + WISH_LIST_PUJA_NAME
					+ ", " + WISH_LIST_ADDRESS + ")values(?,?,?) ;", new Object[]{puja_id, pija_name, address});
			db.close(); // Closing database connection
		} catch (Exception e) {
			Log.e(TAG, " addWishList:- ", e);
		}
	}

	public void deleteWishList() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Empties the table, but SQLite keeps the AUTOINCREMENT counter, so rows added
			// afterwards get ids above any id used before.
			db.execSQL("DELETE from " + TABLE_WISH_LIST);
		} catch (Exception e) {
			Log.e(TAG, " deleteWishList:- ", e);
		}
	}

	public void deleteWishListOne(String puja_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Removes every row with this puja id, not only the first, since puja ids may repeat.
			db.execSQL("DELETE from " + TABLE_WISH_LIST + " where " + WISH_LIST_PUJA_ID + " = ?", new Object[]{puja_id});
		} catch (Exception e) {
			Log.e(TAG, " deleteWishListOne:- ", e);
		}
		db.close(); // Closing database connection
	}

	public ArrayList<DataModel> getWishList() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DataModel> wish_list_data = new ArrayList<>();

		try {
			Cursor c = db.rawQuery("SELECT * FROM " + TABLE_WISH_LIST, null);

			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					DataModel dataModel = new DataModel();
					// The INTEGER id is read as text and parsed, so "7" becomes 7.
					int id = Integer.parseInt(c.getString(c.getColumnIndex(WISH_LIST_ID)));
					String puja_id = c.getString(c.getColumnIndex(WISH_LIST_PUJA_ID));
					String pija_name = c.getString(c.getColumnIndex(WISH_LIST_PUJA_NAME));
					String address = c.getString(c.getColumnIndex(WISH_LIST_ADDRESS));

					dataModel.setId(id);
					dataModel.setPuja_id(puja_id);
					dataModel.setPuja_name(pija_name);
					dataModel.setAddress(address);

					wish_list_data.add(dataModel);

				} while (c.moveToNext());
			}

			c.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			// On failure the list holds whatever rows were added before the error.
			db.close(); // Closing database connection
			Log.e(TAG, " getWishList:- ", e);
		}
		return wish_list_data;
	}

	public String getWishListOne(String puja_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Stays empty when no row matches or the query fails, so callers cannot tell those two
		// cases apart.
		String get_name = "";

		try {
			Cursor c = db.rawQuery("SELECT * FROM " + TABLE_WISH_LIST + " where " + WISH_LIST_PUJA_ID + " = ?", new String[]{puja_id});

			// keeps the name of the last matching row
			if (c.moveToFirst()) {
				do {
					get_name =c.getString(c.getColumnIndex(WISH_LIST_PUJA_NAME));
				} while (c.moveToNext());
			}

			c.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			db.close(); // Closing database connection
			Log.e(TAG, " getWishList:- ", e);
		}
		return get_name;
	}




}
