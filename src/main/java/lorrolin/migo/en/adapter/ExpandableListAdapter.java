/*
 * Feeds an expandable list whose group rows name lessons and whose child rows show words, both
 * read from two collections that the owning LessonActivity fills in place through the two getters.
 * A group position indexes mListGroup, and that name is then the key into mListDataChild for its
 * words, so each name in the group list needs a list in the map before the view asks for its
 * children. Child rows show kanji or the plain word according to the activity's kanji box at the
 * moment each row is bound.
 */
package lorrolin.migo.en.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorrolin.migo.en.LessonActivity;
import lorrolin.migo.en.R;
import lorrolin.migo.en.db.entity.Word;

/**
 * Search results of LessonActivity: a group per lesson that matched, its matching words as
 * children. LessonActivity fills both collections itself.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private LessonActivity mLessonActivity;
	private List<String> mListGroup = new ArrayList<String>();
	/**
	 * Keyed by the group name, so a name listed twice in mListGroup shows the same word list
	 * twice.
	 */
	private HashMap<String, List<Word>> mListDataChild = new HashMap<String, List<Word>>();

	public ExpandableListAdapter(LessonActivity lessonActivity) {
		mLessonActivity = lessonActivity;
	}

	/**
	 * The live list, not a copy: the activity adds lesson names to it directly.
	 */
	public List<String> getListGroup() {
		return mListGroup;
	}

	public HashMap<String, List<Word>> getListDataChild() {
		return mListDataChild;
	}

	@Override
	public int getGroupCount() {
		return mListGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Two lookups: position to name, then name to words; e.g. group 0 "Lesson 1" gives the
		// size of the map's "Lesson 1" list.
		return mListDataChild.get(mListGroup.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListDataChild.get(mListGroup.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids; with hasStableIds false, they need not stay fixed when the data
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated and given the highlighted background only when no recycled row is passed
			// in; a recycled group row keeps both.
			row = LayoutInflater.from(mLessonActivity).inflate(R.layout.test_menu_list_item, null);
			row.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		}
		((TextView) row.findViewById(R.id.favorite_list_item_word))
				.setText(mListGroup.get(groupPosition));
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mLessonActivity).inflate(R.layout.lesson_detail_item, null);
			// The star slot is hidden once at inflation, so search results never offer the
			// favourite button.
			row.findViewById(R.id.lesson_detail_item_bookmark).setVisibility(View.GONE);
		}
		// Read through getChild, so the same name-then-index lookup applies; the shown number is
		// childPosition + 1, so the first word reads "1".
		Word word = (Word) getChild(groupPosition, childPosition);
		((TextView) row.findViewById(R.id.lesson_detail_item_index_txt))
				.setText(Integer.toString(childPosition + 1));
		((TextView) row.findViewById(R.id.lesson_detail_item_word_txt))
				.setText(mLessonActivity.mCbKanji.isChecked() ? word.kanji : word.word);
		((TextView) row.findViewById(R.id.lesson_detail_item_content_txt)).setText(word.content);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so a tap on a word reaches the list's child-click handling.
		return true;
	}
}
