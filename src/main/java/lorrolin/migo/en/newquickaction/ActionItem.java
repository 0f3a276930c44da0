package lorrolin.migo.en.newquickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup; the popup shows its title.
 */
public class ActionItem {
	private String title;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
