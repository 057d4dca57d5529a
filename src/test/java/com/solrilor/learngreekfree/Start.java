package com.solrilor.learngreekfree;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher activity, Menu, and prints the rows it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Menu menu = Host.start(new BillingService());
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			System.out.println(i + ": " + Host.row(menu, i));
	}
}
