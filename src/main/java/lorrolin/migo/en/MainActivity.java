package lorrolin.migo.en;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.utils.PreferencesUtil;

/**
 * Hosts the four screens as tabs. The screens reach it through getParent() for the shared lesson
 * list, speech and the test settings.
 */
public class MainActivity extends TabActivity implements TextToSpeech.OnInitListener {

	/**
	 * The purchase check: nothing in the app sets it.
	 */
	public static boolean VERSION_PREMIUM = false;

	private static final int DEFAULT_SPEED_TEST = 10;
	private static final int DEFAULT_TIME_REPLAY_TEST = 3;

	public List<String> listTable = new ArrayList<String>();
	private TextToSpeech mTextToSpeech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		WordDao wordDao = new WordDao(this);
		wordDao.insertListDataTestDefauft();
		listTable.addAll(wordDao.getTables());

		mTextToSpeech = new TextToSpeech(this, this);

		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.label_tab_lesson, LessonActivity.class);
		addTab(tabHost, R.string.label_tab_list, TestListActivity.class);
		addTab(tabHost, R.string.label_tab_test, TestActivity.class);
		addTab(tabHost, R.string.label_tab_bookmark, FavoriteActivity.class);
	}

	private void addTab(TabHost tabHost, int label, Class<?> screen) {
		String name = getString(label);
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name)
				.setContent(new Intent(this, screen)));
	}

	@Override
	protected void onDestroy() {
		mTextToSpeech.shutdown();
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			mTextToSpeech.setLanguage(Locale.JAPANESE);
		}
	}

	public void speakOut(String text) {
		mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	/**
	 * Seconds per question in the test, never 0.
	 */
	public int getSpeedSeekBar() {
		int speed = PreferencesUtil.getInt(this, ConfigLib.KEY_SPEED_TEST);
		return speed > 0 ? speed : DEFAULT_SPEED_TEST;
	}

	/**
	 * How often a listening question may be played, never 0.
	 */
	public int getTimeReplaySeekBar() {
		int time = PreferencesUtil.getInt(this, ConfigLib.KEY_TIME_REPLAY_TEST);
		return time > 0 ? time : DEFAULT_TIME_REPLAY_TEST;
	}

	/**
	 * The test settings; each change is saved at once. The listener, which may be null, runs when
	 * the dialog closes.
	 */
	public void dialogSetting(DialogInterface.OnDismissListener onDismissListener) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting, null);
		bindSeekBar(view, R.id.setting_speed_seek, R.id.setting_speed_txt,
				R.string.label_setting_speed, ConfigLib.KEY_SPEED_TEST, getSpeedSeekBar());
		bindSeekBar(view, R.id.setting_replay_seek, R.id.setting_replay_txt,
				R.string.label_setting_replay, ConfigLib.KEY_TIME_REPLAY_TEST,
				getTimeReplaySeekBar());
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.label_setting)
				.setView(view).setPositiveButton(R.string.label_ok, null).create();
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}

	/**
	 * A seek bar starts at 0, so its progress is the value less one.
	 */
	private void bindSeekBar(View view, int seekId, int textId, final int label, final String key,
			int value) {
		final TextView text = (TextView) view.findViewById(textId);
		text.setText(getString(label, value));
		SeekBar seekBar = (SeekBar) view.findViewById(seekId);
		seekBar.setProgress(value - 1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				PreferencesUtil.setInt(MainActivity.this, key, progress + 1);
				text.setText(getString(label, progress + 1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Opens the app's store page; nothing is bought here.
	 */
	public void upgradeApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ getPackageName())));
	}
}
