/*
 * Binds each Word in the LessonActivity's detail list to a row showing its number, its word or
 * kanji form and its content, plus a bookmark or delete button and a sound area. All state lives
 * on the activity: the detail list, the bookmark list, posLooking, isEditing and the kanji
 * checkbox are read on every getView. Click handlers change that state and then call
 * notifyDataSetChanged, so the visible rows are rebound from it. A bookmark change updates the
 * in-memory bookmark list at once and passes the database write to a DBTask, while a delete in
 * edit mode goes through a confirmation dialog to WordDao.
 */
package lorrolin.migo.en.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrolin.migo.en.LessonActivity;
import lorrolin.migo.en.MainActivity;
import lorrolin.migo.en.R;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;

public class LessonDetailAdapter extends BaseAdapter {
	/**
	 * Holds the most recent favourite insert or delete task. One field is shared by all rows, so
	 * starting a new task cancels whichever one it still holds.
	 */
	private DBTask<Word> mDBTask;
	
	/**
	 * Tag values stored on the bookmark button at bind time; a click reads the tag to decide
	 * between removing and adding the bookmark.
	 */
	public static final String TAG_BOOKMARKED = "1";
	public static final String TAG_UN_BOOKMARK = "0";

	private LessonActivity mLessonActivity;

	public LessonDetailAdapter(LessonActivity lessonActivity) {
		mLessonActivity = lessonActivity;
	}

	class Holder {
		public LinearLayout lnlSound;
		public TextView txtIndex;
		public TextView txtWord;
		public TextView txtContent;
		public ImageButton btnBookmark;
	}

	@Override
	public int getCount() {
		return mLessonActivity.getListDetailLesson().size();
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
		final Word word = mLessonActivity.getListDetailLesson().get(position);
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mLessonActivity);
			row = inflater.inflate(R.layout.lesson_detail_item, null);

			holder = new Holder();
			holder.lnlSound = (LinearLayout) row
					.findViewById(R.id.lesson_detail_item_index_lnl);
			holder.txtIndex = (TextView) row
					.findViewById(R.id.lesson_detail_item_index_txt);
			holder.txtWord = (TextView) row
					.findViewById(R.id.lesson_detail_item_word_txt);
			holder.txtContent = (TextView) row
					.findViewById(R.id.lesson_detail_item_content_txt);
			holder.btnBookmark = (ImageButton) row
					.findViewById(R.id.lesson_detail_item_bookmark);
			row.setTag(holder);

		} else {
			holder = (Holder) row.getTag();
		}

		// Clicking a row marks it as the one being looked at and redraws the list. The highlight
		// then moves: the previous row turns transparent and this one gets the pressed background.
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mLessonActivity.posLooking = position;
				LessonDetailAdapter.this.notifyDataSetChanged();
			}
		});
		
		if(mLessonActivity.posLooking == position) {
			row.setBackgroundResource(R.drawable.abs__btn_cab_done_pressed_holo_dark) ;	
		} else {
			row.setBackgroundResource(android.R.color.transparent) ;
		}
		

		holder.txtIndex.setText(Integer.toString(position + 1));

		// The kanji checkbox is read only at bind time, so toggling it shows up once the list is
		// redrawn.
		if (mLessonActivity.mCbKanji.isChecked()) {
			holder.txtWord.setText(word.kanji);
		} else {
			holder.txtWord.setText(word.word);
		}
		holder.txtContent.setText(word.content);

		// Quản lí nút bookmark
		if (!mLessonActivity.isEditing) {
			holder.btnBookmark.setImageResource(R.drawable.btn_rating_not_important);
			holder.btnBookmark.setTag(TAG_UN_BOOKMARK);
			// Bookmarks are matched by equal word and content strings, not by object identity, so
			// a copy loaded elsewhere still counts; the first match wins.
			for (Word wordBookmark : mLessonActivity.getListBookmark()) {
				if (wordBookmark.word.equals(word.word)
						&& wordBookmark.content.equals(word.content)) {
					holder.btnBookmark.setImageResource(R.drawable.btn_rating_important);
					holder.btnBookmark.setTag(TAG_BOOKMARKED);
					break;
				}
			}
			holder.btnBookmark.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The word is stored on the activity before the task starts, because the
					// DBTask is given only the activity and an operation type.
					mLessonActivity.setPosUnbookmark(word);
					// Any tag other than "0" means bookmarked. In that case the delete task runs
					// and the first entry matching word and content is removed, with the loop
					// stopping right after the remove. For example, if the list holds an entry
					// with the same word and content, the tag is "1"; a click removes it, and the
					// redraw sets the tag back to "0".
					if (!v.getTag().equals(TAG_UN_BOOKMARK)) {

						if (mDBTask != null) {
							mDBTask.cancel(true);
						}
						mDBTask = new DBTask<Word>(mLessonActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE);
						mDBTask.execute();

						for (Word wordFor : mLessonActivity.getListBookmark()) {
							if (wordFor.word.equals(word.word)
									&& wordFor.content.equals(word.content)) {
								mLessonActivity.getListBookmark().remove(wordFor);
								((ImageButton) v).setImageResource(R.drawable.btn_rating_not_important);
								break;
							}
						}
					} else {
						if (mDBTask != null) {
							mDBTask.cancel(true);
						}
						mDBTask = new DBTask<Word>(mLessonActivity, ConfigLib.TYPE_INSERT_FAVORITE);
						mDBTask.execute();
						mLessonActivity.getListBookmark().add(word);
						((ImageButton) v).setImageResource(R.drawable.btn_rating_important);
					}

					// Redraws so that each tag and icon is recomputed from the updated bookmark
					// list.
					notifyDataSetChanged();

				}
			});
		} else {
			// In edit mode the button becomes a discard action, and the bookmark tag is left as it
			// was.
			holder.btnBookmark.setImageResource(R.drawable.ic_action_discard);
			holder.btnBookmark.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {					
					showDialogConfirmDelete(word);
				}
			});
		}
		
		//Play Sound
		holder.lnlSound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The activity's parent is cast to MainActivity, so this only works while
				// LessonActivity is hosted in one. The "～" character is stripped from the text
				// before it is spoken.
				if(mLessonActivity.mCbKanji.isChecked()) {
					((MainActivity)mLessonActivity.getParent()).speakOut(word.kanji.replace("～",""));
				} else {
					((MainActivity)mLessonActivity.getParent()).speakOut(word.word.replace("～",""));
				}
				
			}
		});

		return row;
	}
	
	/**
	 * Asks before deleting. OK removes the word through WordDao from the table named by
	 * mTableIsShow, then removes it from the in-memory detail list and redraws so the row
	 * disappears; the negative button only closes the dialog.
	 */
	private void showDialogConfirmDelete(final Word word) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mLessonActivity);
		builder.setMessage(R.string.label_dialog_confirm_delete)
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								dialog.dismiss();
							}

						})
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								WordDao wordDao = new WordDao(mLessonActivity);

								wordDao.deleteDataTest(mLessonActivity.mTableIsShow,
										word);
								
								mLessonActivity.getListDetailLesson().remove(word);

								LessonDetailAdapter.this.notifyDataSetChanged();
								dialog.dismiss();
							}
						}).show();
	}
	
	
	

}
