package com.solrilor.learngreekfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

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

	/** The row as the menu shows it: its label, and whether it is drawn locked. */
	static String row(Menu menu, int position) {
		ListView list = menu.getListView();
		View row = list.getAdapter().getView(position, null, list);
		boolean locked = row.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) row.getBackground()).getColor() == 0x66000000;
		return ((TextView) row.findViewById(R.id.label)).getText().toString().trim() + (locked ? " (locked)" : "");
	}
}
