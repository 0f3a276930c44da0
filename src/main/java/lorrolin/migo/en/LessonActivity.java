/*
 * Shows one vocabulary lesson, which is a database word table, as a list. A sliding side menu
 * lists every lesson, and a search panel can query all lessons at once. Most database work goes
 * through DBTask objects that carry a type code: onPreLoad, onLoading and onLoadSucessfull each
 * switch on that code, so onLoading queries or writes and onLoadSucessfull applies the result to
 * the views. Inputs reach onLoading through fields rather than parameters (mTableIsShow,
 * mWordTemp, mWordTestAdd, textInput), so those fields must be set before the task is executed.
 * The list of lesson names lives in the parent MainActivity and is shared with the menu adapter.
 */
package lorrolin.migo.en;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lorrolin.migo.en.adapter.ExpandableListAdapter;
import lorrolin.migo.en.adapter.LessonDetailAdapter;
import lorrolin.migo.en.adapter.TableLessonAdapter;
import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.helper.TestDataSQLHelper;
import lorrolin.migo.en.task.DBTask;
import lorrolin.migo.en.utils.Utility;

/**
 * The activity is itself every listener it registers, including for views inflated into the
 * sliding menu, so onClick tells sources apart only by view id.
 */
public class LessonActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener, DBcallback<Word>, AdapterView.OnItemLongClickListener {

	private Context mContext;
	// Car vu cura xu lý
	public CheckBox mCbKanji;
	/**
	 * Left-side menu that holds the lesson list, built once in iniSlidingMenu and opened at start.
	 */
	private  SlidingMenu mMenuSliding;
	private ExpandableListAdapter mExpandableListAdapter;
	private ExpandableListView mLstviewResultSearch;
	private ListView mListViewDetailLesson;
	private ListView mListLesson;
	private EditText mSearchInput;
	private Button mBtnEdit;
	
	// case search
	public final static int LIMIT_ITEM_IN_LESSON = 50;
	/**
	 * Latest search task, kept so the next keystroke can cancel it before starting another.
	 */
	private DBTask<Word> mSearchTask;

	// xu ly su kien tim kuem
	private Word mWordSearchSelected;
	/**
	 * Word that the next TYPE_INSERT_FAVORITE or TYPE_DELETE_DATA_FAVORITE task writes, set
	 * through setPosUnbookmark.
	 */
	private Word mWordTemp;// bien temp cho viec bookmmark

	/**
	 * Names of the built-in lessons, filled by GetTableDefault; until that task finishes the list
	 * is empty and contains() matches no lesson.
	 */
	private List<String> mListLessonDefault = new ArrayList<String>();
	/**
	 * Word written by TYPE_INSERT_DATA_TEST and appended to mListDetailLesson when that task
	 * succeeds.
	 */
	private Word mWordTestAdd = new Word();// them word cho viec addword
	/**
	 * Index in listTable of the lesson being dropped, set in DeleteLesson.onPostExecute before the
	 * TYPE_DELETE_TABLE branch reads it.
	 */
	private int mPosLessonDelete;
	public String mTableIsShow = ""; // chua ten current test
	/**
	 * Replaced by a new list on each TYPE_GET_DATA_ALL load, so adapters must fetch it through
	 * getListDetailLesson each time rather than keep a reference.
	 */
	private List<Word> mListDetailLesson = new ArrayList<Word>();// chua detail
																	// cua lis
																	// tcurrent
	// test
	private List<Word> mListBookmarked = new ArrayList<Word>();// chua cac te
																			// nguoi
																			// dunng
																			// danh
																			// dau
	private int mPosSelected = 0;
	/**
	 * Set when a lesson or a search result is picked, and cleared after the next type 2 load has
	 * slid the menu away.
	 */
	private boolean mIsHideMenu = false;
	/**
	 * One dialog shared by all loads: shown in onPreLoad or a task's onPreExecute, and dismissed
	 * in the matching success branch.
	 */
	private ProgressDialog progress;
	/**
	 * Trimmed search text, read by the TYPE_SEARCH query when it runs rather than when the task is
	 * created.
	 */
	private String textInput = "";
	/**
	 * Matches of the last type 12 query by table, handed to the adapter on the main thread.
	 */
	private LinkedHashMap<String, List<Word>> mSearchResult;
	/**
	 * Set only by showEditView and cleared only by invisibleEditView; the list is redrawn each
	 * time it changes.
	 */
	public boolean isEditing = false;
	/**
	 * Index of the focused word in mListDetailLesson, or -1 for none; every type 2 load resets it
	 * to -1, unless it finds the picked search hit.
	 */
	public int posLooking = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_detail);

		// The dialog must exist before iniSlidingMenu, because the GetTable task it starts calls
		// progress.show() in onPreExecute.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);

		mContext = this;

		mListViewDetailLesson = (ListView) findViewById(R.id.lesson_detail_listview);
		mListViewDetailLesson.setAdapter(new LessonDetailAdapter(this));
		mListViewDetailLesson.setOnItemClickListener(this);

		mCbKanji = (CheckBox) findViewById(R.id.cb_kanji);
		mCbKanji.setOnClickListener(this);

		// list result search
		mLstviewResultSearch = (ExpandableListView) findViewById(R.id.lesson_expandable_listsearh);
		mExpandableListAdapter = new ExpandableListAdapter(this);

		// setting adapter
		mLstviewResultSearch.setAdapter(mExpandableListAdapter);

		mLstviewResultSearch.setOnChildClickListener(this);

		mSearchInput = (EditText) findViewById(R.id.lesson_header_search);
		mSearchInput.addTextChangedListener(textWatcher);

		ImageButton btnRandom = (ImageButton) findViewById(R.id.test_lesson_random_btn);
		btnRandom.setOnClickListener(this);

		ImageButton btnSearch = (ImageButton) findViewById(R.id.lesson_search_btn);
		btnSearch.setOnClickListener(this);

		LinearLayout lnLesson = (LinearLayout) findViewById(R.id.lesson_back_lnl);
		lnLesson.setOnClickListener(this);

		mBtnEdit = (Button) findViewById(R.id.lesson_edit_btn);
		mBtnEdit.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.lesson_cancel_btn);
		btnCancel.setOnClickListener(this);

		Button btnNew = (Button) findViewById(R.id.lesson_new_btn);
		btnNew.setOnClickListener(this);

		// Builds the menu and starts loading the lesson names, which then loads the first lesson's
		// words.
		iniSlidingMenu();
		// Runs next to GetTable with no ordering between them, so the built-in lesson names may
		// arrive after the first lesson is shown.
		new GetTableDefault().execute();
		
		Utility.adsMod(this);		
		Utility.admobFull(mContext);
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		Utility.adsModPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Utility.adsModDestroy(this);
		
		// Dismisses the shared dialog so a load still in flight cannot leave it showing over a
		// window that is gone.
		if (progress != null) {
			progress.dismiss();
			progress.cancel();
		}
		
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Back first closes the search panel; otherwise it goes to the host activity, which the casts
	 * elsewhere treat as MainActivity.
	 */
	@Override
	public void onBackPressed() {
		
		if (isSearchShow()) {
			invisibleSearchView();
		} else {
			getParent().onBackPressed();
		}
	}

	/**
	 * Each resume reloads the kanji setting and the favorites, so bookmarks changed on another
	 * screen show here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Utility.adsModResume(this);
		
		
		
		mCbKanji.setChecked(Utility.getKeyKanji(this));
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();

	}

	// ///////////////////////
	// Event section //
	// ///////////////////////

	// View click Event
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// A search hit names its table through its group, so that table becomes the shown lesson
		// and its menu position is looked up from the lesson adapter.
		mTableIsShow = mExpandableListAdapter.getListGroup().get(
				groupPosition);
		mPosSelected = ((TableLessonAdapter) mListLesson.getAdapter()).getPosition(mTableIsShow);

		// The hit is kept so the TYPE_GET_DATA_ALL result can find it and scroll to it.
		mWordSearchSelected = mExpandableListAdapter.getListDataChild()
				.get(mExpandableListAdapter.getListGroup().get(groupPosition))
				.get(childPosition);

		mIsHideMenu = true;
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();

		// Lesson words and favorites load as two separate tasks, and each one dismisses the
		// progress dialog on success.
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();

		invisibleSearchView();

		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Saves the kanji choice to preferences, then redraws the rows so the adapter picks it up.
		case R.id.cb_kanji:
			if (((CheckBox) v).isChecked()) {
				Utility.putKeySharedPreferencesKanji(this, true);
			} else {
				Utility.putKeySharedPreferencesKanji(this, false);
			}
			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();

			break;
		case R.id.lesson_back_lnl:
			if (isSearchShow()) {
				invisibleSearchView();
			} else {
				mMenuSliding.showMenu();
			}
			break;

		case R.id.test_translate:
			startActivity(new Intent(this, TranslateActivity.class));
			break;
		case R.id.lesson_edit_btn:
			
			// Editing is refused in the free version, and also for any built-in lesson named in
			// mListLessonDefault.
			if (!MainActivity.VERSION_PREMIUM) {
				openDialogUpgradeFunction();
				break;
			}
			if (mListLessonDefault.contains(mTableIsShow)) {
				openDialogNotEditWord();
				break;
			}
			showEditView();
			break;

		case R.id.lesson_search_btn:
			showSearchView();

			break;
		case R.id.test_lesson_random_btn:
			// Keeps the focused word across the shuffle. For example, if the word at 3 lands at 7,
			// posLooking becomes 7; a match needs word, kanji and content all equal, and the first
			// such match wins.
			Word _word = null;
			if (posLooking >= 0) {
				_word = mListDetailLesson.get(posLooking);
			}
			Utility.shuffleListWord(mListDetailLesson);
			if (_word != null) {
				for (int i = 0; i < mListDetailLesson.size(); i++) {
					Word _temp = mListDetailLesson.get(i);
					if (_word.word.equals(_temp.word)
							&& _word.kanji.equals(_temp.kanji)
							&& _word.content.equals(_temp.content)) {
						posLooking = i;
						break;
					}
				}

			}

			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();
			break;
		// This button sits in the menu layout, and the settings dialog belongs to the host
		// activity.
		case R.id.test_setting:
			((MainActivity) getParent()).dialogSetting(null);
			break;
		case R.id.lesson_new_btn:
			showDialogNewItem();
			break;
		case R.id.lesson_cancel_btn:
			invisibleEditView();
			break;

		// Adding a lesson also requires the premium flag.
		case R.id.test_add:
			// dialog add table
			if (!MainActivity.VERSION_PREMIUM) {
				openDialogUpgradeFunction();
				break;
			}
			
			
			showEditTextDialog();

			break;

		// xoa tu trong table dang edit
		case R.id.test_info_lesson_delete:
			// The delete button's tag holds the row index to remove from mListDetailLesson.
			deleteVocabularyInDialog((Integer) v.getTag());
			break;
		case R.id.test_lesson_edit_btn:
			if (!"".equals(mTableIsShow)) {
			}
			break;
		}

	}

	// ///////////////////////
	// Callback section //
	// ///////////////////////

	@Override
	public void onPreLoad(int mTypeGetData) {
		// The favorite writes fall through to the search case, so they show no spinner and also
		// empty the search result lists; every other type shows the progress dialog.
		switch (mTypeGetData) {
		case ConfigLib.TYPE_INSERT_FAVORITE:// khong can chay progress.show.
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
		case ConfigLib.TYPE_SEARCH:
			mExpandableListAdapter.getListGroup().clear();
			mExpandableListAdapter.getListDataChild().clear();
			mExpandableListAdapter.notifyDataSetChanged();
			break;
		default:
			progress.show();
			break;

		}
	}

	@Override
	public List<Word> onLoading(final int mTypeGetData) {
		switch (mTypeGetData) {
		case ConfigLib.TYPE_SEARCH: // load item vao child trong
					// expand listview
			LinkedHashMap<String, List<Word>> found = new LinkedHashMap<String, List<Word>>();
			// One limited query per lesson table; a table with no match gets no group, so no empty
			// group is ever shown.
			for (String string : ((MainActivity) getParent()).listTable) {

				List<Word> temp = new WordDao(LessonActivity.this)
						.queryLimit(string, textInput);

				if (!temp.isEmpty()) {
					found.put(string, temp);

				}

			}
			mSearchResult = found;
			break;
		case ConfigLib.TYPE_GET_DATA_ALL:

			return new WordDao(mContext).queryAllDataTest(mTableIsShow);
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			// Uses mWordTemp, which setPosUnbookmark must have set beforehand.
			new WordDao(mContext).deleteByObject("favorite",
					mWordTemp);

			break;
		case ConfigLib.TYPE_INSERT_FAVORITE:
			new WordDao(mContext).insert("favorite", mWordTemp);

			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:

			return new WordDao(this.getApplicationContext())
					.queryAll("favorite");

		case ConfigLib.TYPE_DELETE_DATA_ALL:
			// First step of the rewrite chain: delete all rows of the shown lesson, then
			// TYPE_INSERT_DATA_TEST_LIST writes the in-memory list back.
			new WordDao(mContext).deleteDataTestAll(mTableIsShow);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST:
			new WordDao(this).insertDataTest(mTableIsShow, mWordTestAdd);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST_LIST:
			// Writes every word now held in mListDetailLesson into the shown lesson, so that
			// list's order becomes the stored order.
			new WordDao(this).insertListData(mTableIsShow, mListDetailLesson);
			break;

		case ConfigLib.TYPE_DELETE_TABLE:
			// Reads mPosLessonDelete from the shared listTable, so the index must be set before
			// this type runs.
			new WordDao(mContext).deleteDataTestLesson(((MainActivity) getParent()).listTable
					.get(mPosLessonDelete));
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadSucessfull(List<Word> result, int mTypeGetData) {
		switch (mTypeGetData) {
		case ConfigLib.TYPE_SEARCH: // load item vao child trong
					// expand
			// A cancelled search never gets here, so only the latest one fills the lists.
			mExpandableListAdapter.getListGroup().addAll(mSearchResult.keySet());
			mExpandableListAdapter.getListDataChild().putAll(mSearchResult);
			// Every group is expanded so all hits are visible without tapping the group headers.
			for (int i = 0; i < mExpandableListAdapter.getListGroup().size(); i++) {
				mLstviewResultSearch.expandGroup(i);
			}
			mExpandableListAdapter.notifyDataSetChanged();
			break;

		case ConfigLib.TYPE_GET_DATA_ALL: // xuat kquar
			// Copies the result into a new list. The picked search hit is matched on word, kanji
			// and content, and is cleared once found so later reloads do not jump back to it.
			mListDetailLesson = new ArrayList<Word>(result);
			posLooking = -1;
			if (mWordSearchSelected != null) {
				for (int i = 0; i < mListDetailLesson.size(); i++) {
					Word _word = mListDetailLesson.get(i);
					if (mWordSearchSelected.word.equals(_word.word)
							&& mWordSearchSelected.kanji.equals(_word.kanji)
							&& mWordSearchSelected.content.equals(_word.content)) {
						posLooking = i;
						mWordSearchSelected = null;
						break;
					}
				}
			}
			// A fresh adapter rebuilds every row for the new list, and setSelection then scrolls
			// to the matched word.
			this.mListViewDetailLesson.removeAllViewsInLayout();
			mListViewDetailLesson.setAdapter(new LessonDetailAdapter(this));
			mListViewDetailLesson.setSelection(posLooking);
			
			// The menu slides shut 500 ms after the load, and only once for each pick that set
			// mIsHideMenu.
			Handler _handler = new Handler();
			_handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mIsHideMenu) {
						mIsHideMenu = false;
						mMenuSliding.showContent(true);
					}
				}
			}, 500);
			progress.dismiss();
			break;
		// After the delete, the chain continues with the list insert and then a reload, which is
		// why these two branches only start the next task.
		case ConfigLib.TYPE_DELETE_DATA_ALL:

			new DBTask<Word>(this, ConfigLib.TYPE_INSERT_DATA_TEST_LIST).execute();

			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST_LIST:

			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();

			break;
		// Bookmarks are replaced as a whole, then the detail rows are redrawn so their favorite
		// marks match.
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			mListBookmarked = new ArrayList<Word>(result);

			((BaseAdapter) mListViewDetailLesson.getAdapter())
					.notifyDataSetChanged();

			progress.dismiss();

			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST:
			// Keeps the in-memory list in step with the stored row without reloading the lesson.
			mListDetailLesson.add(mWordTestAdd);
			if (mListDetailLesson.size() == 1) {
			}

			progress.dismiss();
			break;
		case ConfigLib.TYPE_DELETE_TABLE:
			((MainActivity) getParent()).listTable.remove(mPosLessonDelete);
						
			if (mPosSelected != mPosLessonDelete) {// xoa Table khong phai don
													// vi hoat dong
				for (int i = 0; i < ((MainActivity) getParent()).listTable.size(); i++) {
					if (mTableIsShow
							.equals(((MainActivity) getParent()).listTable.get(i))) {
						if (mPosSelected != i) {
							mPosSelected = i;
						}

					}
				}

			} else {
				// Example with [A,B,C] showing B at 1: deleting B leaves [A,C], and C at index 1
				// is shown. Deleting C at 2 while it is shown leaves [A,B]; since 2 is not below
				// the size 2, B at 1 is shown and the selection stays at 1.
				if (!((MainActivity) getParent()).listTable.isEmpty()) {// kiem tra
																		// truong
																		// hop
																		// nho
																		// nhat
																		// de
																		// khong
																		// loi.
					if (mPosLessonDelete != 0) {
						// Selection moves to the previous lesson, or stays at 0 when the first one
						// was removed; the lesson that moved into the freed place is shown instead
						// when there is one, and the selection follows it.
						mPosSelected = mPosLessonDelete - 1;
					} else {
						mPosSelected = 0;
					}
					if (((MainActivity) getParent()).listTable != null
							&& !((MainActivity) getParent()).listTable
									.isEmpty()) {
						if (mPosLessonDelete < ((MainActivity) getParent()).listTable
								.size()) {
							mTableIsShow = ((MainActivity) getParent()).listTable
									.get(mPosLessonDelete);
							mPosSelected = mPosLessonDelete;
						} else {
							mTableIsShow = ((MainActivity) getParent()).listTable
									.get(mPosLessonDelete - 1);
						}
						new DBTask<Word>(LessonActivity.this, ConfigLib.TYPE_GET_DATA_ALL).execute();
					}

				} else {
					// With no lessons left, nothing is shown and the word list is emptied in
					// place.
					mTableIsShow = "";
					mListDetailLesson.clear();
				}
			}
			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
			progress.dismiss();
			break;
		}

	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press on a lesson deletes it, which requires premium; built-in lessons cannot be
		// deleted.
		if (!MainActivity.VERSION_PREMIUM) {
			openDialogUpgradeFunction();

		} else {
			if (mListLessonDefault
					.contains(((MainActivity) getParent()).listTable
							.get(position))) {
				openDialogNotDelLesson();
			} else {
				openDialogDelLesson(((MainActivity) getParent()).listTable
						.get(position));
			}

		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picking a lesson resets the focus and asks for the menu to slide shut once its words
		// have loaded.
		mTableIsShow = ((MainActivity) getParent()).listTable.get(position);
		mPosSelected = position;
		mIsHideMenu = true;
		posLooking = -1;
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();

		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();

		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();

	}

	// ////////////////
	// getter setter //
	// ////////////////
	public List<String> getListTable() {
		// Reads the lesson names shared with the host activity, which the menu adapter also reads.
		return ((MainActivity) getParent()).listTable;
	}

	public List<Word> getListDetailLesson() {
		return mListDetailLesson;
	}

	public int getPosSelected() {
		return mPosSelected;
	}

	public List<Word> getListBookmark() {
		return mListBookmarked;
	}

	/**
	 * Despite its name it stores a Word, which the next favorite insert or delete task writes.
	 */
	public void setPosUnbookmark(Word word) {
		this.mWordTemp = word;
	}

	// ////////////////
	// helper //
	// ////////////////

	private void showEditTextDialog() {
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		input.setLayoutParams(lp);
		input.setHint(getString(R.string.label_add_lession_content));

		new AlertDialog.Builder(this)
				.setTitle(R.string.label_add_lession_title)
				.setView(input)
				.setNegativeButton(R.string.label_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})

				.setPositiveButton(R.string.label_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String temp = input.getText().toString();
								// An empty name creates nothing, and the dialog closes without any
								// message.
								if (!"".equals(temp)) {

									TestDataSQLHelper dataBaseHepler = new TestDataSQLHelper(
											mContext);
									final SQLiteDatabase db = dataBaseHepler
											.getWritableDatabase();
									// A false result from createTable shows a failure toast, and
									// the menu is left as it was.
									if (WordDao.createTable(db, temp)) {

										new GetTable().execute();

									} else {
										Toast.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.msg_test_toast_create_table_not_sucess),
												Toast.LENGTH_LONG).show();
									}
									dataBaseHepler.close();

								}

								Utility.disableKeyboard(LessonActivity.this,
										input);
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * Asks for reading, kanji and meaning; a word is stored only when all three are non-empty
	 * after trimming.
	 */
	private void showDialogNewItem() {
		View _view = LayoutInflater.from(mContext).inflate(
				R.layout.view_dialog_new_item, null);
		final EditText edtHira = (EditText) _view
				.findViewById(R.id.dialog_new_hiragana);
		final EditText edtKanji = (EditText) _view
				.findViewById(R.id.dialog_new_kanji);
		final EditText edtMean = (EditText) _view
				.findViewById(R.id.dialog_new_mean);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.label_add_vocabulary)
				.setView(_view)
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Word _word = new Word();
								_word.kanji = edtKanji.getText().toString()
										.trim();
								_word.word = edtHira.getText().toString().trim();
								_word.content = edtMean.getText().toString()
										.trim();
								if (!_word.kanji.equals("")
										&& !_word.word.equals("")
										&& !_word.content.equals("")) {
									// Writes right away on the UI thread rather than through
									// TYPE_INSERT_DATA_TEST, then appends the word to the shown
									// list.
									new WordDao(mContext).insertDataTest(
											mTableIsShow, _word);
									mListDetailLesson.add(_word);
									((BaseAdapter) mListViewDetailLesson
											.getAdapter()).notifyDataSetChanged();
									dialog.dismiss();
								} 
							}

						});

		AlertDialog easyDialog = builder.create();
		// Setting the window flags needs the dialog created first, which is why create() and
		// show() are separate calls.
		easyDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		easyDialog.show();

	}

	// ////////////////
	// Dialog //
	// ////////////////
	private void openDialogUpgradeFunction() {
		// The confirm button passes the user on to the host activity's upgrade flow.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(
				R.string.label_dialog_exit_upgrade));
		alert.setMessage(getResources().getString(
				R.string.msg_upgrade_funtion));

		alert.setPositiveButton(R.string.label_dialog_exit_upgrade,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						((MainActivity) getParent()).upgradeApp();
						dialog.dismiss();
					}
				});

		alert.setNegativeButton(R.string.label_dialog_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	private void openDialogNotEditWord() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.label_edit_lesson));
		alert.setMessage(getResources().getString(R.string.msg_no_edit_word));
		alert.setPositiveButton(R.string.label_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	private void openDialogNotDelLesson() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getResources().getString(R.string.msg_no_del_lesson));
		alert.setPositiveButton(R.string.label_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * The task starts only after the user confirms; DeleteLesson then updates the menu and the
	 * shown lesson.
	 */
	private void openDialogDelLesson(final String table) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getResources().getString(
				R.string.msg_test_dialog_delete_lesson));
		alert.setPositiveButton(R.string.label_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						new DeleteLesson(table).execute();
						dialog.cancel();
					}
				});

		alert.setNegativeButton(R.string.label_dialog_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	// ////////////////
	// Utility //
	// ////////////////

	TextWatcher textWatcher = new TextWatcher() {

		// Each non-empty change cancels the running search and starts a new one; clearing the box
		// starts no search and leaves the old results in place.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			textInput = s.toString().trim();
			if (!textInput.equals("")) {

				if (mSearchTask != null) {
					mSearchTask.cancel(true);
				}
				mSearchTask = new DBTask<Word>(LessonActivity.this, ConfigLib.TYPE_SEARCH);
				mSearchTask.execute();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("--------------before");

		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("--------------after");

		}
	};

	private void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

	}

	private void showSearchView() {
		// Search mode is tracked only by whether the input is visible, which isSearchShow reads.
		mSearchInput.setVisibility(View.VISIBLE);
		mSearchInput.setFocusable(true);
		showKeyboard(mSearchInput);

		findViewById(R.id.lesson_header_funtion).setVisibility(View.GONE);
		mLstviewResultSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the text fires the watcher, but empty text starts no search, so only the lists
	 * emptied here remain.
	 */
	private void invisibleSearchView() {
		Utility.disableKeyboard(mContext, mSearchInput);
		mSearchInput.setVisibility(View.GONE);
		mSearchInput.setText("");
		findViewById(R.id.lesson_header_funtion).setVisibility(View.VISIBLE);
		mExpandableListAdapter.getListGroup().clear();
		mExpandableListAdapter.getListDataChild().clear();
		mExpandableListAdapter.notifyDataSetChanged();
		mLstviewResultSearch.setVisibility(View.GONE);
	}

	/**
	 * Swaps the header to its edit buttons and redraws the rows so they change with isEditing.
	 */
	private void showEditView() {
		isEditing = true;
		((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
		findViewById(R.id.lesson_header_funtion_normal)
				.setVisibility(View.GONE);
		findViewById(R.id.lesson_header_funtion_edit).setVisibility(
				View.VISIBLE);
	}

	private void invisibleEditView() {
		isEditing = false;
		((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
		findViewById(R.id.lesson_header_funtion_normal).setVisibility(
				View.VISIBLE);
		findViewById(R.id.lesson_header_funtion_edit).setVisibility(View.GONE);
	}

	private boolean isSearchShow() {
		return (findViewById(R.id.lesson_header_search).getVisibility() == View.VISIBLE);
	}

	private void iniSlidingMenu() {
		// The menu layout carries the translate, add-lesson and settings buttons as well as the
		// lesson list, and all of them report to onClick.
		View _view = LayoutInflater.from(mContext).inflate(R.layout.test, null);
		_view.findViewById(R.id.test_add_layout).setVisibility(View.VISIBLE);
		Button btnTransLator = (Button) _view
				.findViewById(R.id.test_translate);
		btnTransLator.setOnClickListener(this);

		Button btnAdd = (Button) _view.findViewById(R.id.test_add);
		btnAdd.setOnClickListener(this);

		mListLesson = (ListView) _view.findViewById(R.id.test_list);

		mListLesson.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				new int[] { 0, 0xAFFFFFFF, 0 }));

		mListLesson.setDividerHeight(1);
		// The list takes focus before its rows' child views.
		mListLesson.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);

		mListLesson.setAdapter(new TableLessonAdapter(this, mContext));
		mListLesson.setOnItemClickListener(this);

		mListLesson.setOnItemLongClickListener(this);

		ImageButton btnSetting = (ImageButton) _view
				.findViewById(R.id.test_setting);
		btnSetting.setOnClickListener(this);

		// ///////////////////
		mMenuSliding = new SlidingMenu(this);
		// The menu slides in from the left, and a swipe anywhere on the screen can open it.
		mMenuSliding.setMode(SlidingMenu.LEFT);
		mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
		mMenuSliding.setShadowDrawable(R.drawable.shadow);
		mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSliding.setFadeDegree(0.35f);
		mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mMenuSliding.setMenu(_view);
		mMenuSliding.showMenu();

		// ////////init//////
		iniListMenuLesson();
	}

	/**
	 * Removes the word from the list and from its table, then renumbers the rows now on screen
	 * from 1 and tags each delete button with its child index.
	 */
	private void deleteVocabularyInDialog(int pos) {

		new WordDao(mContext).deleteDataTest(mTableIsShow, mListDetailLesson.remove(pos));
		((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
		View _childAt;
		int length = mListViewDetailLesson.getChildCount();
		for (int i = 0; i < length; i++) {
			_childAt = mListViewDetailLesson.getChildAt(i);
			((TextView) _childAt.findViewById(R.id.test_info_lesson_index_text))
					.setText(Integer.toString(i + 1));

			((ImageButton) _childAt.findViewById(R.id.test_info_lesson_delete))
					.setTag(i);

		}

	}

	// //////////Get data
	private void iniListMenuLesson() {
		new GetTable().execute();
	}

	/**
	 * Reloads all lesson names into the shared listTable; when there is at least one, the first
	 * lesson is shown and its words are loaded.
	 */
	class GetTable extends
			AsyncTask<String, String, List<String>> {

		public GetTable() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}

		@Override
		protected List<String> doInBackground(String... params) {
			return new WordDao(LessonActivity.this).getTables();
		}

		@Override
		protected void onPostExecute(List<String> tableName) {
			super.onPostExecute(tableName);

			((MainActivity) getParent()).listTable.clear();
			((MainActivity) getParent()).listTable.addAll(tableName);

			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
			if (!((MainActivity) getParent()).listTable.isEmpty()) {
				mTableIsShow = ((MainActivity) getParent()).listTable.get(0);
				mPosSelected = 0;

				new DBTask<Word>(LessonActivity.this, ConfigLib.TYPE_GET_DATA_ALL).execute();

			}
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		}

	}

	/**
	 * Fetches the built-in lesson names that edit and delete refuse; it shows no progress dialog.
	 */
	class GetTableDefault extends
			AsyncTask<String, String, List<String>> {

		public GetTableDefault() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<String> doInBackground(String... params) {
			return new WordDao(LessonActivity.this).getTablesDefault();
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);

			mListLessonDefault = result;

		}
	}

	/**
	 * Drops a whole lesson table. After the delete, the type 9 handler removes the name from
	 * listTable and moves the shown lesson and the selection.
	 */
	class DeleteLesson extends
			AsyncTask<String, String, List<String>> {
		String table;

		public DeleteLesson(String table) {
			this.table = table;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}

		@Override
		protected List<String> doInBackground(String... params) {
			new WordDao(LessonActivity.this).deleteDataTestLesson(table);

			return null;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// xoa gtri
			mPosLessonDelete = ((MainActivity) getParent()).listTable.indexOf(table);
			// Runs the TYPE_DELETE_TABLE branch directly on the UI thread, since the drop itself
			// has already happened.
			onLoadSucessfull(null, ConfigLib.TYPE_DELETE_TABLE);

		}
	}
}
