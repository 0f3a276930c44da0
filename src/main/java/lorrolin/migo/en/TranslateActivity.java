package lorrolin.migo.en;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;

/**
 * Looks the typed text up in every lesson, as word, kanji or meaning, so a word is translated
 * either way from the app's own lessons. Type 12 is the search, as in LessonActivity.
 */
public class TranslateActivity extends CommonActivity implements DBcallback<Word> {

	private ArrayAdapter<String> mResultAdapter;
	/**
	 * Latest trimmed text; the search reads it when it runs.
	 */
	private String textInput = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);

		mResultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.translate_list)).setAdapter(mResultAdapter);

		EditText input = (EditText) findViewById(R.id.translate_input);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textInput = s.toString().trim();
				new DBTask<Word>(TranslateActivity.this, ConfigLib.TYPE_SEARCH).execute();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPreLoad(int typeLoading) {
	}

	@Override
	public List<Word> onLoading(int typeLoading) {
		List<Word> result = new ArrayList<Word>();
		if (!textInput.equals("")) {
			WordDao wordDao = new WordDao(this);
			for (String table : wordDao.getTables()) {
				result.addAll(wordDao.queryLimit(table, textInput));
			}
		}
		return result;
	}

	@Override
	public void onLoadSucessfull(List<Word> result, int typeLoading) {
		mResultAdapter.clear();
		for (Word word : result) {
			mResultAdapter.add(word.word + " (" + word.kanji + "): " + word.content);
		}
	}
}
