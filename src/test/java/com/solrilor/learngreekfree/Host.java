package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The host's part: what a device gives the app before Menu starts. */
class Host {
	/** Hands the billing service to the bind Menu makes, lets the sounds load and starts Menu. */
	static Menu start(IInAppBillingService.Stub billing) {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), billing);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		ShadowLooper.idleMainLooper();
		return menu;
	}

	/**
	 * Lets ms milliseconds pass: the games' Timers are real threads that post to the main looper,
	 * and their Handler delays and animations run on the looper's own clock, so both advance.
	 */
	static void pass(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Starts the activity that from asked for last, checking that the manifest resolves it to type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A finger's tap: down and up through the window at the view's centre, then the click it posts. */
	static void touch(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The key that carries letter c (the σς key for either sigma). */
	static Button key(Button[] keys, char c) {
		for (Button b : keys)
			if (b.getText().toString().indexOf(c) >= 0)
				return b;
		throw new AssertionError(c);
	}

	/** The text of a view in the dialog shown last. */
	static String dialog(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The row as the menu shows it: its label, and whether it is drawn locked. */
	static String row(Menu menu, int position) {
		ListView list = menu.getListView();
		View row = list.getAdapter().getView(position, null, list);
		boolean locked = row.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) row.getBackground()).getColor() == 0x66000000;
		return ((TextView) row.findViewById(R.id.label)).getText().toString().trim() + (locked ? " (locked)" : "");
	}
}
