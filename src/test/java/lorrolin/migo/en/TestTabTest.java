/*
 * Drives the Test tab (tab 2) through its quiz modes: typed answers, typed answers with word and
 * meaning switched, four choices with a countdown, and listening. openTestTab sets the test and
 * menu fields that every other helper reads, so it must run before them. startLesson picks a menu
 * row, chooses a mode in the start dialog and confirms. Answers are then given through the screen,
 * and the score text, in the form right/asked/percent, is checked. Expected answers are looked up
 * through WordDao, so the tests follow the seeded data and not a fixed word order.
 */
package lorrolin.migo.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.helper.TestDataSQLHelper;
import lorrolin.migo.en.utils.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class TestTabTest {
	/**
	 * The Test tab activity, set by openTestTab.
	 */
	private TestActivity test;
	/**
	 * The lesson menu whose rows startLesson picks.
	 */
	private ListView menu;

	private void openTestTab() {
		test = AppRun.tab(AppRun.start(), 2);
		menu = (ListView) test.findViewById(R.id.test_list);
	}

	/**
	 * Bookmark is listed first and selected at start; with no favourites, Start shows a toast and
	 * stays shown, so no lesson begins.
	 */
	@Test
	public void menuListsBookmarksFirstAndAnEmptyListStartsNothing() {
		openTestTab();
		assertEquals(Arrays.asList("Bookmark", "Hiragana", "Katakana", "Lesson 1", "Lesson 2"),
				test.getListTable());
		assertEquals(5, menu.getCount());
		assertEquals("Bookmark", text(R.id.test_lesson_title));
		assertTrue(test.findViewById(R.id.test_lesson_start_btn).isShown());

		AppRun.click(test, R.id.test_lesson_start_btn);
		assertEquals("Bookmark no data", ShadowToast.getTextOfLatestToast());
		assertTrue(test.findViewById(R.id.test_lesson_start_btn).isShown());
	}

	@Test
	public void typedModeScoresEachAnswerAndShowsTheResults() {
		Map<String, String> answers = new HashMap<String, String>();
		// The Rules table is created and filled before the tab opens, so it is listed at position
		// 5, after Bookmark and the four default tables.
		WordDao.createTable(new TestDataSQLHelper(RuntimeEnvironment.getApplication())
				.getWritableDatabase(), "Rules");
		// Each answer stored for these words is scored right (a case change, a dropped ～, a
		// missing accent or one of several comma-separated meanings) except magazine for book.
		addWord(answers, "ねこ", "猫", "Cat", "CAT");
		addWord(answers, "～かた", "～方", "～ way of doing", "way of doing");
		addWord(answers, "くるま", "車", "café", "cafe");
		addWord(answers, "せんせい", "先生", "teacher, instructor", "instructor");
		addWord(answers, "いしゃ", "医者", "doctor (medical)", "doctor");
		addWord(answers, "ほん", "本", "book", "magazine");
		openTestTab();
		startLesson(5, R.id.dialog_start_lesson_random_no_limit, false);
		EditText input = (EditText) test.findViewById(R.id.test_lesson_input_edt);
		TextView result = (TextView) test.findViewById(R.id.test_lesson_result_txt);

		// The hint button puts the meaning of the shown word into the input's hint.
		AppRun.click(test, R.id.test_lesson_hint_btn);
		String first = text(R.id.test_lesson_word);
		assertEquals(meaning("Rules", first), input.getHint().toString());
		// Words come in random order, so each answer is found by the shown word; the first is sent
		// with the keyboard's Done action and the rest with the accept button, so both paths are
		// scored.
		for (int answered = 1; answered <= 6; answered++) {
			String word = text(R.id.test_lesson_word);
			input.setText(answers.get(word));
			if (answered == 1) {
				input.onEditorAction(EditorInfo.IME_ACTION_DONE);
			} else {
				AppRun.click(test, R.id.test_lesson_accept_btn);
			}
			// Only ほん gets the red result background.
			int right = word.equals("ほん") ? R.drawable.bg_test_result_red : R.drawable.btn_green_h;
			assertEquals(word, right, AppRun.art(result.getBackground()));
		}
		// 5 right out of 6 asked is 83.3%, shown as 83%, and the finished lesson opens the result
		// dialog.
		assertEquals("5/6/83%", result.getText().toString());
		Dialog done = AppRun.dialog();
		assertEquals("5", ((TextView) done.findViewById(R.id.test_result_true)).getText());
		assertEquals("1", ((TextView) done.findViewById(R.id.test_result_false)).getText());

		// The detail button opens a dialog that lists all six words, the wrong one in red.
		done.findViewById(R.id.test_result_detail_btn).performClick();
		AppRun.idle();
		ListView results = (ListView) AppRun.dialog()
				.findViewById(R.id.test_result_lesson_listview);
		assertEquals(6, results.getCount());
		for (int i = 0; i < 6; i++) {
			View row = AppRun.row(results, i);
			boolean wrong = AppRun.text(row, R.id.lesson_detail_item_word_txt).equals("ほん");
			assertEquals(wrong ? Color.RED : Color.BLACK, ((TextView) row
					.findViewById(R.id.lesson_detail_item_word_txt)).getCurrentTextColor());
		}
		// Starring a result row adds one favourite and shows the small star as on; a second click
		// removes it.
		ImageButton star = (ImageButton) AppRun.row(results, 0)
				.findViewById(R.id.lesson_detail_item_bookmark);
		star.performClick();
		AppRun.idle();
		assertEquals(1, new WordDao(test).queryAll("favorite").size());
		assertEquals(R.drawable.rate_star_small_on_holo_light, AppRun.art(star.getDrawable()));
		star.performClick();
		AppRun.idle();
		assertTrue(new WordDao(test).queryAll("favorite").isEmpty());

		AppRun.dialog().dismiss();
		// Reset reopens the start dialog, found by its radio group.
		AppRun.click(test, R.id.test_lesson_reset_btn);
		assertNotNull(AppRun.alert().findViewById(R.id.dialog_start_lesson_radio_group));
	}

	@Test
	public void switchedTypedModeShowsTheMeaningAndTakesTheWordOrKanji() {
		openTestTab();
		// Position 3 is Lesson 1; with the switch on, the meaning is shown and the word or kanji
		// is typed.
		startLesson(3, R.id.dialog_start_lesson_random_no_limit, true);
		EditText input = (EditText) test.findViewById(R.id.test_lesson_input_edt);
		List<Word> words = new WordDao(test).queryAllDataTest("Lesson 1");

		for (int i = 0; i < words.size(); i++) {
			String meaning = text(R.id.test_lesson_word);
			Word word = null;
			// The shown meaning is matched against each content up to its first "("; the last
			// match wins, and word stays null if none matches.
			for (Word each : words) {
				word = each.content.split("\\(")[0].equals(meaning) ? each : word;
			}
			// Even turns type the kanji without ～ and odd turns the reading, so both forms must
			// score right for 6/6.
			input.setText(i % 2 == 0 ? word.kanji.replace("～", "") : word.word);
			AppRun.click(test, R.id.test_lesson_accept_btn);
		}
		assertEquals("6/6/100%", text(R.id.test_lesson_result_txt));
	}

	@Test
	public void fourAnswerModeOffersTheRightAnswerAmongFourAndTimesOut() {
		openTestTab();
		// The countdown is set to 5 seconds before the lesson starts, so the timer shows 00:05.
		PreferencesUtil.setInt(test, ConfigLib.KEY_SPEED_TEST, 5);
		startLesson(3, R.id.dialog_start_lesson_4_question, false);
		assertTrue(test.findViewById(R.id.test_lesson_start_btn).isShown());
		AppRun.click(test, R.id.test_lesson_start_btn);

		assertEquals("00:05", text(R.id.test_lesson_count_down_txt));
		List<String> choices = choices();
		// Four distinct choices, the right meaning among them, all drawn from the meanings of
		// Lesson 1 and Lesson 2.
		assertEquals(4, new HashSet<String>(choices).size());
		String right = meaning("Lesson 1", text(R.id.test_lesson_word));
		assertTrue(choices.contains(right));
		List<String> lessons = new ArrayList<String>();
		for (String table : Arrays.asList("Lesson 1", "Lesson 2")) {
			for (Word word : new WordDao(test).queryAllDataTest(table)) {
				lessons.add(word.content);
			}
		}
		assertTrue(lessons.containsAll(choices));

		choice(choices.indexOf(right)).performClick();
		AppRun.idle();
		assertEquals("1/1/100%", text(R.id.test_lesson_result_txt));
		// 5100 ms passes the 5-second limit, so the unanswered second question counts as wrong:
		// 1/2/50% on red.
		AppRun.idleFor(5100);
		assertEquals("1/2/50%", text(R.id.test_lesson_result_txt));
		assertEquals(R.drawable.bg_test_result_red, AppRun.art(test
				.findViewById(R.id.test_lesson_result_txt).getBackground()));
	}

	@Test
	public void settingsHoldTheCountdownUntilTheyClose() {
		openTestTab();
		startLesson(3, R.id.dialog_start_lesson_4_question, false);
		AppRun.click(test, R.id.test_lesson_start_btn);
		// While the settings dialog is open, 11 seconds pass with no question asked or scored, so
		// the countdown is held.
		AppRun.click(test, R.id.test_setting);
		AppRun.idleFor(11000);
		assertEquals("0/0", text(R.id.test_lesson_result_txt));

		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		// After OK the countdown runs again, and within 10 seconds one question times out: 0/1/0%.
		AppRun.idleFor(10000);
		assertEquals("0/1/0%", text(R.id.test_lesson_result_txt));
	}

	@Test
	public void leavingWithTheResultListOpenKeepsTheLesson() {
		openTestTab();
		startLesson(3, R.id.dialog_start_lesson_random_no_limit, false);
		// The edit button opens the dialog that lists the lesson's words.
		AppRun.click(test, R.id.test_lesson_edit_btn);
		assertTrue(AppRun.dialog().findViewById(R.id.test_result_lesson_listview).isShown());

		// Leaving and returning while that dialog is up must keep Lesson 1 and its six words.
		leaveAndReturn();
		assertEquals("Lesson 1", text(R.id.test_lesson_title));
		assertEquals("6", text(R.id.test_lesson_title_size));
	}

	@Test
	public void aNewLessonStopsTheEarlierCountdownForGood() {
		openTestTab();
		startLesson(3, R.id.dialog_start_lesson_4_question, false);
		AppRun.click(test, R.id.test_lesson_start_btn);
		// A no-limit lesson replaces a running four-choice one; after leaving, returning and 11
		// seconds, nothing is scored, so the old countdown is gone.
		startLesson(3, R.id.dialog_start_lesson_random_no_limit, false);

		leaveAndReturn();
		AppRun.idleFor(11000);
		assertEquals("0/0", text(R.id.test_lesson_result_txt));
	}

	@Test
	public void listeningModeSpeaksTheHiddenWordAndLimitsReplays() {
		openTestTab();
		startLesson(3, R.id.dialog_start_lesson_listening, false);
		AppRun.click(test, R.id.test_lesson_start_btn);

		// The word is hidden, so the spoken text is the only clue, and it must be a Lesson 1 word.
		assertEquals(View.INVISIBLE, test.findViewById(R.id.test_lesson_word).getVisibility());
		String spoken = AppRun.spoken();
		assertFalse(new WordDao(test).queryLimit("Lesson 1", spoken).isEmpty());
		// After one replay the button is still enabled; after the second it is disabled, making
		// three utterances in all.
		AppRun.click(test, R.id.test_lesson_replay_btn);
		assertTrue(test.findViewById(R.id.test_lesson_replay_btn).isEnabled());
		AppRun.click(test, R.id.test_lesson_replay_btn);

		assertEquals(Arrays.asList(spoken, spoken, spoken), shadowOf(
				ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
		assertFalse(test.findViewById(R.id.test_lesson_replay_btn).isEnabled());
	}

	@Test
	public void bookmarkTestDrawsWrongAnswersFromTheWordsAlphabet() {
		// One Hiragana word is bookmarked, and the four-choice test on Bookmark (position 0) must
		// draw its wrong answers from Hiragana meanings.
		Word word = new Word();
		word.word = "あ";
		word.kanji = "あ";
		word.content = "a";
		new WordDao(RuntimeEnvironment.getApplication()).insert("favorite", word);
		openTestTab();
		startLesson(0, R.id.dialog_start_lesson_4_question, false);
		AppRun.click(test, R.id.test_lesson_start_btn);

		List<String> hiragana = new ArrayList<String>();
		for (Word each : new WordDao(test).queryAllDataTest("Hiragana")) {
			hiragana.add(each.content);
		}
		assertTrue(choices().contains("a"));
		assertTrue(hiragana.containsAll(choices()));
	}

	/**
	 * Picking a menu row opens the start dialog; the mode's radio button is clicked, the switch is
	 * toggled when asked, then OK confirms.
	 */
	private void startLesson(int position, int mode, boolean isSwitch) {
		AppRun.pick(menu, position);
		AlertDialog dialog = AppRun.alert();
		dialog.findViewById(mode).performClick();
		if (isSwitch) {
			dialog.findViewById(R.id.dialog_start_lesson_switch).performClick();
		}
		AppRun.press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Pausing and resuming through the parent's LocalActivityManager imitates leaving the tab and
	 * coming back; idle then runs any pending work.
	 */
	private void leaveAndReturn() {
		((MainActivity) test.getParent()).getLocalActivityManager().dispatchPause(false);
		((MainActivity) test.getParent()).getLocalActivityManager().dispatchResume();
		AppRun.idle();
	}

	/**
	 * The button of one choice row in the answer list.
	 */
	private View choice(int position) {
		return AppRun.row((ListView) test.findViewById(R.id.test_result_listview), position)
				.findViewById(R.id.test_result_item_btn);
	}

	private List<String> choices() {
		List<String> choices = new ArrayList<String>();
		// Exactly four rows are read, matching the four choices the mode offers.
		for (int i = 0; i < 4; i++) {
			choices.add(AppRun.text(choice(i), R.id.test_result_item_txt));
		}
		return choices;
	}

	/**
	 * The meaning of the word of this table that is shown word for word, or null.
	 */
	private String meaning(String table, String shown) {
		// Matches on the reading, so it finds the meaning only when the shown text is the reading.
		for (Word word : new WordDao(test).queryAllDataTest(table)) {
			if (word.word.equals(shown)) {
				return word.content;
			}
		}
		return null;
	}

	private String text(int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	private static void addWord(Map<String, String> answers, String wordText, String kanji,
			String content, String answer) {
		// Inserts through the application context, so it can run before the tab opens; the map is
		// keyed by reading, the text shown in normal mode.
		Word word = new Word();
		word.word = wordText;
		word.kanji = kanji;
		word.content = content;
		new WordDao(RuntimeEnvironment.getApplication()).insertDataTest("Rules", word);
		answers.put(wordText, answer);
	}
}
