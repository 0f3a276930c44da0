/*
 * Tests the lesson tab against the seeded lessons: position 0 is "Hiragana", whose first word is
 * "あ", and position 2 is "Lesson 1", whose first word is "わたし" (kanji "私", meaning "I"). It covers
 * picking a lesson, the kanji box and its saved setting, the favourite star, speech on tapping an
 * index, shuffling, the cross-lesson search, the back key, the test settings dialog and the
 * translate screen. Each test starts the app afresh through AppRun, which runs background work
 * inline and idles the main looper after each step.
 */
package lorrolin.migo.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class LessonTabTest {
	private MainActivity main;
	private LessonActivity lesson;
	private ListView menu;
	private ListView words;

	@Before
	public void startApp() {
		main = AppRun.start();
		lesson = (LessonActivity) main.getCurrentActivity();
		menu = (ListView) lesson.findViewById(R.id.test_list);
		words = (ListView) lesson.findViewById(R.id.lesson_detail_listview);
	}

	@Test
	public void pickingALessonListsItsWordsAndClosesTheMenu() {
		AppRun.pick(menu, 2);

		assertEquals("Lesson 1", lesson.mTableIsShow);
		View row = AppRun.row(words, 0);
		assertEquals("1", AppRun.text(row, R.id.lesson_detail_item_index_txt));
		assertEquals("わたし", AppRun.text(row, R.id.lesson_detail_item_word_txt));
		assertEquals("I", AppRun.text(row, R.id.lesson_detail_item_content_txt));
		assertFalse(menu.isShown());
		// A row built anew for the picked position carries the highlighted background.
		assertEquals(R.drawable.flick_r_kijicategoryshadow_on,
				AppRun.art(menu.getAdapter().getView(2, null, menu).getBackground()));
	}

	@Test
	public void kanjiBoxSwitchesTheRowsAndIsKeptForTheNextStart() {
		AppRun.pick(menu, 2);
		AppRun.click(lesson, R.id.cb_kanji);

		assertEquals("私", AppRun.text(AppRun.row(words, 0), R.id.lesson_detail_item_word_txt));
		// A second start reads the kanji setting saved from the first, so its box is already
		// ticked.
		LessonActivity next = (LessonActivity) AppRun.start().getCurrentActivity();
		assertTrue(next.mCbKanji.isChecked());
	}

	@Test
	public void starSavesAndRemovesAFavourite() {
		WordDao wordDao = new WordDao(lesson);
		star(0).performClick();
		AppRun.idle();

		// Favourites are kept in the "favorite" table; the first star click saves "あ" there and
		// turns the star on.
		assertEquals("あ", wordDao.queryAll("favorite").get(0).word);
		assertEquals(R.drawable.btn_rating_important, AppRun.art(star(0).getDrawable()));

		star(0).performClick();
		AppRun.idle();
		assertTrue(wordDao.queryAll("favorite").isEmpty());
		assertEquals(R.drawable.btn_rating_not_important, AppRun.art(star(0).getDrawable()));
	}

	@Test
	public void starsAreDrawnFromTheFavouritesOnResume() {
		// The favourite is inserted while another tab is in front, so returning to tab 0 shows
		// that stars are redrawn from the database on resume.
		AppRun.tab(main, 3);
		Word word = lesson.getListDetailLesson().get(1);
		new WordDao(lesson).insert("favorite", word);
		AppRun.tab(main, 0);

		assertEquals(R.drawable.btn_rating_important, AppRun.art(star(1).getDrawable()));
		assertEquals(R.drawable.btn_rating_not_important, AppRun.art(star(0).getDrawable()));
	}

	@Test
	public void tappingTheIndexSpeaksTheWordOrTheKanjiWithoutTilde() {
		AppRun.row(words, 0).findViewById(R.id.lesson_detail_item_index_lnl).performClick();
		assertEquals("あ", AppRun.spoken());

		AppRun.pick(menu, 2);
		AppRun.click(lesson, R.id.cb_kanji);
		// With the kanji box ticked, row 5 of "Lesson 1" speaks exactly "人".
		AppRun.row(words, 5).findViewById(R.id.lesson_detail_item_index_lnl).performClick();
		assertEquals("人", AppRun.spoken());
	}

	@Test
	public void shuffleReordersAndKeepsTheFocusedWord() {
		AppRun.row(words, 2).performClick();
		Word focused = lesson.getListDetailLesson().get(2);
		List<Word> before = new ArrayList<Word>(lesson.getListDetailLesson());

		// A shuffle can give back the same order, so it is tried up to five times before the order
		// is compared.
		for (int i = 0; i < 5 && before.equals(lesson.getListDetailLesson()); i++) {
			AppRun.click(lesson, R.id.test_lesson_random_btn);
		}

		assertNotEquals(before, lesson.getListDetailLesson());
		// The order changed but the set of words did not.
		assertEquals(new HashSet<Word>(before), new HashSet<Word>(lesson.getListDetailLesson()));
		// posLooking follows the focused word to its new index, and that row keeps the focus
		// background.
		assertEquals(focused, lesson.getListDetailLesson().get(lesson.posLooking));
		assertEquals(R.drawable.abs__btn_cab_done_pressed_holo_dark,
				AppRun.art(AppRun.row(words, lesson.posLooking).getBackground()));
	}

	@Test
	public void searchFindsWordsInEveryLessonAndOpensThePickedOne() {
		EditText search = (EditText) lesson.findViewById(R.id.lesson_header_search);
		ExpandableListView results = (ExpandableListView) lesson
				.findViewById(R.id.lesson_expandable_listsearh);
		AppRun.click(lesson, R.id.lesson_search_btn);
		assertTrue(search.isShown());

		search.setText("学");
		AppRun.idle();
		assertEquals(1, results.getExpandableListAdapter().getGroupCount());
		assertEquals("Lesson 1", results.getExpandableListAdapter().getGroup(0));
		// A blank query leaves the earlier result, one group, on the list.
		search.setText(" ");
		AppRun.idle();
		assertEquals(1, results.getExpandableListAdapter().getGroupCount());

		search.setText("a");
		AppRun.idle();
		// "a" matches words in all four lessons, one group per lesson.
		assertEquals(4, results.getExpandableListAdapter().getGroupCount());
		search.setText("学");
		AppRun.idle();
		// Flat position 1 is the first word under the "Lesson 1" header; picking it opens that
		// lesson at menu position 2, focuses that word and closes the search box.
		shadowOf(results).performItemClick(1);
		AppRun.idle();

		assertEquals("Lesson 1", lesson.mTableIsShow);
		assertEquals(2, lesson.getPosSelected());
		assertEquals("がくせい", lesson.getListDetailLesson().get(lesson.posLooking).word);
		assertFalse(search.isShown());
	}

	@Test
	public void searchResultsReachTheListOnlyOnTheMainThread() {
		List<Runnable> work = new ArrayList<Runnable>();
		// Background work is collected instead of run inline, so the test decides when it runs.
		ShadowPausedAsyncTask.overrideExecutor(work::add);
		ExpandableListView results = (ExpandableListView) lesson
				.findViewById(R.id.lesson_expandable_listsearh);
		AppRun.click(lesson, R.id.lesson_search_btn);
		((EditText) lesson.findViewById(R.id.lesson_header_search)).setText("学");

		// Running only the background part leaves the list empty; the results reach the adapter
		// once the main looper runs the posted delivery.
		work.remove(0).run();
		assertEquals(0, results.getExpandableListAdapter().getGroupCount());
		AppRun.idle();
		assertEquals("Lesson 1", results.getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void backClosesTheSearch() {
		AppRun.click(lesson, R.id.lesson_search_btn);
		// Back closes the search and restores the header, without finishing the host.
		lesson.onBackPressed();

		assertFalse(lesson.findViewById(R.id.lesson_header_search).isShown());
		assertTrue(lesson.findViewById(R.id.lesson_header_funtion).isShown());
		assertFalse(main.isFinishing());
	}

	@Test
	public void settingsShowAndSaveTheTestValues() {
		// Nothing is saved yet, so the defaults 10 and 3 apply.
		assertEquals(10, main.getSpeedSeekBar());
		assertEquals(3, main.getTimeReplaySeekBar());
		AppRun.click(lesson, R.id.test_setting);
		AlertDialog dialog = AppRun.alert();
		assertEquals("Seconds per question: 10",
				((TextView) dialog.findViewById(R.id.setting_speed_txt)).getText().toString());

		((SeekBar) dialog.findViewById(R.id.setting_speed_seek)).setProgress(4);
		((SeekBar) dialog.findViewById(R.id.setting_replay_seek)).setProgress(0);

		// Progress 4 gives 5 and progress 0 gives 1, since the stored value is progress + 1; both
		// are saved at once, before OK is pressed.
		assertEquals(5, main.getSpeedSeekBar());
		assertEquals(1, main.getTimeReplaySeekBar());
	}

	@Test
	public void translateListsMatchesFromTheLessons() {
		AppRun.click(lesson, R.id.test_translate);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TranslateActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is only recorded, so the test builds TranslateActivity from it by
		// hand.
		TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, intent)
				.setup().get();
		EditText input = (EditText) translate.findViewById(R.id.translate_input);
		ListView list = (ListView) translate.findViewById(R.id.translate_list);

		input.setText("book");
		AppRun.idle();
		// Rows read "word (kanji): meaning"; the same word is found by its meaning and by its
		// kanji, and empty input lists nothing.
		assertEquals("ほん (本): book", list.getAdapter().getItem(0));
		input.setText("本");
		AppRun.idle();
		assertEquals("ほん (本): book", list.getAdapter().getItem(0));
		input.setText("");
		AppRun.idle();
		assertEquals(0, list.getCount());
	}

	/**
	 * The star button of a row, laid out first so the row exists on screen.
	 */
	private ImageButton star(int position) {
		return (ImageButton) AppRun.row(words, position).findViewById(R.id.lesson_detail_item_bookmark);
	}
}
