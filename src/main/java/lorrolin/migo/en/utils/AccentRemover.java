package lorrolin.migo.en.utils;

import java.text.Normalizer;

public class AccentRemover {

	/**
	 * Drops the Latin diacritics, so "café" gives "cafe"; other letters, kana included, stay as
	 * they are.
	 */
	public static String removeAccent(String text) {
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return Normalizer.normalize(decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", ""),
				Normalizer.Form.NFC);
	}
}
