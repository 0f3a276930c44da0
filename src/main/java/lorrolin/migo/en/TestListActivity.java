/*
 * Shows the words of one lesson table and lists all lesson tables in a left sliding menu. The
 * parent MainActivity owns the list of table names. Each database step starts a DBTask with an
 * operation id and this activity as callback. That id picks the branch in onPreLoad, onLoading and
 * onLoadSucessfull. The fields onLoading reads, such as mTableIsShow, mWordTemp, mWordTestAdd and
 * mPosLessonDelete, must be set before the task starts. Both adapters get this activity and read
 * its state through the public getters.
 */
package lorrolin.migo.en;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import lorrolin.migo.en.adapter.TestListDetailAdapter;
import lorrolin.migo.en.adapter.TestListTableLessonAdapter;
import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;
import lorrolin.migo.en.utils.Utility;

@SuppressLint("DefaultLocale")
public class TestListActivity extends CommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DBcallback<Word> {

	private Context mContext;
	private ListView mListViewDetailLesson;
	/**
	 * Words of the shown table. Each TYPE_GET_DATA_ALL result replaces it with a new copy. The
	 * random button shuffles it in place, and getListDetailLesson hands it out.
	 */
	private List<Word> mListDetailLesson = new ArrayList<Word>();
	public CheckBox mCbKanji;// checkbox to show/hide kanji
	private ListView mListLesson;

	public static final int LIMIT_ITEM_IN_LESSON = 50;
	private SlidingMenu mMenuSliding;

	private RadioGroup mRadioGroup;
	/**
	 * Id of the checked radio button. Each change also redraws the detail list.
	 */
	public int pIdRdChecked;

	/**
	 * Bookmarked words, replaced by each TYPE_GET_DATA_FAVORITE result.
	 */
	private List<Word> mListBookmarked = new ArrayList<Word>();

	/**
	 * mPosSelected is the index of the shown table in the parent's listTable. mPosLessonDelete is
	 * the index that both TYPE_DELETE_TABLE branches read.
	 */
	private int mPosSelected = 0, mPosLessonDelete;
	private ProgressDialog progress;
	/**
	 * Name of the shown table, or "" when no table exists. Every lesson WordDao call gets it.
	 */
	private String mTableIsShow = "";

	/**
	 * Word used by the next favorite insert or delete; setPosUnbookmark sets it.
	 */
	private Word mWordTemp;

	/**
	 * Word written by TYPE_INSERT_DATA_TEST, then appended to the list when that succeeds.
	 */
	private Word mWordTestAdd = new Word();

	/**
	 * Becomes true after the first lesson click. Later lesson loads then slide the menu shut.
	 */
	private boolean mIsHideMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_list_detail);

		// The dialog cannot be cancelled, so it stays up until a success branch dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);

		mContext = this;

		mListViewDetailLesson = (ListView) findViewById(R.id.lesson_detail_listview);
		mListViewDetailLesson.setAdapter(new TestListDetailAdapter(this));
		mListViewDetailLesson.setOnItemClickListener(this);

		ImageButton btnRandom = (ImageButton) findViewById(R.id.test_lesson_random_btn);
		btnRandom.setOnClickListener(this);

		LinearLayout layoutBack = (LinearLayout) findViewById(R.id.testlist_back_lnl);
		layoutBack.setOnClickListener(this);

		// Starts on the same button that each lesson click checks again.
		pIdRdChecked = R.id.testlist_word_rd;

		mRadioGroup = (RadioGroup) findViewById(R.id.testlist_radio_group);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						/**
						 * The event when user changes radio button. Target:
						 * Update the list item view to display the data user
						 * choose
						 */
						pIdRdChecked = checkedId;
						((BaseAdapter) mListViewDetailLesson.getAdapter())
								.notifyDataSetChanged();
					}
				});

		// Must run before onResume, because it creates mCbKanji and mListLesson and starts loading
		// the first lesson.
		iniSlidingMenu();

		/**
		 * Add Admob Small
		 */
		Utility.adsMod(this);

		/**
		 * Full
		 */
		Utility.admobFull(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.adsModDestroy(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.adsModPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.adsModResume(this);
		if (mListLesson != null) {
			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		}
		// Restores the kanji choice from stored preferences. The bookmark reload below then
		// refreshes the bookmark state of the rows on every resume.
		mCbKanji.setChecked(Utility.getKeyKanji(this));

		// Load bookmarked words from database
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE)
				.execute(new String[] {});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testlist_back_lnl:
			mMenuSliding.showMenu();
			break;
		case R.id.test_info_lesson_delete:
			// The tag holds the row index; deleteVocabularyInDialog resets it after each delete.
			deleteVocabularyInDialog((Integer) v.getTag());
			break;
		case R.id.test_lesson_edit_btn:
			if (!"".equals(mTableIsShow)) {
			}
			break;
		case R.id.test_setting:
			((MainActivity) getParent()).dialogSetting(null);
			break;
		case R.id.cb_kanji:
			// Stores the choice first, so the redraw below shows it.
			if (((CheckBox) v).isChecked()) {
				Utility.putKeySharedPreferencesKanji(TestListActivity.this,
						true);
			} else {
				Utility.putKeySharedPreferencesKanji(TestListActivity.this,
						false);
			}
			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();
			break;

		case R.id.test_lesson_random_btn:
			// Shuffles the same list object the adapter reads, so a redraw is enough. The new
			// order is not written to the table here.
			Utility.shuffleListWord(mListDetailLesson);
			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPreLoad(int id) {
		switch (id) {
		// bookmark insert / delete run without a progress dialog
		case ConfigLib.TYPE_INSERT_FAVORITE:
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			break;

		default:
			progress.show();
			break;
		}

	}

	/**
	 * Time consuming tasks do in this method
	 * 
	 * @param id
	 */
	@Override
	public List<Word> onLoading(int id) {
		// Only the two read ids return a list. Every write id breaks to the final return null, so
		// their success branches must not use the list.
		switch (id) {
		case ConfigLib.TYPE_GET_DATA_ALL: // load words of the shown lesson
			// Reads mTableIsShow when the task runs, so set the field before starting the task.
			return new WordDao(mContext).queryAllDataTest(mTableIsShow);

		case ConfigLib.TYPE_INSERT_FAVORITE: // bookmark a word
			new WordDao(mContext).insert("favorite", mWordTemp);
			break;

		case ConfigLib.TYPE_GET_DATA_FAVORITE: // load bookmarked words
			return new WordDao(getApplicationContext())
					.queryAll("favorite");

		case ConfigLib.TYPE_DELETE_DATA_FAVORITE: // remove a bookmark
			new WordDao(mContext).deleteByObject("favorite",
					mWordTemp);
			break;
		case ConfigLib.TYPE_DELETE_DATA_ALL: // clear words of the shown lesson
			new WordDao(mContext).deleteDataTestAll(mTableIsShow);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST: // add a word to the shown lesson
			new WordDao(this).insertDataTest(mTableIsShow, mWordTestAdd);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST_LIST: // save the whole word list of the shown lesson
			// Writes the in-memory list in its current order, including any shuffle.
			new WordDao(this).insertListData(mTableIsShow, mListDetailLesson);
			break;
		case ConfigLib.TYPE_DELETE_TABLE: // delete a lesson table
			/**
			 * mPosLessonDelete: index lesson user wants to delete listTable:
			 * contains all lessons table
			 */
			String tableName = ((MainActivity) getParent()).listTable
					.get(mPosLessonDelete);
			// The name is read before the success branch removes it from listTable.
			new WordDao(mContext).deleteDataTestLesson(tableName);
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadSucessfull(List<Word> list, int id) {
		switch (id) {

		case ConfigLib.TYPE_GET_DATA_ALL:
			// Set new list data to adapter
			mListDetailLesson = new ArrayList<Word>(list);
			// A fresh adapter makes the list rebuild its rows from the new data.
			mListViewDetailLesson.removeAllViewsInLayout();
			mListViewDetailLesson.setAdapter(new TestListDetailAdapter(this));
			// After 500 ms the menu closes, but only once a lesson was clicked. The first load
			// from iniListMenuLesson leaves the menu open.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mIsHideMenu) {
						mMenuSliding.showContent(true);
					}
				}
			}, 500);
			progress.dismiss();
			break;
		case ConfigLib.TYPE_INSERT_FAVORITE:
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			// Rows are redrawn so their bookmark state matches the new list.
			mListBookmarked = new ArrayList<Word>(list);
			// Update bookmark state to adapter
			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();
			progress.dismiss();
			break;
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			break;
		case ConfigLib.TYPE_DELETE_DATA_ALL:
			new DBTask<Word>(this, ConfigLib.TYPE_INSERT_DATA_TEST_LIST)
					.execute(new String[] {});
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST:
			// Appends the word without a reload, so the list keeps matching the table.
			mListDetailLesson.add(mWordTestAdd);

			if (mListDetailLesson.size() == 1) {
			}
			progress.dismiss();
			break;
		case ConfigLib.TYPE_DELETE_TABLE:
			/**
			 * In this case, we need to alway show the lesson which is selected
			 * before removing a table
			 */
			((MainActivity) getParent()).listTable.remove(mPosLessonDelete);
			// Another table was deleted, so the shown table stays and only its index moves.
			// Example: tables [A,B,C] with C shown at 2; deleting index 0 leaves [B,C]; the loop
			// finds C at 1, so mPosSelected becomes 1.
			if (mPosSelected != mPosLessonDelete) {
				// Alway show the selected lesson
				for (int i = 0; i < ((MainActivity) getParent()).listTable
						.size(); i++) {
					if (mTableIsShow
							.equals(((MainActivity) getParent()).listTable
									.get(i))) {
						// Update the position's lesson selected
						if (mPosSelected != i)
							mPosSelected = i;
					}
				}
			} else { // Removing the selected lesson
				// The shown table was deleted. Example: [A,B,C] with B shown; deleting index 1
				// leaves [A,C]; 1 < 2, so C is shown and mPosSelected is 1.
				if (!((MainActivity) getParent()).listTable.isEmpty()) {
					if (mPosLessonDelete != 0)
						mPosSelected = mPosLessonDelete - 1;
					else
						mPosSelected = 0;

					if (((MainActivity) getParent()).listTable != null
							&& !((MainActivity) getParent()).listTable
									.isEmpty()) {

						// The lesson that moved into the freed place is shown and selected; the
						// previous one when the last was removed.
						// In case user choose the lastetst index: Example 1 2 3
						// choose 3 listTable.size() = 2
						if (mPosLessonDelete < ((MainActivity) getParent()).listTable
								.size()) {
							mTableIsShow = ((MainActivity) getParent()).listTable
									.get(mPosLessonDelete);
							mPosSelected = mPosLessonDelete;
						} else
							mTableIsShow = ((MainActivity) getParent()).listTable
									.get(mPosLessonDelete - 1);

						new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL)
								.execute(new String[] {});
					}
				} else {
					// The last table is gone, so nothing is shown and the word list is emptied in
					// place.
					mTableIsShow = "";
					mListDetailLesson.clear();
				}
			}
			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
			// Dismissed here in every case, so the dialog also closes when no reload starts.
			progress.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Click an item to show detail table
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is used directly as an index into the parent's listTable.
		mTableIsShow = ((MainActivity) getParent()).listTable.get(position);
		mPosSelected = position;
		mIsHideMenu = true;
		// Each new lesson opens on the word radio button.
		mRadioGroup.check(R.id.testlist_word_rd);
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();

		// Two independent tasks. Each shows the dialog, and each success branch dismisses it.
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL)
				.execute(new String[] {});
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE)
				.execute(new String[] {});
	}

	/**
	 * Returns the parent's live list, not a copy.
	 */
	public List<String> getListTable() {
		return ((MainActivity) getParent()).listTable;
	}

	/**
	 * Live list; changes made by callers show up here.
	 */
	public List<Word> getListDetailLesson() {
		return mListDetailLesson;
	}

	public int getPosSelected() {
		return mPosSelected;
	}

	public String getTableIsShowing() {
		return mTableIsShow;
	}

	public List<Word> getListBookmark() {
		return mListBookmarked;
	}

	/**
	 * Despite its name, the stored word serves both bookmark insert and bookmark delete.
	 */
	public void setPosUnbookmark(Word word) {
		this.mWordTemp = word;
	}

	/**
	 * Method for sliding menu
	 * */
	private void iniSlidingMenu() {
		// The menu layout is inflated without a parent because setMenu attaches it later.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dynamicLayout = inflater.inflate(R.layout.test, null);

		Button btnTrans = (Button) dynamicLayout
				.findViewById(R.id.test_translate);
		// This screen hides the translate button and shows the kanji checkbox, which sends its
		// clicks to onClick.
		btnTrans.setVisibility(View.GONE);

		mCbKanji = (CheckBox) dynamicLayout.findViewById(R.id.cb_kanji);
		mCbKanji.setVisibility(View.VISIBLE);
		mCbKanji.setOnClickListener(this);

		mListLesson = (ListView) dynamicLayout.findViewById(R.id.test_list);
		// Horizontal gradient divider made from the three given colors, 1 px high.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x0,
						0xAFFFFFFF, 0x00 });
		mListLesson.setDivider(drawable);
		mListLesson.setDividerHeight(1);
		// The list is allowed to take focus before its row children.
		mListLesson.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mListLesson.setAdapter(new TestListTableLessonAdapter(this, mContext));
		mListLesson.setOnItemClickListener(this);

		final ImageButton btnSetting = (ImageButton) dynamicLayout
				.findViewById(R.id.test_setting);
		btnSetting.setOnClickListener(this);

		mMenuSliding = new SlidingMenu(this);
		mMenuSliding.setMode(SlidingMenu.LEFT);
		mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
		mMenuSliding.setShadowDrawable(R.drawable.shadow);
		mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSliding.setFadeDegree(0.35f);
		// Attaches the menu to the whole window; it opens as soon as the screen starts.
		mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mMenuSliding.setMenu(dynamicLayout);
		mMenuSliding.showMenu();

		// Runs after the lesson adapter is set, so the first table can be selected and loaded.
		iniListMenuLesson();
	}

	/**
	 * The position comes from a delete button tag. remove returns the word, which is then deleted
	 * from the shown table in the same call, on the calling thread.
	 */
	private void deleteVocabularyInDialog(int position) {
		// The word leaves its table and the list. Only visible child rows are renumbered, 1-based,
		// and each delete button tag is reset to its new row index for onClick.
		new WordDao(mContext).deleteDataTest(mTableIsShow, mListDetailLesson.remove(position));
		((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
		int size = mListViewDetailLesson.getChildCount();

		for (int i = 0; i < size; i++) {
			View child = mListViewDetailLesson.getChildAt(i);
			// Update index after removing
			TextView index = (TextView) child
					.findViewById(R.id.test_info_lesson_index_text);
			index.setText(Integer.toString(i + 1));

			// Update the TAG value of delete btn
			ImageButton btnDel = (ImageButton) child
					.findViewById(R.id.test_info_lesson_delete);
			btnDel.setTag(i);
		}
	}

	private void iniListMenuLesson() {
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		// With no tables, mTableIsShow stays "" and nothing loads.
		if (!((MainActivity) getParent()).listTable.isEmpty()) {
			mTableIsShow = ((MainActivity) getParent()).listTable.get(0);
			mPosSelected = 0;
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL)
					.execute(new String[] {});
		}
	}

	/**
	 * Removes a vocabulary row while showing the progress dialog
	 * 
	 */
	class DelVocabularyAsyTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		/**
		 * Row index passed on to deleteVocabularyInDialog.
		 */
		int index;

		public DelVocabularyAsyTask(int index) {
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the activity's shared dialog, which onPostExecute dismisses.
			progress.show();
		}

		@Override
		protected String doInBackground(String... params) {
			deleteVocabularyInDialog(index);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.dismiss();
		}

	}

}
