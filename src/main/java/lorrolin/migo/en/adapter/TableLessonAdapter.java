/*
 * Lists the table names held by LessonActivity, one text row each, and highlights the row whose
 * index equals the activity's selected position. getPosition maps a table name back to its index.
 */
package lorrolin.migo.en.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lorrolin.migo.en.LessonActivity;
import lorrolin.migo.en.R;

public class TableLessonAdapter extends BaseAdapter {

	boolean isEditing = false;
	LessonActivity mLessonActivity;

	public TableLessonAdapter(LessonActivity lessonActivity, Context mContext) {
		mLessonActivity = lessonActivity;
	}

	@Override
	public int getCount() {
		return mLessonActivity.getListTable().size();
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

		View row = convertView;

		if (row == null) {
			row = LayoutInflater.from(mLessonActivity.getApplicationContext())
					.inflate(R.layout.test_menu_list_item, null);
		}

		// Every row is given a background, because a recycled view could still carry the highlight
		// of another position.
		if (position == mLessonActivity.getPosSelected()) {
			row.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}
		

		TextView txtWord = (TextView) row
				.findViewById(R.id.favorite_list_item_word);

		txtWord.setText(mLessonActivity.getListTable().get(position));

		return row;
	}
	
	/**
	 * Searches linearly for the first equal name, and an unknown name returns 0, the same as the
	 * first entry. For example, with tables A and B, "B" gives 1 and "C" gives 0. nameTable must
	 * not be null, since equals is called on it.
	 */
	public int getPosition(String nameTable) {		
		for(int i = 0; i < mLessonActivity.getListTable().size(); i++ ) {
		
			if(nameTable.equals(mLessonActivity.getListTable().get(i))) {
				return i;
			}
		}
		return 0;
		
	}

}
