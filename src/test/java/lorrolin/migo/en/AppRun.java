package lorrolin.migo.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a user does and steps it: background work runs inline, and idle() runs what
 * the screen has posted.
 */
public class AppRun {

	public static MainActivity start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Frames wait for the clock, as on a phone, so a running countdown keeps its pace.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		idle();
		return main;
	}

	public static void idle() {
		idleFor(600);
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(MainActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		idle();
		return (T) main.getCurrentActivity();
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/**
	 * The row the list shows for position, as laid out on the screen.
	 */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * The drawable resource an image or background was made from.
	 */
	public static int art(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	public static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	public static void pick(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		idle();
	}

	/**
	 * The newest dialog on the screen, leaving out the screens' loading dialogs.
	 */
	public static Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
		}
		return null;
	}

	public static AlertDialog alert() {
		return (AlertDialog) dialog();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Every text shown under the view, in order.
	 */
	public static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
