/*
 * Stand-in for the SlidingMenu library, which no registry here serves: only the members this app
 * calls. The menu is laid over the activity's content, as wide as the screen less the behind
 * offset, with its shadow on the right edge; showMenu shows it and showContent hides it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	private final LinearLayout mBehind;
	private final View mShadow;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new LinearLayout(context);
		mShadow = new View(context);
		mBehind.addView(mShadow);
		addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setVisibility(View.GONE);
		// A tap beside the open menu closes it, as on the content above a real sliding menu.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent(true);
			}
		});
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		mShadow.setLayoutParams(new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(resId), LayoutParams.MATCH_PARENT));
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		int width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
		menu.setClickable(true);
		mBehind.addView(menu, 0, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		setVisibility(View.VISIBLE);
	}

	public void showContent(boolean animate) {
		setVisibility(View.GONE);
	}
}
