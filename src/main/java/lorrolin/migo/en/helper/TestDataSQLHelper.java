package lorrolin.migo.en.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lorrolin.migo.en.config.ConfigLib;

/**
 * The lessons database. Each lesson is a table made by WordDao.createTable; favourites stay in
 * EventDataSQLHelper's database.
 */
public class TestDataSQLHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	public TestDataSQLHelper(Context context) {
		super(context, ConfigLib.DATA_ASSET, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
