/*
 * Maps a row of id, word, content and kanji to and from the database through the BaseEntity
 * methods, and converts strings to encrypted bytes and back with MyCipher, using UTF-8 and a key
 * generated from one fixed literal.
 */
package lorrolin.migo.en.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.SecretKey;

import lorrolin.migo.en.cipher.MyCipher;
import lorrolin.migo.en.db.dao.WordDao;

public class Word extends BaseEntity{
	private static final String UTF_8 = "UTF-8";
	public int id;
	public String word = "";
	public String content = "";
	public String kanji = "";
	/**
	 * id is left out, so the values carry only the three text columns.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("content", content);
		values.put("kanji", kanji);
		return values;
	}

	/**
	 * The kanji column is read only when isMemo is true; otherwise kanji keeps its previous value,
	 * and isFavorite is not consulted at all.
	 */
	@Override
	public void updateDataFromCursor(Cursor cursor, boolean isMemo, boolean isFavorite) {
		id = cursor.getInt(cursor.getColumnIndex(WordDao.COL_ID));
		word = cursor.getString(cursor.getColumnIndex("word"));
		content = cursor.getString(cursor.getColumnIndex("content"));
		if(isMemo){
			kanji = cursor.getString(cursor.getColumnIndex("kanji"));
		}
	}
	
	/**
	 * Returns null instead of throwing if key creation, decryption or the UTF-8 conversion fails.
	 */
	public static String decode(byte[] b){
		String strData = null;
		try {
			SecretKey secretKey = MyCipher.generateKey("YOUR_DATA_KEY");
			byte[] data = MyCipher.decodeFile(secretKey, b);
			strData = new String(data, UTF_8);
		} catch (Exception e) {
			Log.e("DECODE ERROR", "error decode data from databases");
			e.printStackTrace();
		}
		return strData;
	}
	
	/**
	 * A null argument fails in getBytes and is caught by the general handler, so the result is
	 * null, as for any other failure.
	 */
	public static byte[] encodeString(String encodeString){
		byte[] encode = null;
		try {
			SecretKey secretKey = MyCipher.generateKey("YOUR_DATA_KEY");
			byte[] data = encodeString.getBytes(UTF_8);
			encode = MyCipher.encodeFile(secretKey, data);
		} catch (UnsupportedEncodingException e2) {
			Log.e("ENCODE DATA", "encode data error: UnsupportedEncodingException");
			e2.printStackTrace();
		} catch (Exception e) {
			Log.e("ENCODE DATA", "encode data error");
			e.printStackTrace();
		}
		return encode;
	}
}
