/*
 * Binds each Word in the TestListActivity's detail list to a row whose text depends on the
 * activity's mode. With the word radio button checked the row shows the word or kanji; otherwise
 * it shows the content. Tapping a row opens a QuickAction popup listing the forms the row is not
 * showing. The bookmark button toggles the word in the activity's bookmark list and starts a
 * DBTask for the stored favourite, and the sound area speaks the word through the parent
 * MainActivity.
 */
package lorrolin.migo.en.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrolin.migo.en.MainActivity;
import lorrolin.migo.en.R;
import lorrolin.migo.en.TestListActivity;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.newquickaction.ActionItem;
import lorrolin.migo.en.newquickaction.QuickAction;
import lorrolin.migo.en.task.DBTask;

public class TestListDetailAdapter extends BaseAdapter {
	/**
	 * One task field serves all rows, so a new bookmark click cancels whatever task it still holds
	 * before replacing it.
	 */
	private DBTask<Word> mDBTask;
	public static final String TAG_BOOKMARKED = "1";
	public static final String TAG_UN_BOOKMARK = "0";

	private TestListActivity mTestListActivity;

	public TestListDetailAdapter(TestListActivity testListActivity) {
		mTestListActivity = testListActivity;
	}

	class Holder {
		public LinearLayout lnlSound;
		public TextView txtIndex;
		public TextView txtWord;
		public ImageButton btnBookmark;
	}

	@Override
	public int getCount() {
		return mTestListActivity.getListDetailLesson().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;

		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mTestListActivity);
			row = inflater.inflate(R.layout.testlist_detail_item, null);

			holder = new Holder();
			holder.lnlSound = (LinearLayout) row
					.findViewById(R.id.lesson_detail_item_index_lnl);
			holder.txtIndex = (TextView) row
					.findViewById(R.id.lesson_detail_item_index_txt);
			holder.txtWord = (TextView) row
					.findViewById(R.id.lesson_detail_item_txt);

			holder.btnBookmark = (ImageButton) row
					.findViewById(R.id.lesson_detail_item_bookmark);
			row.setTag(holder);

		} else {
			holder = (Holder) row.getTag();
		}

		// Captured by the click handlers below, so they act on the word this row was bound to.
		final Word word = mTestListActivity.getListDetailLesson().get(position);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickAction quickAction = new QuickAction(mTestListActivity, LinearLayout.VERTICAL);
				System.out.println("--------baaaa-----------");
				// In word mode the popup shows the content, then the other written form only when
				// kanji and word differ. For example, with the checkbox on the row shows the
				// kanji, so the popup adds the word; with it off the row shows the word, so the
				// popup adds the kanji. Content mode shows the word, plus the kanji when it
				// differs.
				if (mTestListActivity.pIdRdChecked == R.id.testlist_word_rd) {
					quickAction.addActionItem(new ActionItem(
							1, word.content, null));
					if (!word.kanji.equals(word.word)) {
						if (mTestListActivity.mCbKanji.isChecked()) {
							quickAction.addActionItem(new ActionItem(
									1, word.word, null));
						} else {
							quickAction.addActionItem(new ActionItem(
									1, word.kanji, null));
						}
					}
				} else {
					quickAction.addActionItem(new ActionItem(
							1, word.word, null));
					if (!word.kanji.equals(word.word)) {
						quickAction.addActionItem(new ActionItem(
								1, word.kanji, null));
					}
				}
				quickAction.show(v);

			}
		});

		holder.txtIndex.setText(Integer.toString(position + 1));

		// This text choice mirrors the popup above: what the row shows here is the form the popup
		// leaves out.
		if (mTestListActivity.pIdRdChecked == R.id.testlist_word_rd) {
			if (mTestListActivity.mCbKanji.isChecked()) {
				holder.txtWord.setText(mTestListActivity
						.getListDetailLesson().get(position).kanji);
			} else {
				holder.txtWord.setText(mTestListActivity.getListDetailLesson()
						.get(position).word);
			}
		} else {
			holder.txtWord.setText(word.content);
		}

		// Quản lí nút bookmark

		holder.btnBookmark
				.setImageResource(R.drawable.btn_rating_not_important);
		// Resets the button to not bookmarked before the search, because a recycled button may
		// still carry the previous word's tag and icon.
		holder.btnBookmark.setTag(TAG_UN_BOOKMARK);
		for (Word wordFor : mTestListActivity.getListBookmark()) {
			if (wordFor.word.equals(word.word)
					&& wordFor.content.equals(word.content)) {
				holder.btnBookmark
						.setImageResource(R.drawable.btn_rating_important);
				holder.btnBookmark.setTag(TAG_BOOKMARKED);
				break;
			}
		}

		holder.btnBookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The word is stored on the activity first, because the DBTask is given only the
				// activity and an operation type.
				mTestListActivity.setPosUnbookmark(word);
				// A tag other than "0" deletes: the first bookmark with equal word and content is
				// removed and the loop stops at once. Otherwise the word itself is added.
				if (!v.getTag().equals(TAG_UN_BOOKMARK)) {
					if (mDBTask != null) {
						mDBTask.cancel(true);
					}
					mDBTask = new DBTask<Word>(mTestListActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE);
					mDBTask.execute();

					for (Word wordDel : mTestListActivity.getListBookmark()) {
						if (wordDel.word.equals(word.word)
								&& wordDel.content.equals(word.content)) {
							mTestListActivity.getListBookmark()
									.remove(wordDel);
							((ImageButton) v)
									.setImageResource(R.drawable.btn_rating_not_important);
							break;
						}
					}
				} else {
					if (mDBTask != null) {
						mDBTask.cancel(true);
					}
					mDBTask = new DBTask<Word>(mTestListActivity, ConfigLib.TYPE_INSERT_FAVORITE);
					mDBTask.execute();
					mTestListActivity.getListBookmark().add(word);
					((ImageButton) v)
							.setImageResource(R.drawable.btn_rating_important);
				}
				notifyDataSetChanged();
			}
		});

		// Phát âm
		holder.lnlSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Looks the word up again by position at click time, strips "～" and passes it to
				// the parent, which must be a MainActivity for the cast to succeed.
				if (mTestListActivity.mCbKanji.isChecked()) {
					((MainActivity) mTestListActivity.getParent())
							.speakOut(mTestListActivity.getListDetailLesson()
									.get(position).kanji.replace("～", ""));
				} else {
					((MainActivity) mTestListActivity.getParent())
							.speakOut(mTestListActivity.getListDetailLesson()
									.get(position).word.replace("～", ""));
				}

			}
		});

		return row;
	}
}
