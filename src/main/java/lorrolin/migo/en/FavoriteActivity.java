/*
 * Shows the user's favorite words in a list and lets them tick rows and delete the ticked ones or
 * all of them. Each database step goes through a DBTask built with this activity as callback and a
 * type code: onLoading does the work for that code, then onLoadSucessfull updates listWord, the
 * selection and the views. The list adapter, the click handlers and the confirm dialog all share
 * listWord, listWordDelete, isEditing and delType. The ticked words must stay in listWordDelete
 * until the delete task has read them, and they are cleared only once it reports success. The
 * kanji checkbox chooses whether rows show and speak the kanji form or the word.
 */
package lorrolin.migo.en;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.config.ConfigLib;
import lorrolin.migo.en.db.dao.WordDao;
import lorrolin.migo.en.db.entity.Word;
import lorrolin.migo.en.task.DBTask;
import lorrolin.migo.en.utils.Utility;

public class FavoriteActivity extends CommonActivity implements DBcallback<Word>, View.OnClickListener{
	
	Context mContext; 
	ListView mListWord;
	Button mBtnEdit;
	Button mBtnDelete;
	TextView mTxtNoData;
	/**
	 * When checked, rows show and speak each word's kanji form instead of its word field.
	 */
	public CheckBox mCbKanji;
	/**
	 * Rows on screen: replaced by each favorite query result, and trimmed in place after a
	 * selected delete.
	 */
	List<Word> listWord = new ArrayList<Word>();
	
	/**
	 * True while row checkboxes and the delete bar are visible.
	 */
	boolean isEditing = false;
	/**
	 * Words ticked for deletion, matched to rows by equal word and content rather than by
	 * identity, and read by the delete-selected task.
	 */
	List<Word> listWordDelete = new ArrayList<Word>();
	private final String DELETE = "Delete";
	private final String DELETE_ALL = "Delete All";
	/**
	 * Set by setTypeDelete; it picks both the dialog text and which delete task runs.
	 */
	private String delType = DELETE_ALL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		
		mContext = this; 
		
		mListWord = (ListView) findViewById(R.id.favorite_list);
		// The divider fades from transparent at both ends to translucent white in the middle.
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x00000000, 0xafffffff, 0x00000000});
		mListWord.setDivider(gradient);
		mListWord.setDividerHeight(1);
		mListWord.setAdapter(new ListFavoriteAdapter());
		
		mBtnEdit = (Button) findViewById(R.id.favorite_edit);
		mBtnEdit.setOnClickListener(this);
		mBtnDelete = (Button) findViewById(R.id.favorite_delete);
		mBtnDelete.setOnClickListener(this);
		// Starts on the delete-all label to match the default delType.
		mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
		
		mTxtNoData = (TextView) findViewById(R.id.favorite_text_nodata);
		
		mCbKanji = (CheckBox) findViewById(R.id.cb_kanji);
		mCbKanji.setOnClickListener(this);
		Utility.adsMod(this);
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
		// The checkbox is restored from the saved preference before the reload, so rows bind with
		// the chosen form.
		mCbKanji.setChecked(Utility.getKeyKanji(this));
		// 4: load favorite words
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to the parent activity, so this activity relies on being hosted inside
		// one.
		getParent().onBackPressed();
	}

	@Override
	public void onPreLoad(int typeGetData) {
		
	}

	@Override
	public List<Word> onLoading(int typeGetData) {
		// Runs the database step for the task's type code; only the favorite query returns rows,
		// and the delete cases return null.
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			return new WordDao(mContext).queryAll("favorite");
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			// Deletes using listWordDelete as it stands at this point.
			new WordDao(getApplicationContext()).deleteByListObject("favorite", listWordDelete);
			break;
		case ConfigLib.TYPE_DELETE_DATA_ALL:
			new WordDao(getApplicationContext()).deleteAll("favorite");
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadSucessfull(List<Word> result, int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			// A null result leaves the current list and views untouched.
			if (result != null) {
				listWord = result;
				((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
				mListWord.invalidate();
				setTypeDelete();
			}
			break;
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			// For each ticked word, removes the first shown row with the same word and content;
			// breaking right after the removal stops iterating the list it just changed.
			for (Word word : listWordDelete) {
				for (Word listword : listWord) {
					if (listword.word.equals(word.word) && listword.content.equals(word.content)) {
						listWord.remove(listword);
						break;
					}
				}
			}
			listWordDelete.clear();
			// An emptied list ends edit mode so the delete bar hides.
			if (listWord.isEmpty()) {
				cancelEdit();
			}
			setTypeDelete();
			((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
			mListWord.invalidate();
			break;
		case ConfigLib.TYPE_DELETE_DATA_ALL:
			// A new empty list is assigned, so the adapter reports zero rows.
			listWord = new ArrayList<Word>();
			listWordDelete.clear();
			setTypeDelete();
			((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
			mListWord.invalidate();
			cancelEdit();
			break;
		default:
			break;
		}
		// Runs for every type code, so the empty-list text always matches listWord.
		checkNoData();
	}

	/**
	 * Leaves edit mode like the edit button does, but it does not clear the selection, so callers
	 * clear it themselves.
	 */
	private void cancelEdit() {
		isEditing = false;
		((View) mBtnDelete.getParent()).setVisibility(View.GONE);
		mBtnEdit.setText(getResources().getString(R.string.label_delete));
		mCbKanji.setVisibility(View.VISIBLE);
	}

	private void checkNoData() {
		if (listWord.isEmpty()) {
			mTxtNoData.setVisibility(View.VISIBLE);
		} else {
			mTxtNoData.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * An empty or full selection means delete all, and a partial one means delete selected; for
	 * example 5 rows with 2 ticked gives DELETE, while 5 with 0 or 5 with 5 gives DELETE_ALL.
	 */
	private void setTypeDelete() {
		if (listWord.size() == listWordDelete.size()) {
			delType = DELETE_ALL;
			mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
		} else {
			if (listWordDelete.isEmpty()) {
				delType = DELETE_ALL;
				mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
			} else {
				delType = DELETE;
				mBtnDelete.setText(getResources().getString(R.string.label_delete));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite_edit:
			// Toggles edit mode; leaving it also drops the current selection.
			if (isEditing) {
				isEditing = false;
				((View) mBtnDelete.getParent()).setVisibility(View.GONE);
				mBtnEdit.setText(getResources().getString(R.string.label_delete));
				listWordDelete.clear();
				mCbKanji.setVisibility(View.VISIBLE);
			} else {
				isEditing = true;
				((View) mBtnDelete.getParent()).setVisibility(View.VISIBLE);
				mBtnEdit.setText(getResources().getString(R.string.label_cancel));
				mCbKanji.setVisibility(View.GONE);
			}
			((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
			mListWord.invalidate();
			setTypeDelete();
			break;
		case R.id.favorite_delete:
			// With no rows the tap does nothing.
			if (!listWord.isEmpty()) {
				deleteDialog();
			}
			break;
		case R.id.cb_kanji:
			// Saves the preference, then rebinds so rows switch between kanji and word.
			if (((CheckBox) v).isChecked()) {
				Utility.putKeySharedPreferencesKanji(this, true);
			} else {
				Utility.putKeySharedPreferencesKanji(this, false);
			}
			((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	private void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message embeds delType's English text, while the buttons use platform string
		// resources.
		builder.setMessage("Do you want to " + delType + "?");
 
		builder.setPositiveButton(getResources().getString(android.R.string.ok), 
				new DialogInterface.OnClickListener() {                       
			public void onClick(DialogInterface dialog, int whichButton) {                 
				// DELETE runs the selected-word delete; any other value removes every favorite.
				if (delType.equals(DELETE)) {
					// 5: delete the selected words
					new DBTask<Word>(FavoriteActivity.this, ConfigLib.TYPE_DELETE_DATA_FAVORITE).execute();
				} else {
					// 6: delete all favorite words
					new DBTask<Word>(FavoriteActivity.this, ConfigLib.TYPE_DELETE_DATA_ALL).execute();
				}
				dialog.cancel();                           
			}
		});       
		builder.setNegativeButton(getResources().getString(android.R.string.cancel), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
 
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Caches a row's child views in the view tag so recycled rows skip the lookups.
	 */
	class Holder {
		public LinearLayout lnlSound;
		public TextView txtIndex;
		public TextView txtWord;
		public TextView txtContent;
		public ImageButton btnBookmark;
		public CheckBox cbxDelete;
	}
	
	class ListFavoriteAdapter extends BaseAdapter {

		public ListFavoriteAdapter() {
		}

		@Override
		public int getCount() {
			return listWord.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			Holder holder;
			// Inflates a new row only when no view is recycled; otherwise it reuses the holder
			// stored in the tag.
			if(view == null) {
				view = LayoutInflater.from(mContext)
						.inflate(R.layout.lesson_detail_item, null);
				holder = new Holder();
				holder.lnlSound = (LinearLayout) view.findViewById(R.id.lesson_detail_item_index_lnl);
				holder.txtIndex = (TextView) view.findViewById(R.id.lesson_detail_item_index_txt);
				holder.txtWord = (TextView) view.findViewById(R.id.lesson_detail_item_word_txt);
				holder.txtContent = (TextView) view.findViewById(R.id.lesson_detail_item_content_txt);
				holder.cbxDelete = (CheckBox) view.findViewById(R.id.favorite_list_item_checkbox);
				holder.btnBookmark = (ImageButton) view.findViewById(R.id.lesson_detail_item_bookmark);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			
			final Word w = listWord.get(position);
			holder.btnBookmark.setVisibility(View.GONE);
			holder.txtIndex.setText(Integer.toString(position + 1));
			holder.txtWord.setText(w.word);
			// This choice replaces the text set just above.
			if (mCbKanji.isChecked()) {
				holder.txtWord.setText(w.kanji);
			} else {
				holder.txtWord.setText(w.word);
			}
			holder.txtContent.setText(w.content);
			if (isEditing) {
				holder.cbxDelete.setVisibility(View.VISIBLE);
			} else {
				holder.cbxDelete.setVisibility(View.INVISIBLE);
			}
			
			// Reset first because a recycled view may still carry another row's tick; it is ticked
			// again only if a selected entry matches this row's word and content.
			holder.cbxDelete.setChecked(false);
			for (int i = 0; i < listWordDelete.size(); i++) {
				if (listWordDelete.get(i).word.equals(w.word) 
						&& listWordDelete.get(i).content.equals(w.content)) {
					holder.cbxDelete.setChecked(true);
					break;
				}
			}
			// A new listener on each bind captures this row's word, so a recycled view acts on the
			// row it now shows.
			holder.cbxDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						listWordDelete.add(w);
					} else {
						// Unticking removes the first selected entry equal by word and content,
						// and breaking right after the removal stops iterating the changed list.
						for (Word word : listWordDelete) {
							if (w.word.equals(word.word) && w.content.equals(word.content)) {
								listWordDelete.remove(word);
								break;
							}
						}
					}
					// Updates the delete label and type after every tick change.
					setTypeDelete();
				}
			});
			holder.lnlSound.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Speaks the shown form with '～' removed through the parent cast to
					// MainActivity, so tapping a row works only inside that host.
					if (mCbKanji.isChecked()) {
						((MainActivity) getParent()).speakOut(w.kanji.replace("～", ""));
					} else {
						((MainActivity) getParent()).speakOut(w.word.replace("～", ""));
					}
				}
			});
			return view;
		}
	}

}
