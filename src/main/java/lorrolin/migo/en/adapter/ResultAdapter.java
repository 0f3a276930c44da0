/*
 * Shows the TestActivity's list of test results, one row per ItemResult with its number, word or
 * kanji and content, coloured red when the answer was wrong. The bookmark star in each row shows
 * whether the activity's bookmark list holds a Word with the same word and content. Clicking the
 * star updates that list at once, starts a DBTask for the database change and then redraws. Every
 * holder created while inflating a row is also kept in listHolders and exposed through
 * getViewHolder.
 */
package lorrolin.migo.en.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrolin.migo.en.R;
import lorrolin.migo.en.TestActivity;
import lorrolin.migo.en.TestActivity.ItemResult;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;

public class ResultAdapter extends BaseAdapter {
	private DBTask<Word> mDBTask;
	/**
	 * Grows by one holder each time a new row is inflated; reused rows add nothing, so it holds
	 * one entry per row view created.
	 */
	List<ViewHolder> listHolders = new ArrayList<ViewHolder>();
	TestActivity mTestActivity;

	public ResultAdapter(TestActivity testActivity, Context mContext) {
		mTestActivity = testActivity;
	}

	@Override
	public int getCount() {

		return mTestActivity.getListResultLesson().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;

		if (row == null) {
			row = LayoutInflater
					.from(mTestActivity.getApplicationContext()).inflate(
							R.layout.test_result_item, null);

			holder = new ViewHolder();

			holder.txtIndex = (TextView) row.findViewById(R.id.lesson_detail_item_index_txt);
			holder.txtWord = (TextView) row.findViewById(R.id.lesson_detail_item_word_txt);
			holder.txtContent = (TextView) row.findViewById(R.id.lesson_detail_item_content_txt);
			holder.txt2doc = (TextView) row.findViewById(R.id.lesson_detail_item_2doc);
			holder.btnBookmark = (ImageButton) row.findViewById(R.id.lesson_detail_item_bookmark);

			row.setTag(holder);
			

			listHolders.add(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		final ItemResult itemResult = mTestActivity.getListResultLesson().get(position);
		// Both colour branches are needed because a recycled row keeps the colour of the result it
		// showed last.
		if (!itemResult.result) {
			holder.txtWord.setTextColor(Color.RED);
			holder.txtContent.setTextColor(Color.RED);
			holder.txt2doc.setTextColor(Color.RED);
		} else {
			holder.txtWord.setTextColor(Color.BLACK);
			holder.txtContent.setTextColor(Color.BLACK);
			holder.txt2doc.setTextColor(Color.BLACK);
		}
		holder.txtIndex.setText(Integer.toString(position + 1));
		if (mTestActivity.isKanji) {
			holder.txtWord.setText(itemResult.kanji);
		} else {
			holder.txtWord.setText(itemResult.word);
		}
		holder.txtContent.setText(itemResult.content);

		// Quản lí nút bookmark
		holder.btnBookmark.setImageResource(R.drawable.rate_star_small_off_holo_light);
		// The tag starts as "0" (not bookmarked) and becomes "1" on the first bookmark with equal
		// word and content.
		holder.btnBookmark.setTag("0");
		for (Word word : mTestActivity.getListBookmark()) {
			if (itemResult.word.equals(word.word)
					&& itemResult.content.equals(word.content)) {
				holder.btnBookmark.setImageResource(R.drawable.rate_star_small_on_holo_light);
				holder.btnBookmark.setTag("1");
				break;
			}
		}
		holder.btnBookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is turned into a Word before being stored on the activity, because
				// the DBTask is given only the activity and an operation type.
				mTestActivity.setPosUnbookmark(ItemResultToWord(itemResult));
				// A tag other than "0" removes the matching bookmark and stops after the first
				// removal. A tag of "0" adds a new Word built from the result.
				if (!v.getTag().equals("0")) {
					if (mDBTask != null) {
						mDBTask.cancel(true);
					}
					mDBTask = new DBTask<Word>(mTestActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE);
					mDBTask.execute();

					for (Word word : mTestActivity.getListBookmark()) {
						if (itemResult.word.equals(word.word)
								&& itemResult.content.equals(word.content)) {
							mTestActivity.getListBookmark().remove(word);
							((ImageButton) v).setImageResource(R.drawable.rate_star_small_off_holo_light);
							break;
						}
					}
				} else {
					if (mDBTask != null) {
						mDBTask.cancel(true);
					}
					mDBTask = new DBTask<Word>(mTestActivity, ConfigLib.TYPE_INSERT_FAVORITE);
					mDBTask.execute();
					mTestActivity.getListBookmark().add(ItemResultToWord(itemResult));
					((ImageButton) v).setImageResource(R.drawable.rate_star_small_on_holo_light);

				}

				// Rebinding recomputes every tag and icon from the updated bookmark list.
				notifyDataSetChanged();

			}
		});

		return row;
	}

	public List<ViewHolder> getViewHolder() {
		return listHolders;
	}

	public class ViewHolder {
		public TextView txtIndex;
		public TextView txtWord;
		public TextView txtContent;
		public TextView txt2doc;
		public ImageButton btnBookmark;
	}

	/**
	 * Copies only word and content, the two fields that bookmark matching compares; kanji stays
	 * unset.
	 */
	private Word ItemResultToWord(ItemResult itemResult) {
		Word word = new Word();
		word.word = itemResult.word;
		word.content = itemResult.content;
		return word;
	}
}
