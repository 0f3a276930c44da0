/*
 * Shows a small popup under a view, one white text row per added ActionItem title, on a dark slate
 * background. Items are added first, then show drops the popup below the anchor.
 */
package lorrolin.migo.en.newquickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup anchored below a view, listing the title of each added ActionItem. The orientation is
 * LinearLayout's: 1 lists the items vertically.
 */
public class QuickAction extends PopupWindow {
	private Context mContext;
	private LinearLayout mTrack;

	public QuickAction(Context context, int orientation) {
		super(context);
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		mTrack.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set, here transparent, so a touch outside can close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/**
	 * Only the title is shown; each item becomes a padded TextView appended to the track in call
	 * order.
	 */
	public void addActionItem(ActionItem action) {
		TextView title = new TextView(mContext);
		title.setText(action.getTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(24, 16, 24, 16);
		mTrack.addView(title);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
