/*
 * Runs vocabulary tests on word tables picked from a sliding side menu, in one of three modes:
 * typed answers, four-choice buttons against a countdown, or spoken words with four choices.
 * Picking a table opens a start dialog that sets the mode and the switch and kanji flags, then
 * startLesson launches a DBTask with this activity as its DBcallback. onLoading maps each type
 * code to a WordDao call, and onLoadSucessfull routes the result, mostly into loadingDone, which
 * stores the words and either waits for Start or starts the typed test at once. The answer paths
 * share a cursor (mPosListDataTest), right and asked counters, a list of per-word results and one
 * CountDownTimer whose remaining time (mMiliSecondPause) lets pause, resume and dialog dismissal
 * restart it.
 */
package lorrolin.migo.en;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lorrolin.migo.en.adapter.ResultAdapter;
import lorrolin.migo.en.adapter.TestTableAdapter;
import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;
import lorrolin.migo.en.utils.AccentRemover;
import lorrolin.migo.en.utils.Utility;

/**
 * Hosts the table list in a SlidingMenu and depends on getParent() being MainActivity, which
 * supplies table names, speed and replay seek bars, speech and the settings dialog.
 */
@SuppressLint("DefaultLocale")
public class TestActivity extends CommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DBcallback<Word> {

	/**
	 * Codes returned by isAlphabet to choose where distractors come from; only their distinctness
	 * matters.
	 */
	private static final int ALPHABET_HIRA = 6;
	private static final int ALPHABET_KATA = 7;
	private static final int ALPHABET_NO = 5;

	public static final int LIMIT_ITEM_IN_LESSON = 50;

	private ListView mListLesson;
	private SlidingMenu mMenuSliding;
	private ProgressDialog progress;
	private Context mContext;

	private EditText mEdtInputTest;
	private Button mBtnAccept;
	private Button mBtnReplay;
	private Button mBtnStart;
	private int mModeTest;

	private TextView mTxtCountDown;
	private LinearLayout mTimeCountLnl;
	private LinearLayout mInputResultLnl;
	private ListView mListViewResult;
	private TextView mWordTest;
	private TextView mTxtTitleLesson;
	private TextView mTxtResult;
	private TextView mTxtTitleSize;

	// dialog info lesson
	private Dialog mDialogInfo;
	private Dialog mDialogTestDone;
	/**
	 * Index 0 always holds the bookmark label and the parent's table names follow, so position 0
	 * means the favorites table in startLesson.
	 */
	private List<String> mListTable = new ArrayList<String>();
	private ListView mListViewResultLesson;

	/**
	 * Word handed to the TYPE_INSERT_DATA_TEST task and appended to the test list once the insert
	 * succeeds.
	 */
	private Word mWordTestAdd = new Word();

	// word test
	private String mTableIsShow = "";
	/**
	 * Title for the result dialog; set only by startLesson, so it keeps the started table's name
	 * when a table deletion changes mTableIsShow.
	 */
	private String mTableIsShowTemp = "";
	/**
	 * Index of the current word; reaching the list size means the test is finished.
	 */
	private int mPosListDataTest;
	/**
	 * loadingDone assigns the same list object to this field and the next one, so the shuffle in
	 * resetTestLesson reorders both.
	 */
	private List<Word> mListDataTest = new ArrayList<Word>();
	private List<Word> mListDataTestRemove = new ArrayList<Word>();

	// result
	private List<String> mListResult = new ArrayList<String>();
	/**
	 * Questions answered so far and how many were right; getTextAccept turns them into the score
	 * line.
	 */
	private int mIndexWordTest;
	private int mIndexWordTrue;
	private TextView mTxtResultFalse;
	private TextView mTxtResultTrue;
	/**
	 * One entry per answered or timed-out word, appended in answer order and shown in the result
	 * dialog.
	 */
	private List<ItemResult> mListItemResult = new ArrayList<ItemResult>();

	// delete bookmark
	private List<Word> mListBookmarked = new ArrayList<Word>();
	/**
	 * Word for the next favorite insert or delete task, set through setPosUnbookmark.
	 */
	private Word mWordUnFavourite;

	// lesson to delete
	private int mPosLessonDelete;

	// position selected
	private int mPosSelected = 0;

	// countDown
	private CountDownTimer mCountDownTimer;

	// switch mode word - mean
	private boolean isSwitch = false;
	public boolean isKanji = false;

	// load bookmark to result
	private boolean mIsLoadBookmarkResult = false;

	// mode for test
	private final int MODE_MUTI_ANSWER = 1;
	private final int MODE_RANDOM_REMOVE = 3;
	private final int MODE_RANDOM_LISTERNING = 5;
	/**
	 * Milliseconds left at the last tick, used to restart the countdown after it was paused.
	 */
	private long mMiliSecondPause;
	/**
	 * Milliseconds per question, from the speed seek bar in seconds; a value of 5 gives 5000.
	 */
	private int mSpeedTest = 0;
	/**
	 * How many times the current word has been spoken; reset per word by enableReplay.
	 */
	private int mTimeReplay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_lesson);
		// The progress dialog must exist before iniSlidingMenu runs, because that path starts a
		// DBTask whose onPreLoad shows it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		// Set before iniSlidingMenu and iniDialogResult, which inflate their views from mContext.
		mContext = this;

		mBtnAccept = (Button) findViewById(R.id.test_lesson_accept_btn);
		mBtnAccept.setOnClickListener(this);

		Button mBtnHint = (Button) findViewById(R.id.test_lesson_hint_btn);
		mBtnHint.setOnClickListener(this);

		Button mBtnReset = (Button) findViewById(R.id.test_lesson_reset_btn);
		mBtnReset.setOnClickListener(this);

		LinearLayout mMenu = (LinearLayout) findViewById(R.id.test_back_lnl);
		mMenu.setOnClickListener(this);

		mBtnStart = (Button) findViewById(R.id.test_lesson_start_btn);
		mBtnStart.setOnClickListener(this);

		mBtnReplay = (Button) findViewById(R.id.test_lesson_replay_btn);
		mBtnReplay.setOnClickListener(this);

		mInputResultLnl = (LinearLayout) findViewById(R.id.test_lesson_input_result_lnl);
		mTimeCountLnl = (LinearLayout) findViewById(R.id.test_lesson_test_muti_result_lnl);

		mListViewResult = (ListView) findViewById(R.id.test_result_listview);
		mListViewResult.setAdapter(new ResultButtonAdapter());

		mTxtResult = (TextView) findViewById(R.id.test_lesson_result_txt);
		mTxtTitleSize = (TextView) findViewById(R.id.test_lesson_title_size);
		mTxtTitleLesson = (TextView) findViewById(R.id.test_lesson_title);
		mTxtCountDown = (TextView) findViewById(R.id.test_lesson_count_down_txt);
		mEdtInputTest = (EditText) findViewById(R.id.test_lesson_input_edt);
		mEdtInputTest
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing the keyboard action submits the typed answer exactly like the
						// accept button.
						acceptTest();
						return true;
					}
				});
		mWordTest = (TextView) findViewById(R.id.test_lesson_word);

		// The sliding menu is set up before the result dialog; its last step loads the first table
		// immediately.
		iniSlidingMenu();
		iniDialogResult();
		Utility.admobFull(mContext);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only cancels; the reference stays so onResume can restart from mMiliSecondPause.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Table names are rebuilt on every resume because the parent's list may have changed
		// meanwhile.
		iniListTable();
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		// While the result dialog is open, bookmarks are reloaded so it reflects changes made
		// elsewhere.
		if (mDialogInfo != null && mDialogInfo.isShowing()) {
			mIsLoadBookmarkResult = true;
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
		}
		if (mCountDownTimer != null) {
			countDown(mMiliSecondPause);
		}
	}

	private void iniListTable() {
		mListTable.clear();
		mListTable.add(getResources().getString(R.string.label_tab_bookmark));
		// Both calls cast getParent(), so this activity only works hosted inside MainActivity.
		mListTable.addAll(((MainActivity) getParent()).listTable);
	}

	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_back_lnl:
			mMenuSliding.showMenu();
			break;
		case R.id.test_translate:
			startActivity(new Intent(this, TranslateActivity.class));
			break;
		case R.id.test_setting:
			// The countdown pauses while settings are open; the dismiss listener repeats the
			// onResume refresh and restarts it.
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
			}
			DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mDialogInfo != null && mDialogInfo.isShowing()) {
						mIsLoadBookmarkResult = true;
						new DBTask<Word>(TestActivity.this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
					}

					if (mCountDownTimer != null) {
						countDown(mMiliSecondPause);
					}
				}
			};
			((MainActivity) getParent()).dialogSetting(dismissListener);
			break;
		case R.id.test_info_lesson_delete:
			// delete
			deleteVocabularyInDialog((Integer) v.getTag());
			break;
		case R.id.test_lesson_edit_btn:
			// edit dialog
			if ("".equals(mTableIsShow) || mDialogInfo == null) {
				break;
			}
			openDialogResultTest();
			break;
		case R.id.test_lesson_reset_btn:
			if ("".equals(mTableIsShow)) {
				return;
			}
			// Reset reopens the start dialog for the current table so mode and flags can be chosen
			// again.
			openDialogStartLesson(mPosSelected);
			break;
		case R.id.test_lesson_start_btn:
			if (mListDataTest.isEmpty()) {
				Toast.makeText(this,
						mTableIsShow + " " + getString(R.string.label_no_data),
						Toast.LENGTH_SHORT).show();
				break;
			}
			int speed = ((MainActivity) getParent()).getSpeedSeekBar();
			// Seek bar seconds converted to the milliseconds countDown expects.
			mSpeedTest = speed * 1000;
			showTimerCountDown();
			break;
		case R.id.test_lesson_replay_btn:
			playSound(mPosListDataTest, mListDataTestRemove);
			break;
		case R.id.test_lesson_hint_btn:
			// The hint shows the expected answer: kanji or word when switched, otherwise the
			// meaning.
			if (mPosListDataTest < mListDataTest.size()) {
				if (isSwitch) {
					if (isKanji) {
						mEdtInputTest
								.setHint(mListDataTest.get(mPosListDataTest).kanji);
					} else {
						mEdtInputTest
								.setHint(mListDataTest.get(mPosListDataTest).word);
					}
				} else {
					mEdtInputTest
							.setHint(mListDataTest.get(mPosListDataTest).content);
				}
			}
			break;
		case R.id.test_lesson_accept_btn:
			acceptTest();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPreLoad(int typeGetData) {
		switch (typeGetData) {
		// bookmark insert / delete run without progress
		case ConfigLib.TYPE_INSERT_FAVORITE:
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			break;
		default:
			progress.show();
			break;
		}
	}

	@Override
	public List<Word> onLoading(int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			return new WordDao(mContext).queryAllDataTest(mTableIsShow);

		case ConfigLib.TYPE_INSERT_FAVORITE:
			new WordDao(mContext).insert("favorite", mWordUnFavourite);
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			return new WordDao(getApplicationContext()).queryAll("favorite");
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			new WordDao(mContext).deleteByObject("favorite", mWordUnFavourite);
			break;

		case ConfigLib.TYPE_DELETE_DATA_ALL:
			new WordDao(mContext).deleteDataTestAll(mTableIsShow);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST:
			// mTableIsShow is read here at run time, so it must name the target table before the
			// task starts.
			new WordDao(this).insertDataTest(mTableIsShow, mWordTestAdd);
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST_LIST:
			new WordDao(this).insertListData(mTableIsShow, mListDataTest);
			break;
		case ConfigLib.TYPE_DELETE_TABLE:
			new WordDao(mContext)
					.deleteDataTestLesson(getListTable().get(mPosLessonDelete));
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadSucessfull(List<Word> result, int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			loadingDone(result);
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			// Type 4 serves two callers. The flag is set only for the open result dialog, so a
			// false flag means the bookmark table is being opened as a lesson.
			if (!mIsLoadBookmarkResult) {
				loadingDone(result);
			} else {
				mListBookmarked = new ArrayList<Word>(result);
				if (mListViewResultLesson != null) {
					((BaseAdapter) mListViewResultLesson.getAdapter())
							.notifyDataSetChanged();
				}
				progress.dismiss();
				mIsLoadBookmarkResult = false;
			}
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST:
			// The first word added to an empty test is shown right away at position 0.
			mListDataTest.add(mWordTestAdd);
			if (mListDataTest.size() == 1) {
				mPosListDataTest = 0;
				setWordAccept(mPosListDataTest, mListDataTest);
			}
			progress.dismiss();
			break;
		case ConfigLib.TYPE_INSERT_DATA_TEST_LIST:
			// Last step of the rewrite chain DELETE_DATA_ALL, then INSERT_DATA_TEST_LIST, then
			// GET_DATA_ALL; the spinner stays up until loadingDone.
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
			break;
		case ConfigLib.TYPE_DELETE_DATA_ALL:
			new DBTask<Word>(this, ConfigLib.TYPE_INSERT_DATA_TEST_LIST).execute();
			break;
		case ConfigLib.TYPE_DELETE_TABLE:
			// After removal the selection is repaired. Deleting A from [Bookmark, A, B, C] while B
			// is shown leaves [Bookmark, B, C], and the loop moves mPosSelected to 1. Deleting the
			// shown last entry of [Bookmark, A, B] selects 1 and loads A.
			getListTable().remove(mPosLessonDelete);

			if (mPosSelected != mPosLessonDelete) {
				for (int i = 0; i < getListTable().size(); i++) {
					if (!mTableIsShow.equals(getListTable().get(i))) {
						continue;
					}
					if (mPosSelected != i) {
						mPosSelected = i;
					}
				}
			} else if (!getListTable().isEmpty()) {
				// set to 0 in default
				if (mPosLessonDelete != 0) {
					mPosSelected = mPosLessonDelete - 1;
				} else {
					mPosSelected = 0;
				}

				if (getListTable() != null && !getListTable().isEmpty()) {
					if (mPosLessonDelete < getListTable().size() - 1) {
						mTableIsShow = getListTable().get(mPosLessonDelete);
					} else {
						mTableIsShow = getListTable()
								.get(mPosLessonDelete - 1);
					}
					new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
				}
				mPosListDataTest = 0;
				mIndexWordTrue = 0;
			} else {
				// No tables remain, so the test state is emptied and the screen reset.
				mTableIsShow = "";
				mListDataTest.clear();
				mListDataTestRemove.clear();
				resetTestLesson();
			}
			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
			progress.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing a table only opens the start dialog; nothing loads until OK is pressed.
		openDialogStartLesson(position);
		Utility.disableKeyboard(mContext, mEdtInputTest);
	}

	/**
	 * Getters return the live lists, not copies, so changes made through them act directly on this
	 * activity's state.
	 */
	public List<String> getListTable() {
		return mListTable;
	}

	public List<ItemResult> getListResultLesson() {
		return mListItemResult;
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

	public void setPosUnbookmark(Word word) {
		mWordUnFavourite = word;
	}

	/**
	 * A null result keeps the previous lists. Multi-answer and listening modes stop at the Start
	 * button so the user sets the pace; the typed mode starts at once through resetTestLesson.
	 */
	private void loadingDone(List<Word> result) {
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		if (result != null) {
			mListDataTest = result;
			mListDataTestRemove = result;
		}

		mPosListDataTest = 0;
		enableReplay();
		mIndexWordTest = 0;

		mTxtTitleLesson.setText(mTableIsShow);
		mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
		((Button) findViewById(R.id.test_lesson_edit_btn)).setOnClickListener(this);

		if (mModeTest == MODE_MUTI_ANSWER || mModeTest == MODE_RANDOM_LISTERNING) {
			hideTimerCountDown();
		} else {
			resetTestLesson();
		}
		progress.dismiss();
	}

	/**
	 * Scores the typed answer for the current word, then advances. With 3 words the third answer
	 * moves the cursor to 3, which opens the finish dialog; later accepts hit the guard and open
	 * it again.
	 */
	private void funtionAcceptTestRandomRemove() {
		if (mListDataTestRemove.isEmpty()
				|| mPosListDataTest >= mListDataTestRemove.size()) {
			if (mPosListDataTest >= mListDataTestRemove.size()) {
				openDialogTestDone();
				mBtnAccept.setText(getResources().getString(R.string.label_done));
			}
			return;
		}

		// The input is lowercased and trimmed; the non-switched path lowercases the stored meaning
		// too, while the switched path compares kanji and word as stored.
		final String input = mEdtInputTest.getText().toString().toLowerCase().trim();
		final Word wordResult = mListDataTestRemove.get(mPosListDataTest);

		if (isSwitch) {
			compareResultSwitch(wordResult, input);
		} else {
			String result = wordResult.content.toLowerCase().trim();
			compareResultNoSwitch(wordResult, input, result);
		}

		mEdtInputTest.setText("");
		mTxtResult.setText(getTextAccept());
		mPosListDataTest++;
		setWordAccept(mPosListDataTest, mListDataTestRemove);

		if (mPosListDataTest >= mListDataTestRemove.size()) {
			openDialogTestDone();
			mBtnAccept.setText(getResources().getString(R.string.label_done));
		}
	}

	/**
	 * Accepts the whole meaning, the meaning without ASCII "~" or full-width "～" markers, their
	 * accent-free forms, or any comma-separated part. For "run, go (fast)", "run" matches the
	 * first comma part, and "go" matches the text before "(" in " go (fast)".
	 */
	private void compareResultNoSwitch(final Word wordResult, final String input, final String result) {
		if (!input.equals(result) &&
				!input.equals(result.replace("~", "").trim()) &&
				!input.equals(result.replace("～", "").trim()) &&
				!input.equals(AccentRemover.removeAccent(result)) &&
				!input.equals(AccentRemover.removeAccent(result.replace("~", "").trim())) &&
				!input.equals(AccentRemover.removeAccent(result.replace("～", "").trim())) &&
				!compareSpecialChar(input, result, ",") &&
				!compareSpecialChar(input, result, "\\(")) {
			mListItemResult.add(switchWordToItemResult(wordResult, false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
		} else {
			mIndexWordTrue++;
			mListItemResult.add(switchWordToItemResult(wordResult, true));
			mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		}
	}

	/**
	 * c is a regular expression for String.split, which is why the parenthesis is passed escaped.
	 * Each part is tried with the same marker and accent variants as the whole meaning.
	 */
	private boolean compareSpecialChar(final String input, final String result, final String c) {
		boolean found = false;
		String[] arrResult = result.split(c);
		for (String string : arrResult) {
			if (input.equals(string.trim()) ||
					input.equals(string.replace("~", "").trim()) ||
					input.equals(string.replace("～", "").trim()) ||
					input.equals(AccentRemover.removeAccent(string)) ||
					input.equals(AccentRemover.removeAccent(string.replace("~", "").trim())) ||
					input.equals(AccentRemover.removeAccent(string.replace("～", "").trim())) ||
					compareOfSpecial(input, string)) {
				found = true;
				break;
			}
		}
		return found;
	}

	private boolean compareOfSpecial(final String input, final String result) {
		String[] strings = result.split("\\(");
		// With no "(" the whole part is compared; only the text before the first "(" counts.
		return strings[0].trim().equals(input) || input.equals(AccentRemover.removeAccent(strings[0]).trim());
	}

	/**
	 * Right when the input equals the kanji or the word, as is or without full-width "～"; ASCII
	 * "~" is not stripped here.
	 */
	private void compareResultSwitch(final Word wordResult, final String input) {
		if (!input.equals(wordResult.kanji) &&
				!input.equals(wordResult.word) &&
				!input.equals(wordResult.kanji.replace("～", "").trim()) &&
				!input.equals(wordResult.word.replace("～", "").trim())) {
			mListItemResult.add(switchWordToItemResult(wordResult, false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
		} else {
			mIndexWordTrue++;
			mListItemResult.add(switchWordToItemResult(wordResult, true));
			mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		}
	}

	/**
	 * Advances to the next word and presents it by voice in listening mode or as text in
	 * multi-answer mode, then rebuilds the four choices. Callers check afterwards whether the end
	 * was reached.
	 */
	private void funtionAcceptMutiAnswer() {
		enableReplay();
		mPosListDataTest++;
		if (mPosListDataTest < mListDataTestRemove.size()) {
			switch (mModeTest) {
			case MODE_RANDOM_LISTERNING:
				playSound(mPosListDataTest, mListDataTestRemove);
				break;
			case MODE_MUTI_ANSWER:
				setWordAccept(mPosListDataTest, mListDataTestRemove);
				break;
			default:
				break;
			}
			nextWordRandom(mPosListDataTest);
		}
	}

	/**
	 * Counts one more question before dividing, so the divisor is never zero; 3 right of 4 gives
	 * "3/4/75%", and 2 of 3 gives 66% by integer division.
	 */
	private String getTextAccept() {
		mIndexWordTest++;
		int percent = mIndexWordTrue * 100 / mIndexWordTest;
		return mIndexWordTrue + "/" + mIndexWordTest + "/" + percent + "%";
	}

	private void iniDialogResult() {
		// Built once and reused; the themed dialog covers the screen, anchored at the bottom.
		mDialogInfo = new Dialog(this, android.R.style.Theme);
		WindowManager.LayoutParams params = mDialogInfo.getWindow()
				.getAttributes();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mDialogInfo.getWindow().setAttributes(params);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater
				.inflate(R.layout.test_result_lesson, null);
		mListViewResultLesson = (ListView) view
				.findViewById(R.id.test_result_lesson_listview);
		mListViewResultLesson.setAdapter(new ResultAdapter(this, mContext));
		mDialogInfo.setContentView(view);
		mDialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only multi-answer mode resumes the timer here, so closing the dialog in
				// listening mode leaves it stopped.
				if (mModeTest == MODE_MUTI_ANSWER && mCountDownTimer != null) {
					countDown(mMiliSecondPause);
				}
			}
		});
	}

	private void iniSlidingMenu() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.test, null);
		mListLesson = (ListView) view.findViewById(R.id.test_list);
		Button btnTranslate = (Button) view.findViewById(R.id.test_translate);
		btnTranslate.setOnClickListener(this);
		// The divider fades horizontally from transparent to translucent white and back.
		mListLesson.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				new int[] { 0x00000000, 0xafffffff, 0x00000000 }));
		mListLesson.setDividerHeight(1);
		mListLesson.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mListLesson.setAdapter(new TestTableAdapter(this, mContext));
		mListLesson.setOnItemClickListener(this);
		ImageButton btnSetting = (ImageButton) view
				.findViewById(R.id.test_setting);
		btnSetting.setOnClickListener(this);
		// config slidingmenu
		mMenuSliding = new SlidingMenu(this);
		mMenuSliding.setMode(SlidingMenu.LEFT);
		mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
		mMenuSliding.setShadowDrawable(R.drawable.shadow);
		mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSliding.setFadeDegree(0.35f);
		mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mMenuSliding.setMenu(view);
		// The menu opens at launch so a table can be chosen first.
		mMenuSliding.showMenu();
		iniListMenuLesson();
	}

	private void openDialogStartLesson(final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(
				R.string.msg_dialog_test_start_lesson_title));
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.test_start_lesson_dialog,
				null);
		final RadioGroup modeRadio = (RadioGroup) view
				.findViewById(R.id.dialog_start_lesson_radio_group);
		final CheckBox cbSwitch = (CheckBox) view
				.findViewById(R.id.dialog_start_lesson_switch);
		cbSwitch.setChecked(isSwitch);
		final CheckBox cbKanji = (CheckBox) view
				.findViewById(R.id.dialog_start_lesson_kanji);
		cbKanji.setChecked(isKanji);
		alert.setView(view);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// With no radio button checked, the previous mode is kept.
				switch (modeRadio.getCheckedRadioButtonId()) {
				case R.id.dialog_start_lesson_listening:
					mModeTest = MODE_RANDOM_LISTERNING;
					break;
				case R.id.dialog_start_lesson_4_question:
					mModeTest = MODE_MUTI_ANSWER;
					break;
				case R.id.dialog_start_lesson_random_no_limit:
					mModeTest = MODE_RANDOM_REMOVE;
					break;
				default:
					break;
				}
				isKanji = cbKanji.isChecked();
				isSwitch = cbSwitch.isChecked();
				startLesson(position);
				mMenuSliding.showContent(true);
				dialog.dismiss();
				dialog.cancel();

				if (mCountDownTimer != null) {
					// startLesson loads asynchronously. This cancels the timer of the previous run
					// so it cannot fire during the reload, and drops it so that no resume or
					// closing dialog starts it again.
					mCountDownTimer.cancel();
					mCountDownTimer = null;
				}
			}
		});
		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * The dialog is built once and reused; the counts are refreshed on every show. With 10 words
	 * and 7 right it shows 7 and 3.
	 */
	private void openDialogTestDone() {
		if (mDialogTestDone == null) {
			Utility.admobFull(mContext);
			mDialogTestDone = new Dialog(this);
			mDialogTestDone.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialogTestDone.getWindow().setLayout(400, 400);
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View view = layoutInflater.inflate(R.layout.test_dialog_finnish,
					null);
			mTxtResultTrue = (TextView) view
					.findViewById(R.id.test_result_true);
			mTxtResultFalse = (TextView) view
					.findViewById(R.id.test_result_false);

			Button mBtnOk = (Button) view
					.findViewById(R.id.test_result_ok_btn);
			mBtnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialogTestDone.dismiss();
				}
			});

			Button mBtnViewDetail = (Button) view
					.findViewById(R.id.test_result_detail_btn);
			mBtnViewDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialogTestDone.dismiss();
					openDialogResultTest();
				}
			});
			mDialogTestDone.setContentView(view);
		}
		if (mTxtResultTrue != null) {
			mTxtResultTrue.setText(Integer.toString(mIndexWordTrue));
		}
		if (mTxtResultFalse != null) {
			mTxtResultFalse.setText(Integer.toString(mListDataTestRemove.size()
					- mIndexWordTrue));
		}
		mDialogTestDone.show();
		// Dropping the timer keeps onResume and the dismiss listeners from restarting a finished
		// test.
		mCountDownTimer = null;
	}

	private void openDialogResultTest() {
		// Pauses without dropping the reference, so the dialog's dismiss listener can resume the
		// countdown.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mDialogInfo.setTitle(mTableIsShowTemp);
		mDialogInfo.show();
		// Routes the favorites result to mListBookmarked instead of starting a lesson, so the
		// dialog can mark bookmarked words.
		mIsLoadBookmarkResult = true;
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
	}

	private void startLesson(final int position) {
		// Must be set before the task runs, since onLoading queries the table named here.
		mTableIsShow = getListTable().get(position);
		mTableIsShowTemp = getListTable().get(position);
		mPosListDataTest = 0;
		mIndexWordTrue = 0;
		mPosSelected = position;
		mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		// Position 0 is the bookmark entry, read from the favorites table; with the flag false its
		// result goes to loadingDone like any lesson.
		if (mPosSelected == 0) {
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
		} else {
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
		}
	}

	private void deleteVocabularyInDialog(final int index) {
		// Only the rows currently on screen are renumbered and retagged, using each child's
		// position in the ListView.
		mListItemResult.remove(index);
		((BaseAdapter) mListViewResultLesson.getAdapter()).notifyDataSetChanged();
		final int length = mListViewResultLesson.getChildCount();
		for (int i = 0; i < length; i++) {
			View view = mListViewResultLesson.getChildAt(i);
			((TextView) view.findViewById(R.id.test_info_lesson_index_text))
					.setText(Integer.toString(i + 1));
			((ImageButton) view.findViewById(R.id.test_info_lesson_delete))
					.setTag(Integer.valueOf(i));
		}
	}

	private void resetTestLesson() {
		mTimeReplay = 0;
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		// Shuffles in place; since both list fields hold the same object after loading, the word
		// order changes for every mode.
		Utility.shuffleListWord(mListDataTestRemove);
		switch (mModeTest) {
		case MODE_MUTI_ANSWER:
			setWordAccept(mPosListDataTest, mListDataTestRemove);
			mTxtResult.setText("0/0");
			mTimeCountLnl.setVisibility(View.VISIBLE);
			mBtnStart.setVisibility(View.GONE);
			mBtnReplay.setVisibility(View.GONE);
			nextWordRandom(0);
			// Timed modes start with a full question period, not the paused remainder.
			countDown(mSpeedTest);
			mWordTest.setVisibility(View.VISIBLE);
			break;
		case MODE_RANDOM_LISTERNING:
			playSound(mPosListDataTest, mListDataTestRemove);
			mTxtResult.setText("0/0");
			mTimeCountLnl.setVisibility(View.VISIBLE);
			mBtnStart.setVisibility(View.GONE);
			mBtnReplay.setVisibility(View.VISIBLE);
			nextWordRandom(0);
			countDown(mSpeedTest);
			mWordTest.setVisibility(View.INVISIBLE);
			break;
		case MODE_RANDOM_REMOVE:
			mPosListDataTest = 0;
			// Shows mListDataTest, which after loadingDone is the list just shuffled, so the
			// prompt matches what funtionAcceptTestRandomRemove checks.
			setWordAccept(mPosListDataTest, mListDataTest);
			mTxtResult.setText("0/0");
			hideListResult();
			mWordTest.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		mListItemResult.clear();
		// With no words, accept is disabled and already reads done.
		if (mListDataTest.isEmpty()) {
			mBtnAccept.setEnabled(false);
			mBtnAccept.setText(getResources().getString(R.string.label_done));
		} else {
			mBtnAccept.setEnabled(true);
			mBtnAccept.setText(getResources().getString(R.string.label_accept));
		}
		mEdtInputTest.setHint("");
		mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
		mTxtTitleLesson.setText(mTableIsShow);
		mListViewResult.setVisibility(View.VISIBLE);
		mTxtResult.setVisibility(View.VISIBLE);
	}

	/**
	 * Each word may be spoken up to the replay seek bar count. With a limit of 2, the automatic
	 * play counts once, one replay reaches 2 and the button is disabled until enableReplay.
	 */
	private void playSound(int pos, List<Word> list) {
		// nothing to speak once the test has passed the last word
		if (pos < list.size()
				&& mTimeReplay < ((MainActivity) getParent()).getTimeReplaySeekBar()) {
			String textSpeech;
			if (isKanji) {
				textSpeech = list.get(pos).kanji.replace("～", "");
			} else {
				textSpeech = list.get(pos).word.replace("～", "");
			}
			((MainActivity) getParent()).speakOut(textSpeech);
			mTimeReplay++;
			if (mTimeReplay >= ((MainActivity) getParent()).getTimeReplaySeekBar()) {
				mBtnReplay.setEnabled(false);
			}
		}
	}

	/**
	 * Only the typed mode reacts; the other two modes are answered through the choice buttons or
	 * by timeout.
	 */
	private void acceptTest() {
		mEdtInputTest.setHint("");
		switch (mModeTest) {
		case MODE_MUTI_ANSWER:
			break;
		case MODE_RANDOM_LISTERNING:
			break;
		case MODE_RANDOM_REMOVE:
			if (mListDataTestRemove.isEmpty()) {
				mBtnAccept.setEnabled(false);
				mBtnAccept.setText(getResources().getString(R.string.label_done));
			} else {
				funtionAcceptTestRandomRemove();
			}
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Out-of-range positions clear the prompt. When switched, the meaning before "(" is the
	 * prompt, so "run (fast)" shows "run ".
	 */
	private void setWordAccept(int pos, List<Word> list) {
		if (list == null || list.isEmpty() || pos >= list.size()) { 
			mWordTest.setText("");
			return;
		}
		
		if (isSwitch) {
			String word = list.get(pos).content;
			String[] arr = word.split("\\(");
			mWordTest.setText(arr[0]);
		} else {
			if (isKanji) {
				mWordTest.setText(list.get(pos).kanji);
			} else {
				mWordTest.setText(list.get(pos).word);
			}
		}
	}

	/**
	 * Typed-answer layout: input row visible, timer and Start and Replay hidden.
	 */
	private void hideListResult() {
		mBtnStart.setVisibility(View.GONE);
		mBtnReplay.setVisibility(View.GONE);
		mTimeCountLnl.setVisibility(View.GONE);
		mInputResultLnl.setVisibility(View.VISIBLE);
	}

	private void showTimerCountDown() {
		resetTestLesson();
	}

	/**
	 * Waiting state before Start: timer stopped, choices, score and word hidden, Start visible.
	 */
	private void hideTimerCountDown() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mInputResultLnl.setVisibility(View.GONE);
		mTimeCountLnl.setVisibility(View.GONE);
		mBtnStart.setVisibility(View.VISIBLE);
		mBtnReplay.setVisibility(View.GONE);
		mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
		mTxtTitleLesson.setText(mTableIsShow);
		mListViewResult.setVisibility(View.GONE);
		mTxtResult.setVisibility(View.GONE);
		mWordTest.setVisibility(View.INVISIBLE);
	}

	/**
	 * Relies on the first two entries of R.array.table_minnano being the tables checked for
	 * membership; anything else is ALPHABET_NO.
	 */
	private int isAlphabet(String word) {
		String[] strings = mContext.getResources().getStringArray(
				R.array.table_minnano);
		if (new WordDao(this).isAlphabet(strings[0], word)) {
			return ALPHABET_HIRA;
		} else if (new WordDao(this).isAlphabet(strings[1], word)) {
			return ALPHABET_KATA;
		} else {
			return ALPHABET_NO;
		}
	}

	/**
	 * Builds four choices, the right answer plus three distinct non-empty distractors, then
	 * shuffles them. The do-while retries until it gets such a value, so the chosen source must
	 * hold at least three distinct candidates besides the answer.
	 */
	private void nextWordRandom(final int pos) {
		if (pos < mListDataTestRemove.size()) {
			mListResult.clear();
			String tempResult;
			if (isSwitch) {
				if (isKanji) {
					mListResult.add(mListDataTestRemove.get(pos).kanji);
				} else {
					mListResult.add(mListDataTestRemove.get(pos).word);
				}
			} else {
				mListResult.add(mListDataTestRemove.get(pos).content);
			}
			Random randomGenerator = new Random();
			String[] strings = mContext.getResources().getStringArray(
					R.array.table_minnano);
			for (int i = 0; i < 3; i++) {
				do {
					// In the two tables from R.array.table_minnano, distractors come from the
					// lesson's own words.
					if (mTableIsShow.equals(strings[0])
							|| mTableIsShow.equals(strings[1])) {
						if (isSwitch) {
							tempResult = mListDataTestRemove.get(
									new Random().nextInt(mListDataTestRemove
											.size())).word;
						} else {
							tempResult = mListDataTestRemove.get(
									new Random().nextInt(mListDataTestRemove
											.size())).content;
						}
					} else {
						if (getListTable().get(0).equals(mTableIsShow)) {
							// For the bookmark table, distractors come from the table the answer
							// belongs to, or else from a random table.
							switch (isAlphabet(mListResult.get(0))) {
							case ALPHABET_HIRA:
								tempResult = new WordDao(mContext).getRandomRow(
										strings[0], isSwitch, isKanji);
								break;
							case ALPHABET_KATA:
								tempResult = new WordDao(mContext).getRandomRow(
										strings[1], isSwitch, isKanji);
								break;
							case ALPHABET_NO:
							default:
								tempResult = new WordDao(mContext)
										.getRandomRow(
												getListTable().get(
														randomGenerator
																.nextInt(getListTable()
																		.size() - 3) + 3),
												isSwitch, isKanji);
								break;
							}
						} else {
							tempResult = new WordDao(mContext).getRandomRow(
									getListTable().get(
											randomGenerator
													.nextInt(getListTable()
															.size() - 3) + 3),
									isSwitch, isKanji);
						}
					}
				} while (tempResult.equals("")
						|| mListResult.contains(tempResult));
				mListResult.add(tempResult);
			}
			shuffleList(mListResult);
			((BaseAdapter) mListViewResult.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Forward Fisher-Yates: each slot i swaps with a random slot from i to n - 1, so every order
	 * is equally likely. The first nextInt result is discarded.
	 */
	public void shuffleList(List<String> list) {
		int n = list.size();
		Random random = new Random();
		random.nextInt();
		for (int i = 0; i < n; i++) {
			int change = i + random.nextInt(n - i);
			swap(list, i, change);
		}
	}

	private void swap(List<String> list, int i, int change) {
		String helper = list.get(i);
		list.set(i, list.get(change));
		list.set(change, helper);
	}

	/**
	 * Copies the word's texts into a result row, so later edits to the Word do not alter the row.
	 */
	private ItemResult switchWordToItemResult(final Word word,
			final boolean result) {
		ItemResult itemResult = new ItemResult();
		itemResult.word = word.word;
		itemResult.content = word.content;
		itemResult.kanji = word.kanji;
		itemResult.result = result;
		return itemResult;
	}

	private void countDown(final long miliSeconds) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// A 1 ms tick keeps mMiliSecondPause precise for resuming. The display rounds up, so 4300
		// ms left shows "00:05", and the first setText is overwritten by the second.
		mCountDownTimer = new CountDownTimer(miliSeconds, 1) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTxtCountDown.setText(Long
						.toString((millisUntilFinished / 1000) + 1));
				mTxtCountDown.setText(String.format("%02d", 0) + ":"
						+ String.format("%02d", (millisUntilFinished / 1000) + 1));
				mMiliSecondPause = millisUntilFinished;
			}

			@Override
			public void onFinish() {
				mCountDownTimer.cancel();
				mTxtCountDown.setText(mContext.getResources().getString(
						R.string.test_timerVal));
				countDownFinish();
			}
		}.start();
	}

	/**
	 * A timeout counts as a wrong answer, then either the next period starts or the finish dialog
	 * opens.
	 */
	private void countDownFinish() {
		if (mPosListDataTest < mListDataTestRemove.size()) {
			mListItemResult.add(switchWordToItemResult(
					mListDataTestRemove.get(mPosListDataTest), false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
			mTxtResult.setText(getTextAccept());
			funtionAcceptMutiAnswer();
			if (mPosListDataTest >= mListDataTestRemove.size()) {
				openDialogTestDone();
			} else {
				countDown(mSpeedTest);
			}
		} else {
			openDialogTestDone();
		}
	}

	private void enableReplay() {
		mTimeReplay = 0;
		mBtnReplay.setEnabled(true);
	}

	private void iniListMenuLesson() {
		iniListTable();
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		if (!getListTable().isEmpty()) {
			// The first table loads in listening mode, so the screen waits at Start.
			mModeTest = MODE_RANDOM_LISTERNING;
			startLesson(0);
		}
	}

	/**
	 * One row of the result dialog; result is true when the word was answered correctly.
	 */
	public class ItemResult {
		public int id;
		public String word = "";
		public String kanji = "";
		public String content = "";
		public boolean result = false;
	}

	/**
	 * Always four rows labelled A to D, inflated anew on each call; rows stay blank until
	 * nextWordRandom has filled mListResult with four entries.
	 */
	class ResultButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, final View view, final ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View itemView = layoutInflater.inflate(
					R.layout.test_button_result_item, null);
			if (!mListResult.isEmpty()) {
				LinearLayout btnResult = (LinearLayout) itemView
						.findViewById(R.id.test_result_item_btn);
				switch (pos) {
				case 0:
					((TextView) itemView.findViewById(R.id.test_result_index_item_txt)).setText("A");
					break;
				case 1:
					((TextView) itemView.findViewById(R.id.test_result_index_item_txt)).setText("B");
					break;
				case 2:
					((TextView) itemView.findViewById(R.id.test_result_index_item_txt)).setText("C");
					break;
				case 3:
					((TextView) itemView.findViewById(R.id.test_result_index_item_txt)).setText("D");
					break;
				default:
					break;
				}
				final TextView resultTxt = (TextView) itemView
						.findViewById(R.id.test_result_item_txt);
				resultTxt.setText(mListResult.get(pos));
				btnResult.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stops the countdown, compares the tapped text with the expected meaning,
						// or the kanji or word when switched, scores it, advances, then restarts
						// the timer or shows the finish dialog.
						if (mCountDownTimer != null) {
							mCountDownTimer.cancel();
						}
						if (mPosListDataTest < mListDataTestRemove.size()) {
							String result = mListDataTestRemove.get(mPosListDataTest).content;
							if (isSwitch) {
								if (isKanji) {
									result = mListDataTestRemove.get(mPosListDataTest).kanji;
								} else {
									result = mListDataTestRemove.get(mPosListDataTest).word;
								}
							}
							if (resultTxt.getText().toString().trim()
									.equals(result.trim())) {
								mIndexWordTrue++;
								mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
								mListItemResult.add(switchWordToItemResult(
										mListDataTestRemove.get(mPosListDataTest), true));
							} else {
								mListItemResult.add(switchWordToItemResult(
										mListDataTestRemove.get(mPosListDataTest), false));
								mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
							}
							mTxtResult.setText(getTextAccept());
							funtionAcceptMutiAnswer();
							if (mPosListDataTest >= mListDataTestRemove.size()) {
								openDialogTestDone();
							} else {
								countDown(mSpeedTest);
							}
						} else {
							openDialogTestDone();
						}
					}
				});
			}

			return itemView;
		}
	}
}
