/*
 * Drives the List tab (tab 1) and the Bookmark tab (tab 3) of a freshly started MainActivity under
 * Robolectric and checks what their rows show and do. Each test starts its own app through
 * openList or openBookmarks, which keep the started MainActivity in the main field. Bookmarks are
 * written straight into the "favorite" table through WordDao before the Bookmark tab opens, so the
 * tab finds them when it is shown. Rows are reached through the row and favoriteRow helpers, and
 * the words helper reads favourites back from the database, so tests check both the screen and
 * what is stored.
 */
package lorrolin.migo.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class ListAndBookmarkTest {
	/**
	 * Set by every openList or openBookmarks call; tests then reach the tabs through the returned
	 * activities.
	 */
	private MainActivity main;

	/**
	 * The menu holds the four default tables. Before any pick the first one, Hiragana, fills the
	 * rows; picking position 3 (Lesson 2) replaces them and hides the menu.
	 */
	@Test
	public void listTabShowsTheFirstLessonThenThePickedOne() {
		TestListActivity list = openList();
		ListView menu = (ListView) list.findViewById(R.id.test_list);
		assertEquals(4, menu.getCount());
		assertEquals("Hiragana", list.getTableIsShowing());
		assertEquals("あ", AppRun.text(row(list, 0), R.id.lesson_detail_item_txt));

		AppRun.pick(menu, 3);
		assertEquals("ほん", AppRun.text(row(list, 0), R.id.lesson_detail_item_txt));
		assertFalse(menu.isShown());
	}

	@Test
	public void radioAndKanjiBoxSwitchWhatTheRowsShowAndThePopupListsTheRest() {
		TestListActivity list = openList();
		AppRun.pick((ListView) list.findViewById(R.id.test_list), 3);
		// The kanji box is clicked on the activity's field, and idle lets the rows redraw before
		// they are read.
		list.mCbKanji.performClick();
		AppRun.idle();
		assertEquals("本", AppRun.text(row(list, 0), R.id.lesson_detail_item_txt));
		row(list, 0).performClick();
		// With rows showing the kanji, the popup lists the other two forms: the meaning, then the
		// reading.
		assertEquals(Arrays.asList("book", "ほん"), popup());

		// In meaning mode, with the kanji box still ticked, the popup lists the reading, then the
		// kanji.
		AppRun.click(list, R.id.testlist_mean_rd);
		assertEquals("book", AppRun.text(row(list, 0), R.id.lesson_detail_item_txt));
		row(list, 0).performClick();
		assertEquals(Arrays.asList("ほん", "本"), popup());
	}

	@Test
	public void listRowsStarSpeakAndShuffle() {
		TestListActivity list = openList();
		// The star is looked up again after the first click so the drawable checked belongs to the
		// row view now shown.
		ImageButton star = (ImageButton) row(list, 0).findViewById(R.id.lesson_detail_item_bookmark);
		star.performClick();
		AppRun.idle();
		assertEquals("あ", new WordDao(list).queryAll("favorite").get(0).word);
		star = (ImageButton) row(list, 0).findViewById(R.id.lesson_detail_item_bookmark);
		assertEquals(R.drawable.btn_rating_important, AppRun.art(star.getDrawable()));
		star.performClick();
		AppRun.idle();
		assertTrue(new WordDao(list).queryAll("favorite").isEmpty());

		// A tap on a row's index area speaks that row's word; row 1 of Hiragana is い.
		row(list, 1).findViewById(R.id.lesson_detail_item_index_lnl).performClick();
		assertEquals("い", AppRun.spoken());

		// Copied, so the comparison is against the old order and not against the live list.
		List<Word> before = new ArrayList<Word>(list.getListDetailLesson());
		// A shuffle can give back the same order, so up to five clicks are tried and the loop
		// stops at the first change.
		for (int i = 0; i < 5 && before.equals(list.getListDetailLesson()); i++) {
			AppRun.click(list, R.id.test_lesson_random_btn);
		}
		assertNotEquals(before, list.getListDetailLesson());
		// The first row must show the first word of the shuffled list, so the adapter was redrawn.
		assertEquals(list.getListDetailLesson().get(0).word,
				AppRun.text(row(list, 0), R.id.lesson_detail_item_txt));
	}

	@Test
	public void bookmarkTabListsFavouritesNewestFirstOrNoData() {
		FavoriteActivity favorite = openBookmarks();
		// With no favourites, the no-data text is shown, and Delete in edit mode opens no dialog.
		assertTrue(favorite.findViewById(R.id.favorite_text_nodata).isShown());
		AppRun.click(favorite, R.id.favorite_edit);
		AppRun.click(favorite, R.id.favorite_delete);
		assertNull(AppRun.alert());

		// 私 is inserted before 学生, yet 学生's reading がくせい heads the list, so the newest favourite
		// comes first; after the kanji box is ticked, the rows show kanji.
		favorite = openBookmarks("私", "学生");
		assertFalse(favorite.findViewById(R.id.favorite_text_nodata).isShown());
		assertEquals("がくせい", AppRun.text(favoriteRow(favorite, 0), R.id.lesson_detail_item_word_txt));
		AppRun.click(favorite, R.id.cb_kanji);
		assertEquals("学生", AppRun.text(favoriteRow(favorite, 0), R.id.lesson_detail_item_word_txt));
		favoriteRow(favorite, 1).findViewById(R.id.lesson_detail_item_index_lnl).performClick();
		assertEquals("私", AppRun.spoken());
	}

	@Test
	public void deleteRemovesTheTickedFavouritesOrAll() {
		FavoriteActivity favorite = openBookmarks("私", "学生", "先生");
		// Three favourites, so the newest, 先生, is row 0.
		TextView delete = (TextView) favorite.findViewById(R.id.favorite_delete);
		AppRun.click(favorite, R.id.favorite_edit);
		assertTrue(delete.isShown());
		assertEquals(View.VISIBLE, favoriteRow(favorite, 0)
				.findViewById(R.id.favorite_list_item_checkbox).getVisibility());
		// With nothing ticked the button reads Delete All; one tick turns it to Delete.
		assertEquals("Delete All", delete.getText().toString());

		tick(favorite, 0);
		assertEquals("Delete", delete.getText().toString());
		AppRun.click(favorite, R.id.favorite_delete);
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		// Removing row 0 (先生) leaves the other two favourites, newest first.
		assertEquals(Arrays.asList("がくせい", "わたし"), words(favorite));

		tick(favorite, 0);
		tick(favorite, 1);
		// When every remaining row is ticked the label goes back to Delete All; confirming empties
		// the table, hides Delete and brings back the no-data text.
		assertEquals("Delete All", delete.getText().toString());
		AppRun.click(favorite, R.id.favorite_delete);
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(words(favorite).isEmpty());
		assertFalse(delete.isShown());
		assertTrue(favorite.findViewById(R.id.favorite_text_nodata).isShown());
	}

	@Test
	public void cancelLeavesEditModeKeepingTheFavourites() {
		FavoriteActivity favorite = openBookmarks("私", "学生");
		AppRun.click(favorite, R.id.favorite_edit);
		tick(favorite, 0);
		// A second click on the edit button leaves edit mode: the tick is dropped with no delete,
		// Delete hides and the checkboxes become invisible.
		AppRun.click(favorite, R.id.favorite_edit);

		assertFalse(favorite.findViewById(R.id.favorite_delete).isShown());
		assertEquals(View.INVISIBLE, favoriteRow(favorite, 0)
				.findViewById(R.id.favorite_list_item_checkbox).getVisibility());
		assertEquals(2, words(favorite).size());
	}

	private TestListActivity openList() {
		main = AppRun.start();
		// Tab index 1 is the List tab.
		return AppRun.tab(main, 1);
	}

	/**
	 * Bookmarks the words of Lesson 1 with these kanji, in order, then opens the Bookmark tab.
	 */
	private FavoriteActivity openBookmarks(String... kanji) {
		// Each kanji is compared with every Lesson 1 word, so a kanji with no match inserts
		// nothing, and the favourites are inserted in the order of the arguments.
		main = AppRun.start();
		WordDao wordDao = new WordDao(main);
		for (String each : kanji) {
			for (Word word : wordDao.queryAllDataTest("Lesson 1")) {
				if (word.kanji.equals(each)) {
					wordDao.insert("favorite", word);
				}
			}
		}
		// Tab index 3 is the Bookmark tab.
		return AppRun.tab(main, 3);
	}

	private static View row(TestListActivity list, int position) {
		// Rows come from the lesson detail list, not from the menu list test_list.
		return AppRun.row((ListView) list.findViewById(R.id.lesson_detail_listview), position);
	}

	private static View favoriteRow(FavoriteActivity favorite, int position) {
		return AppRun.row((ListView) favorite.findViewById(R.id.favorite_list), position);
	}

	private static void tick(FavoriteActivity favorite, int position) {
		// A click toggles the checkbox, so a second tick on the same row unticks it.
		favoriteRow(favorite, position).findViewById(R.id.favorite_list_item_checkbox).performClick();
	}

	private static List<String> words(FavoriteActivity favorite) {
		List<String> words = new ArrayList<String>();
		// Reads the stored favourites rather than the screen, so deletes are checked in the
		// database.
		for (Word word : new WordDao(favorite).queryAll("favorite")) {
			words.add(word.word);
		}
		return words;
	}

	/**
	 * Takes the latest popup window Robolectric recorded for the application and reads each child
	 * of its content view as a TextView, in order.
	 */
	private static List<String> popup() {
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			titles.add(((TextView) items.getChildAt(i)).getText().toString());
		}
		return titles;
	}
}
