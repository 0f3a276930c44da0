/*
 * Opens the dic_funtion.db database at version 1 and, when the file is first created, builds a
 * table named favorite through WordDao.createTable.
 */
package lorrolin.migo.en.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lorrolin.migo.en.db.dao.WordDao;

public class EventDataSQLHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "dic_funtion.db";
	private static final int DATABASE_VERSION = 1;
	private String tableName;
	
	public EventDataSQLHelper(Context context, String tableName) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.e("database name", "database name = " + DATABASE_NAME);
		this.tableName = tableName;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet; the tableName
	 * given to the constructor plays no part here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		WordDao.createTable(db, "favorite");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
