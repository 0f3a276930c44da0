/*
 * Lists the table names held by TestListActivity and highlights the row whose name equals the
 * table currently showing, so the highlight follows the name rather than a stored index.
 * getPosition turns a name back into its index.
 */
package lorrolin.migo.en.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lorrolin.migo.en.R;
import lorrolin.migo.en.TestListActivity;

public class TestListTableLessonAdapter extends BaseAdapter {

	boolean isEditing = false;
	TestListActivity mTestListActivity;

	public TestListTableLessonAdapter(TestListActivity testListActivity,
			Context mContext) {
		mTestListActivity = testListActivity;
	}

	@Override
	public int getCount() {
		return mTestListActivity.getListTable().size();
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
		String table = mTestListActivity.getListTable().get(position);
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mTestListActivity.getApplicationContext())
					.inflate(R.layout.test_menu_list_item, null);
		}

		// Both branches set a background, because a recycled row may still show the highlight from
		// another table.
		if (table.equals(mTestListActivity.getTableIsShowing())) {
			row.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		TextView txtTable = (TextView) row
				.findViewById(R.id.favorite_list_item_word);

		txtTable.setText(table);

		return row;
	}

	/**
	 * Returns the index of the first equal name, or 0 when none matches, which looks the same as a
	 * match at index 0. For tables X and Y, "Y" gives 1 and "Z" gives 0. nameTable must not be
	 * null, since equals is called on it.
	 */
	public int getPosition(String nameTable) {
		for (int i = 0; i < mTestListActivity.getListTable().size(); i++) {
			if (nameTable.equals(mTestListActivity.getListTable().get(i))) {
				return i;
			}
		}
		return 0;

	}

}
