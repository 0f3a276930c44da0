/*
 * Drives the lesson tab's editing as a user would: adding and deleting lessons, entering and
 * leaving edit mode, adding and deleting words. Each test starts the app afresh, so the four
 * default lessons are the starting state, and the static premium flag decides whether editing is
 * allowed at all. The helpers open the add, new-word and confirm dialogs, fill them and press
 * their buttons, then idle so the screen's posted work has run before the asserts.
 */
package lorrolin.migo.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorrolin.migo.en.db.dao.WordDao;

@RunWith(RobolectricTestRunner.class)
public class LessonEditTest {
	private MainActivity main;
	private LessonActivity lesson;
	private ListView menu;
	private WordDao wordDao;

	@Before
	public void startApp() {
		main = AppRun.start();
		lesson = (LessonActivity) main.getCurrentActivity();
		menu = (ListView) lesson.findViewById(R.id.test_list);
		wordDao = new WordDao(lesson);
	}

	@After
	public void endPremium() {
		// The flag is static and outlives the test, so it is reset here to keep later tests from
		// running as premium.
		MainActivity.VERSION_PREMIUM = false;
	}

	@Test
	public void withoutPremiumEditAddAndDeleteOpenTheUpgradeDialog() {
		AppRun.click(lesson, R.id.lesson_edit_btn);
		assertEquals(lesson.getString(R.string.msg_upgrade_funtion), message(AppRun.alert()));
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Built from getPackageName, so the id is the app's own package.
		assertEquals("market://details?id=lorrolin.migo.en", store.getDataString());

		AppRun.click(lesson, R.id.test_add);
		assertEquals(lesson.getString(R.string.msg_upgrade_funtion), message(AppRun.alert()));
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_NEGATIVE);
		// Long-pressing a lesson is gated too; position 2 is a default lesson, "Lesson 1".
		longPress(2);
		assertEquals(lesson.getString(R.string.msg_upgrade_funtion), message(AppRun.alert()));

		assertFalse(lesson.isEditing);
		// Nothing was added: the four default lessons remain.
		assertEquals(4, wordDao.getTables().size());
	}

	@Test
	public void addLessonMakesANewTableUnlessTheNameIsEmptyOrTaken() {
		MainActivity.VERSION_PREMIUM = true;
		addLesson("My words");
		// A new lesson is placed first in the shared list, and the menu grows from 4 to 5 rows.
		assertEquals("My words", main.listTable.get(0));
		assertEquals(5, menu.getCount());

		// An empty name adds nothing, and a name already taken ("Hiragana") shows a toast and adds
		// nothing either.
		addLesson("");
		assertEquals(5, wordDao.getTables().size());
		addLesson("Hiragana");
		assertEquals(lesson.getString(R.string.msg_test_toast_create_table_not_sucess),
				ShadowToast.getTextOfLatestToast());
		assertEquals(5, wordDao.getTables().size());
	}

	@Test
	public void editOwnLessonAddsAndDeletesWords() {
		MainActivity.VERSION_PREMIUM = true;
		addLesson("My words");
		AppRun.click(lesson, R.id.lesson_edit_btn);
		assertTrue(lesson.findViewById(R.id.lesson_header_funtion_edit).isShown());

		newWord("ねこ", "猫", "cat");
		newWord("いぬ", "", "dog");
		// The second word has no kanji and is not saved, so only "ねこ" is in the list.
		assertEquals(1, lesson.getListDetailLesson().size());
		assertEquals("猫", wordDao.queryAllDataTest("My words").get(0).kanji);

		ListView words = (ListView) lesson.findViewById(R.id.lesson_detail_listview);
		// In edit mode a row's star slot becomes a delete button with the discard icon.
		View delete = AppRun.row(words, 0).findViewById(R.id.lesson_detail_item_bookmark);
		assertEquals(R.drawable.ic_action_discard,
				AppRun.art(((android.widget.ImageButton) delete).getDrawable()));
		delete.performClick();
		AppRun.idle();
		assertEquals(lesson.getString(R.string.label_dialog_confirm_delete), message(AppRun.alert()));
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(lesson.getListDetailLesson().isEmpty());
		assertTrue(wordDao.queryAllDataTest("My words").isEmpty());

		AppRun.click(lesson, R.id.lesson_cancel_btn);
		assertFalse(lesson.isEditing);
		assertTrue(lesson.findViewById(R.id.lesson_header_funtion_normal).isShown());
	}

	@Test
	public void defaultLessonsCannotBeEditedOrDeleted() {
		MainActivity.VERSION_PREMIUM = true;
		AppRun.click(lesson, R.id.lesson_edit_btn);
		assertEquals(lesson.getString(R.string.msg_no_edit_word), message(AppRun.alert()));
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(lesson.isEditing);

		// Position 0 is the default "Hiragana" lesson, which can't be deleted.
		longPress(0);
		assertEquals(lesson.getString(R.string.msg_no_del_lesson), message(AppRun.alert()));
		assertEquals(4, wordDao.getTables().size());
	}

	@Test
	public void longPressDeletesAnOwnLessonAfterTheConfirmDialog() {
		MainActivity.VERSION_PREMIUM = true;
		addLesson("My words");
		// "My words" sits at position 0 and is the shown lesson; after deleting it the screen
		// falls back to "Hiragana", now at position 0, and lists its words.
		deleteLesson(0);

		assertFalse(wordDao.getTables().contains("My words"));
		assertFalse(main.listTable.contains("My words"));
		assertEquals(4, menu.getCount());
		assertEquals("Hiragana", lesson.mTableIsShow);
		assertEquals(0, lesson.getPosSelected());
		assertEquals("あ", lesson.getListDetailLesson().get(0).word);
	}

	@Test
	public void deletingALessonKeepsTheHighlightOnTheShownOne() {
		MainActivity.VERSION_PREMIUM = true;
		// Each new lesson goes first, so the menu reads C, B, A, Hiragana, and picking position 2
		// shows "A".
		addLesson("A");
		addLesson("B");
		addLesson("C");
		AppRun.pick(menu, 2);

		// Deleting C moves A up to position 1 and the highlight follows it; the menu is now B, A,
		// Hiragana.
		deleteLesson(0);
		assertEquals("A", lesson.mTableIsShow);
		assertEquals(1, lesson.getPosSelected());
		// Deleting the shown lesson A leaves B, Hiragana, so the screen shows "Hiragana", which is
		// now at position 1.
		deleteLesson(1);
		assertEquals("Hiragana", lesson.mTableIsShow);
		assertEquals(1, lesson.getPosSelected());
	}

	@Test
	public void aNewLessonDropsTheFocusOfAnEarlierSearchPick() {
		MainActivity.VERSION_PREMIUM = true;
		AppRun.click(lesson, R.id.lesson_search_btn);
		((EditText) lesson.findViewById(R.id.lesson_header_search)).setText("学");
		AppRun.idle();
		// Flat position 1 is the first word under the single group header.
		shadowOf((ExpandableListView) lesson.findViewById(R.id.lesson_expandable_listsearh))
				.performItemClick(1);
		AppRun.idle();
		assertTrue(lesson.posLooking >= 0);

		addLesson("My words");
		// The random button on the new, empty lesson shows that the focus set by the search pick
		// was dropped to -1.
		AppRun.click(lesson, R.id.test_lesson_random_btn);
		assertEquals(-1, lesson.posLooking);
		assertTrue(lesson.getListDetailLesson().isEmpty());
	}

	private void deleteLesson(int position) {
		longPress(position);
		assertEquals(lesson.getString(R.string.msg_test_dialog_delete_lesson),
				message(AppRun.alert()));
		AppRun.press(AppRun.alert(), DialogInterface.BUTTON_POSITIVE);
	}

	private void longPress(int position) {
		// The listener is called directly with no row view and id 0, since only the position is
		// used here.
		menu.getOnItemLongClickListener().onItemLongClick(menu, null, position, 0);
		AppRun.idle();
	}

	private void addLesson(String name) {
		AppRun.click(lesson, R.id.test_add);
		AlertDialog dialog = AppRun.alert();
		// The add dialog's text box has no id known here, so it is found by walking the dialog's
		// view tree.
		editText(dialog.getWindow().getDecorView()).setText(name);
		AppRun.press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private void newWord(String word, String kanji, String meaning) {
		AppRun.click(lesson, R.id.lesson_new_btn);
		AlertDialog dialog = AppRun.alert();
		((EditText) dialog.findViewById(R.id.dialog_new_hiragana)).setText(word);
		((EditText) dialog.findViewById(R.id.dialog_new_kanji)).setText(kanji);
		((EditText) dialog.findViewById(R.id.dialog_new_mean)).setText(meaning);
		AppRun.press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Closed here whether or not the positive button closed it, so no input dialog is left
		// showing for the next step.
		dialog.dismiss();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Depth-first: returns the first EditText found under the view, or null if there is none.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
