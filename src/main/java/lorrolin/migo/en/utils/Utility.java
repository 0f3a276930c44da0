package lorrolin.migo.en.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.entity.Word;

public class Utility {

	// Ad stand-in: this build reaches no ad service and shows no ad, so these five do nothing.
	public static void adsMod(Activity activity) {
	}

	public static void adsModPause(Activity activity) {
	}

	public static void adsModResume(Activity activity) {
	}

	public static void adsModDestroy(Activity activity) {
	}

	public static void admobFull(Context context) {
	}

	/**
	 * The kanji box's setting; false until it is first ticked.
	 */
	public static boolean getKeyKanji(Context context) {
		return PreferencesUtil.getBoolean(context, ConfigLib.KEY_KANJI);
	}

	public static void putKeySharedPreferencesKanji(Context context, boolean isKanji) {
		PreferencesUtil.setBoolean(context, ConfigLib.KEY_KANJI, isKanji);
	}

	/**
	 * Shuffles in place, so every holder of the list sees the new order.
	 */
	public static void shuffleListWord(List<Word> listWord) {
		Collections.shuffle(listWord);
	}

	public static void disableKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
