/*
 * Generic SQLite access for entities, where subclasses supply the column projection and turn each
 * cursor row into an entity. Two helpers are used: EventDataSQLHelper, created per table name,
 * backs queryAll, insert, the memo upsert, the delete-by-id family and the favorite check.
 * TestDataSQLHelper backs the test tables, their listing, seeding, search and random picks. Every
 * public method opens its own database and closes it before returning, so no handle is held
 * between calls. Word lookups match on the word column and treat an id of 0 as not found.
 */
package lorrolin.migo.en.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lorrolin.migo.en.R;
import lorrolin.migo.en.db.entity.BaseEntity;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.helper.EventDataSQLHelper;
import lorrolin.migo.en.helper.TestDataSQLHelper;

public abstract class BaseDao<E extends BaseEntity>{
	
	/**
	 * Primary-key column name used by every sort, lookup and delete here; it is public static and
	 * not final, so assigning it elsewhere would change all of them.
	 */
	public static String COL_ID 		= "id";
	private Context mContext;
	
	public BaseDao(Context context) {
		mContext = context;
	}
	/**
	 * Builds one entity from the cursor's current row; queryAll passes true for both flags, and
	 * the test-table reads pass true and false.
	 */
	protected abstract E instanceNewEntity(Cursor cursor, boolean isMemo, boolean isFavorite);
	public abstract String[] getColumnsList();
	
	/**
	 * Reads every row of a table through the per-table helper, newest id first because of the id
	 * DESC order.
	 */
	public List<E> queryAll(String table) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, table);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("'" + table + "'",
								 getColumnsList(),
								 null,
								 null,
								 null,
								 null,
								 COL_ID + " DESC");
		
		List<E> listBookMarks = new ArrayList<E>();
		
		// moveToFirst returns false on an empty result, so an empty table yields an empty list
		// instead of a read from a missing row.
		if (cursor.moveToFirst()) {
			do {
				E bm = instanceNewEntity(cursor, true, true);
				listBookMarks.add(bm);
			} while (cursor.moveToNext());
		}
		
		db.close();
		helper.close();
		cursor.close();
		
		return listBookMarks;
	}
	/**
	 * Same read against the test database with no ORDER BY, so the row order is whatever SQLite
	 * returns.
	 */
	public List<E> queryAllDataTest(String table) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("'" + table + "'",
								 getColumnsList(),
								 null,
								 null,
								 null,
								 null,
								 null);
		
		List<E> listBookMarks = new ArrayList<E>();
		
		if (cursor.moveToFirst()) {
			do {
				E bm = instanceNewEntity(cursor, true, false);
				listBookMarks.add(bm);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		
		return listBookMarks;
	}
	/**
	 * Substring search: check "ka" becomes the pattern "%ka%", which matches rows whose word,
	 * kanji or content contains it, and LIMIT 0,10 caps the result at the first 10 rows. The
	 * pattern is bound through the ? placeholders, while the table name is concatenated into the
	 * SQL.
	 */
	public List<E> queryLimit(String table, String check) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sqlStr = "select * from '"+table+"' WHERE "+" "+ WordDao.COL_WORD+" like ? "
				+ "or "+WordDao.COL_KANJI+" like ? or "+WordDao.COL_CONTENT+" like ? LIMIT 0,10";
		  System.out.println("kinnd sqlstr===="+sqlStr);
		String pattern = "%"+check+"%";
		Cursor cursor  = db.rawQuery(sqlStr,new String[] { pattern, pattern, pattern });
		System.out.println("cursor===="+cursor.getCount());
		List<E> listBookMarks = new ArrayList<E>();
		
		if (cursor.moveToFirst()) {
			do {
				E bm = instanceNewEntity(cursor, true, false);
				listBookMarks.add(bm);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		
		return listBookMarks;
	}
	/**
	 * Lists the tables of the test database from sqlite_master, most recently created first by
	 * rowid DESC, then drops the two internal tables that SQLite and Android add.
	 */
	public List<String> getTables() {
		List<String> listTable = new ArrayList<String>();
		String selectQuery ="SELECT name FROM sqlite_master WHERE type='table' ORDER BY rowid DESC";
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst())
	    {
	        while (!cursor.isAfterLast())
	        {
	        	listTable.add(cursor.getString(cursor.getColumnIndex("name")));
	        	cursor.moveToNext();
	        }
	    }
	    db.close();
	    cursor.close();
	    // remove(Object) drops only the first match and does nothing when the name is absent.
	    listTable.remove("sqlite_sequence");
	    listTable.remove("android_metadata");
	    return listTable;
	}
	public void deleteTable(String table) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + table);
		db.close();
	}
	/**
	 * sqlite_sequence has a row only for AUTOINCREMENT tables that have received an insert, so
	 * this lists only such tables, like those from WordDao.createTable, that have held at least
	 * one row.
	 */
	public List<String> getTablesDefault() {
		List<String> listTable = new ArrayList<String>();
		String selectQuery ="SELECT name FROM sqlite_sequence ORDER BY rowid DESC";
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst())
	    {
	        while (!cursor.isAfterLast())
	        {
	        	listTable.add(cursor.getString(cursor.getColumnIndex("name")));
	        	cursor.moveToNext();
	        }
	    }
	    db.close();
	    cursor.close();
	    return listTable;
	}
	/**
	 * Same three-column LIKE query as queryLimit, but check is used as the pattern without
	 * wrapping. Without % or _ it matches only whole values, ignoring ASCII case. Returns true
	 * when any row matches.
	 */
	public boolean isAlphabet(String table, String check) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sqlStr = "select * from '"+table+"' WHERE "+" "+ WordDao.COL_WORD+" like ? "
				+ "or "+WordDao.COL_KANJI+" like ? or "+WordDao.COL_CONTENT+" like ? LIMIT 0,10";
		  System.out.println("kinnd sqlstr===="+sqlStr);
		String pattern = String.valueOf(check);
		Cursor cursor  = db.rawQuery(sqlStr,new String[] { pattern, pattern, pattern });
		System.out.println("cursor===="+cursor.getCount());
		boolean isCheck;
		if(cursor.getCount() ==0) {
			isCheck =false;
		} else {
			isCheck=true;
		}
		db.close();
		cursor.close();
		
		return isCheck;
	}
	public void insert(String tableName, E entity) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("'" + tableName + "'",
				  null,
				  entity.getContentValues());
		
		db.close();
		helper.close();
	}
	/**
	 * Upsert keyed on the word column. The table is created first, and if it already exists
	 * createTable's failure is swallowed. A row with the same word is then updated by its id;
	 * otherwise a new row is inserted.
	 */
	public void insertAndUpdateMemo(String tableName, Word word) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		WordDao.createTable(db, tableName);
		
		int id = findIdByObjec(tableName,  word);
		// 0 stands for no match, since findIdByObjec returns 0 when nothing is found.
		if(id!=0) {
			db.update("'" + tableName + "'", word.getContentValues(), WordDao.COL_ID+"="+id, null);
		} else {
			// insert
			db.insert("'" + tableName + "'",
					  null,
					  word.getContentValues());
			
		}
		db.close();
		helper.close();
	}
	public void insertDataTest(String tableName, E entity) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("'" + tableName + "'",
				  null,
				  entity.getContentValues());
		
		db.close();
		helper.close();
	}
	/**
	 * All rows go through one open database and are inserted one by one without a transaction.
	 */
	public void insertListData(String tableName,List<E> listItem) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		for(E entity: listItem) {
			db.insert("'" + tableName + "'",
					  null,
					  entity.getContentValues());
		}
		
		db.close();
		helper.close();
	}
	// insert data test
	public void insertListDataTestDefauft() {
		// Seeds one table per entry of the two resource arrays, pairing arrWord[i] with
		// arrTable[i]. The loop runs from the last index down, so the table for index 0 is created
		// last. arrTable needs at least as many entries as arrWord.
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String arrWord[] = mContext.getResources().getStringArray(R.array.array_minano);
		String arrTable[] = mContext.getResources().getStringArray(R.array.table_minnano);
		for(int i = arrWord.length-1;i>=0;i--) {
			insertListDataTestDefauftIem(arrWord[i],arrTable[i],db);
		}
		db.close();
		helper.close();
	}
	/**
	 * Each line of keyword has the form "kanji;word:content": "A;B:C" gives kanji A, word B and
	 * content C, with id set to the line index. A line without ':' still adds an empty Word, and a
	 * line without ';' sets only content. Text after a second ':' is dropped.
	 */
	private void insertListDataTestDefauftIem(String keyword , String table,SQLiteDatabase db) {
		List<Word> listItem =new ArrayList<Word>();
		// tach cac item trong phan first
		String arrWord[] = keyword.split("\n");
		for(int i=0;i<arrWord.length;i++) {
			Word word = new Word();
			String arrWordPart[] = arrWord[i].split(":");
			if(arrWordPart.length > 1) {
				word.id = i;
				word.content = arrWordPart[1].trim();
				String arrkanji[] =  arrWordPart[0].split(";");
				if(arrkanji.length >1) {
					word.kanji = arrkanji[0].trim();
					word.word = arrkanji[1].trim();
				}
			}
			listItem.add(word);
		}
		// createTable returns false without throwing when the table already exists, so reseeding
		// reuses it.
		WordDao.createTable(db, table);
		// check xem trong database bang nay co du lieu chua ?
		Cursor mCount= db.rawQuery("select count(*) from '"+table+"'", null);
		mCount.moveToFirst();
		int count= mCount.getInt(0);
		// Rows are inserted only into an empty table, so running the seeding again adds no
		// duplicates.
		if(count==0) {
			for(Word entity: listItem) {
				db.insert("'" + table + "'",
						  null,
						  entity.getContentValues());
			}
		}
		mCount.close();
	}
	/**
	 * count(*) always yields exactly one row, so the unchecked moveToFirst and getInt(0) read the
	 * count even for an empty table.
	 */
	public int countRowOfTable(String tableName) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor mCount= db.rawQuery("select count(*) from '"+tableName+"'", null);
		mCount.moveToFirst();
		int count = mCount.getInt(0);
		mCount.close();
		db.close();
		helper.close();
		return count;
	}
	/**
	 * A word with no match gives id 0, so the delete removes nothing unless some row has id 0.
	 */
	public void deleteByObject(String tableName, Word bm) {
		deleteById(tableName,findIdByObjec(tableName, bm));
	}
	/**
	 * Ids are looked up before the transaction, and each lookup opens its own connection; the
	 * deletes then run together in one transaction.
	 */
	public void deleteByListObject(String tableName, List<Word> listBm) {
		List<Integer> listId = new ArrayList<Integer>();
		for(Word bm: listBm) {
			listId.add(findIdByObjec(tableName, bm));
		}
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		db.beginTransaction();
		
		for (Integer id : listId) {
			db.delete("'" + tableName + "'",COL_ID + "=?",new String[] { String.valueOf(id) });
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		helper.close();
	}
	
	public void deleteAll(String tableName) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// begin transaction
		db.beginTransaction();
		
		// delete all rows
		db.delete("'" + tableName + "'", null, null);
		
		// end transaction
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		helper.close();
	}
	public void deleteDataTestAll(String tableName) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// begin transaction
		db.beginTransaction();
		
		// delete all rows
		db.delete("'" + tableName + "'", null, null);
		
		// end transaction
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		helper.close();
	}
	/**
	 * Finds the first row whose word equals word.word and deletes it by id inside one transaction;
	 * with no match, id stays 0.
	 */
	public void deleteDataTest(String tableName, Word word) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// begin transaction
		db.beginTransaction();
		int id = 0;
		String sqlStr = "select "+COL_ID+" from '"+tableName.trim()+"' WHERE "+" "+ WordDao.COL_WORD+" = ?";
		Cursor cursor  = db.rawQuery(sqlStr,new String[] { String.valueOf(word.word) });
		if (cursor.moveToFirst())
			id = cursor.getInt(cursor.getColumnIndex(WordDao.COL_ID));
		// delete the matching row
		db.delete("'" + tableName + "'",COL_ID + "=?",new String[] { String.valueOf(id) });
		
		// end transaction
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		helper.close();
	}
	/**
	 * Drops the whole table, not just its rows, inside a transaction.
	 */
	public void deleteDataTestLesson(String tableName) {
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// begin transaction
		db.beginTransaction();
		
		
		db.execSQL("DROP TABLE IF EXISTS '" + tableName  + "'");
		
		// end transaction
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		helper.close();
	}

	/**
	 * Returns true when db.delete reports at least one removed row.
	 */
	public boolean deleteById(String tableName, long id) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// begin transaction
		db.beginTransaction();
		
		// delete row by id
		int cout = db.delete("'" + tableName + "'",COL_ID + "=?",new String[] { String.valueOf(id) });
		
		// end transaction
		db.setTransactionSuccessful();
		db.endTransaction();
		
		db.close();
		
		helper.close();
		
		return cout != 0;
	}
	/**
	 * Returns the id of the first row whose word column equals word.word, or 0 when there is none;
	 * content and kanji are not compared.
	 */
	private int findIdByObjec(String tableName, Word word) {
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, tableName);
		
		SQLiteDatabase db = helper.getReadableDatabase();
		
		int id = 0;
		String sqlStr = "select * from '"+tableName.trim()+"' WHERE "+" "+ WordDao.COL_WORD+" = ?";
		Cursor cursor  = db.rawQuery(sqlStr,new String[] { String.valueOf(word.word) });
		if (cursor.moveToFirst())
			id = cursor.getInt(cursor.getColumnIndex(WordDao.COL_ID));
	     
		db.close();
		cursor.close();

		return id;
	}
	/**
	 * Picks the column: content by default, word when isSwitch is set, and kanji when both
	 * isSwitch and isKanji are set. An empty table returns "".
	 */
	public String getRandomRow(String tblName, boolean isSwitch, boolean isKanji) {
		String query="SELECT content FROM '"+tblName+"' ORDER BY RANDOM() LIMIT 1";;
		if(isSwitch) {
			if(isKanji) {
				query = "SELECT kanji FROM '"+tblName+"' ORDER BY RANDOM() LIMIT 1";
			} else {
				query = "SELECT word FROM '"+tblName+"' ORDER BY RANDOM() LIMIT 1";
			}
		}
		TestDataSQLHelper helper = new TestDataSQLHelper(mContext);
		
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor cursor  = db.rawQuery(query,null);
		String word = "";
		if (cursor.moveToFirst())
			word = cursor.getString(0);
	     
		db.close();
		cursor.close();

		return word;
	}
	/**
	 * EXISTS yields 1 or 0, so the result is true only when the favorite table holds a row with
	 * both the same word and the same content.
	 */
	public boolean isFavoriteItem(Word word) {
		String queryBuilder ="SELECT EXISTS(SELECT word FROM 'favorite' WHERE word=? and content=? LIMIT 1)";
		EventDataSQLHelper helper = new EventDataSQLHelper(mContext, "favorite");
		int iT=0;
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor cCheck = db.rawQuery(queryBuilder,new String[] { String.valueOf(word.word), String.valueOf(word.content) });
		
		if(cCheck.moveToFirst())
			iT= cCheck.getInt(0);
		
       db.close();
       cCheck.close();
       helper.close();
       if(iT!=0) {
    	   return true;
       }
       return false;
	}
}
