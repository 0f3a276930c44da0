/*
 * After any layout set by resource ID, puts the app icon into that layout's header icon view, so
 * every such layout needs a view with that ID.
 */
package lorrolin.migo.en;

import android.app.Activity;
import android.widget.ImageView;

public class CommonActivity extends Activity {
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ImageView imgIconApp = (ImageView) findViewById(R.id.header_icon_app);
		imgIconApp.setImageResource(R.drawable.migo_vn_144);
	}
}
