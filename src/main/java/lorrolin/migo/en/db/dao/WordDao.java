/*
 * Supplies the Word-specific parts of the base DAO: the four-column projection and the row-to-Word
 * conversion. It also provides the static table creator that the memo upsert and the test seeding
 * call before writing. The column names are shared constants that BaseDao's raw SQL also uses.
 */
package lorrolin.migo.en.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import lorrolin.migo.en.db.entity.Word;

public class WordDao extends BaseDao<Word> {

	public static final String TABLE_NAME_HISTORY			= "history";
	public static final String TABLE_NAME_FAVORITE			= "favorite";
	public static final String TABLE_NAME_MEMO				= "memo";
	
	public static final String COL_WORD 			= "word";
	public static final String COL_CONTENT			= "content";
	public static final String COL_KANJI			= "kanji";
	
	public WordDao(Context context) {
		super(context);
	}

	@Override
	protected Word instanceNewEntity(Cursor cursor, boolean isMemo, boolean isFavorite) {
		Word temp = new Word();
		temp.updateDataFromCursor(cursor, isMemo, isFavorite);
		return temp;
	}

	@Override
	public String[] getColumnsList() {
		// This column order is the projection that queryAll and queryAllDataTest read.
		return new String[] { COL_ID,
							  COL_WORD,
							  COL_CONTENT,
							  COL_KANJI};
	}
	
	/**
	 * Builds "create table 'name'( id INTEGER PRIMARY KEY AUTOINCREMENT, word char(254), content
	 * char(254), kanji char(254));" and returns false instead of throwing on any failure, such as
	 * a table that already exists. SQLite gives char(254) text affinity without enforcing the
	 * length, and AUTOINCREMENT keeps ids from being reused.
	 */
	public static boolean createTable(SQLiteDatabase db, String table) {
		boolean isSuccess = true;
		try {
				String selectQuery = "create table '"
						+ table
						+ "'( "
						+ WordDao.COL_ID
						+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ WordDao.COL_WORD
						+ " char(" + 254 + "),"
						+ WordDao.COL_CONTENT
						+ " char(" + 254 + ")," 
						+ WordDao.COL_KANJI+ " char(" + 254 + "));";
				Log.e("create table", "table:"+"========== "+selectQuery);
				db.execSQL(selectQuery);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	

}
