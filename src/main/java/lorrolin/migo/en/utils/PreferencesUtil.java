/*
 * Static helpers that read and write string, boolean, long and int values in one private
 * SharedPreferences file named preference, fetched anew from the Context on each call. Every
 * setter returns without writing when the key is null or empty, and every getter then returns its
 * default. Writes use commit, so they reach disk synchronously on the calling thread. The public
 * KEY constants are the key names callers pass in.
 */
package lorrolin.migo.en.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public final class PreferencesUtil {
	private static final String DEFAULT_NAME = "preference";
	public static final String KEY_START_APP = "KEY_START_APP";
	public static final String KEY_VERSION_PACKAGE = "KEY_VERSION_PACKAGE";
	public static final String KEY_NOTI_FIRST = "KEY_NOTI_FIRST";
	public static final String KEY_PREMIUM = "KEY_PREMIUM";
	public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
	public static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";

	/**
	 * An empty or null value removes the key instead of storing it, so after setString(ctx, k, "")
	 * getString returns null, not an empty string.
	 */
	public static void setString(final Context context, String key, String value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final SharedPreferences pref = context.getSharedPreferences(
				DEFAULT_NAME, Context.MODE_PRIVATE);
		final Editor edit = pref.edit();
		if (TextUtils.isEmpty(value)) {
			edit.remove(key);
		} else {
			edit.putString(key, value);
		}
		edit.commit();
	}

	/**
	 * Returns null both for an empty key and for a key that was never set or was removed.
	 */
	public static String getString(final Context context, String key) {
		String retvalue = null;
		if (!TextUtils.isEmpty(key)) {
			final SharedPreferences pref = context.getSharedPreferences(
					DEFAULT_NAME, Context.MODE_PRIVATE);
			retvalue = pref.getString(key, null);
		}
		return retvalue;
	}

	public static void setBoolean(final Context context, String key,
			boolean bool) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final SharedPreferences pref = context.getSharedPreferences(
				DEFAULT_NAME, Context.MODE_PRIVATE);
		final Editor edit = pref.edit();
		edit.putBoolean(key, bool);
		edit.commit();
	}

	/**
	 * Behaves like the three-argument form with a default of false.
	 */
	public static boolean getBoolean(final Context context, String key) {
		boolean retvalue = false;
		if (!TextUtils.isEmpty(key)) {
			final SharedPreferences pref = context.getSharedPreferences(
					DEFAULT_NAME, Context.MODE_PRIVATE);
			retvalue = pref.getBoolean(key, retvalue);
		}
		return retvalue;
	}

	/**
	 * defaultBool is returned for an empty key and for an absent key alike.
	 */
	public static boolean getBoolean(final Context context, String key,
			boolean defaultBool) {
		boolean retvalue = defaultBool;
		if (!TextUtils.isEmpty(key)) {
			final SharedPreferences pref = context.getSharedPreferences(
					DEFAULT_NAME, Context.MODE_PRIVATE);
			retvalue = pref.getBoolean(key, retvalue);
		}
		return retvalue;
	}

	public static void setLong(final Context context, String key, long value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final SharedPreferences pref = context.getSharedPreferences(
				DEFAULT_NAME, Context.MODE_PRIVATE);
		final Editor edit = pref.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * A missing key reads as 0, so a stored 0 cannot be told apart from no value.
	 */
	public static long getLong(final Context context, String key) {
		long retvalue = 0;
		if (!TextUtils.isEmpty(key)) {
			final SharedPreferences pref = context.getSharedPreferences(
					DEFAULT_NAME, Context.MODE_PRIVATE);
			retvalue = pref.getLong(key, retvalue);
		}
		return retvalue;
	}

	public static void setInt(final Context context, String key, int value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final SharedPreferences pref = context.getSharedPreferences(
				DEFAULT_NAME, Context.MODE_PRIVATE);
		final Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * As with getLong, 0 stands for both a stored zero and an absent key.
	 */
	public static int getInt(final Context context, String key) {
		int retvalue = 0;
		if (!TextUtils.isEmpty(key)) {
			final SharedPreferences pref = context.getSharedPreferences(
					DEFAULT_NAME, Context.MODE_PRIVATE);
			retvalue = pref.getInt(key, retvalue);
		}
		return retvalue;
	}

}
