/*
 * Checks the first launch of MainActivity: four tabs, the free build flag, the four seeded tables
 * and the seven Hiragana words the first tab loads, with あ read as a first. It then checks that
 * building the activity a second time adds no seed rows.
 */
package lorrolin.migo.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import lorrolin.migo.en.db.dao.WordDao;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheDefaultLessonsAndTheFirstLessonsWords() {
		MainActivity main = AppRun.start();

		assertEquals(4, main.getTabWidget().getTabCount());
		assertFalse(MainActivity.VERSION_PREMIUM);
		assertEquals(Arrays.asList("Hiragana", "Katakana", "Lesson 1", "Lesson 2"), main.listTable);
		// The tab shown at start is the lesson tab, and its menu lists the four tables.
		LessonActivity lesson = (LessonActivity) main.getCurrentActivity();
		assertEquals(4, ((ListView) lesson.findViewById(R.id.test_list)).getCount());
		assertEquals("Hiragana", lesson.mTableIsShow);
		assertEquals(7, lesson.getListDetailLesson().size());
		assertEquals("あ", lesson.getListDetailLesson().get(0).word);
		assertEquals("a", lesson.getListDetailLesson().get(0).content);
	}

	@Test
	public void seedingAgainAddsNoRows() {
		AppRun.start();
		// A second activity over the same database runs the seeding again; the counts staying at 4
		// tables, 7 and 6 rows show that no rows were added.
		Robolectric.buildActivity(MainActivity.class).setup();

		WordDao wordDao = new WordDao(RuntimeEnvironment.getApplication());
		assertEquals(4, wordDao.getTables().size());
		assertEquals(7, wordDao.countRowOfTable("Hiragana"));
		assertEquals(6, wordDao.countRowOfTable("Lesson 2"));
	}
}
