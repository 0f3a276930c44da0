/*
 * Abstract base for database records that turn themselves into ContentValues and refill their
 * fields from a Cursor row.
 */
package lorrolin.migo.en.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

abstract public class BaseEntity {
	public abstract ContentValues getContentValues();
	public abstract void updateDataFromCursor(Cursor cursor, boolean isMemo, boolean isFavorite);
}
