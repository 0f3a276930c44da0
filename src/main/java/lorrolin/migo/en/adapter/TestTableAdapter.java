/*
 * Feeds the test-table list: each row shows one table name taken from the activity's list, and the
 * row for the table currently shown gets a highlight drawable. The count and row text are read
 * from the activity on every call, so the adapter keeps no copy of the list.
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
import lorrolin.migo.en.TestActivity;

public class TestTableAdapter extends BaseAdapter {
	TestActivity mTestActivity;
	boolean isEditing = false;
	
	public TestTableAdapter(TestActivity testActivity, Context applicationContext) {
		this.mTestActivity = testActivity;
	}

	@Override
	public int getCount() {
		return mTestActivity.getListTable().size();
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
		String table = mTestActivity.getListTable().get(position);
		View mView;
		if(convertView == null) {
			// Inflated without a parent, so the root layout parameters of the item layout are not
			// applied.
			mView = LayoutInflater.from(mTestActivity.getApplicationContext()).inflate(R.layout.test_menu_list_item, null);
		} else {
			mView = convertView;
		}
		// Both branches set the background because a recycled convertView may still carry the
		// highlight from another table.
		if(table.equals(mTestActivity.getTableIsShowing())) {
			mView.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else {
			mView.setBackgroundColor(Color.TRANSPARENT);
		}
		// SettingContent
		TextView word = (TextView) mView.findViewById(R.id.favorite_list_item_word);
		word.setText(table);
		
		return mView; 
	}
	/**
	 * Linear search by name; a name that is not in the list returns 0, the same as the first row.
	 */
	public int getPosition(String table) {
		for (int i = 0;  i < mTestActivity.getListTable().size(); i++) {
			if(table.equals(mTestActivity.getListTable().get(i))) {
				return i;
			}
		}
		return 0;
	}
}
