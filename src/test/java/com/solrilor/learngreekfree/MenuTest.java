/*
 * Robolectric tests of how Menu's lock state follows the billing service. In the free state, rows
 * 1, 5 and 7 and every row past 10 are locked, the first start asks for purchases once, and locked
 * rows show pay dialogs. The Hangman row starts its game through an intent action. When billing
 * reports the paid item, the first start stores the "unlocked" flag, finishes and starts Menu
 * again, and the menu from the next start has every row open.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Counts getPurchases calls made by the service in firstRunAsksForPurchasesAndStaysLocked;
	 * JUnit makes a new instance per test, so each test starts it at 0.
	 */
	int purchaseQueries;

	/** A billing answer that owns the paid item: the paid state, given by test code alone. */
	static class Paid extends BillingService {
		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			// Adds the paid item id to the list that the plain service returns.
			Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
			owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("com.learngreekfree.paid");
			return owned;
		}
	}

	/**
	 * Reads the "unlocked" flag from the "PREF" preferences, false when it is absent.
	 */
	static boolean unlocked(Menu menu) {
		return menu.getSharedPreferences("PREF", 0).getBoolean("unlocked", false);
	}

	@Test
	public void freeStateLocksTrueAnagramRecallAndRowsAfterTen() {
		Menu menu = Host.start(new BillingService());
		for (int i = 0; i < menu.names.length; i++)
			assertEquals(menu.names[i], i == 1 || i == 5 || i == 7 || i > 10, Host.row(menu, i).endsWith("(locked)"));
	}

	@Test
	public void firstRunAsksForPurchasesAndStaysLocked() {
		Menu menu = Host.start(new BillingService() {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				purchaseQueries++;
				return super.getPurchases(apiVersion, packageName, type, token);
			}
		});
		// Starting Menu makes exactly one purchase query.
		assertEquals(1, purchaseQueries);
		assertFalse(unlocked(menu));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void lockedRowShowsPayDialogAndActivateStaysLocked() {
		Menu menu = Host.start(new BillingService());
		// Row 1 is locked in the free state, so a pay dialog shows instead of a game.
		menu.getListView().performItemClick(null, 1, 0);
		assertEquals("Locked feature", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
		// With the plain service, Activate neither unlocks nor starts an activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		assertFalse(unlocked(menu));
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Rows past 10 show a different title from locked features.
		menu.getListView().performItemClick(null, 11, 0);
		assertEquals("Locked category", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
	}

	@Test
	public void hangmanRowStartsHangman() {
		Menu menu = Host.start(new BillingService());
		menu.getListView().performItemClick(null, 2, 0);
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Menu starts the game by action, and the manifest must resolve that action to Hangman.
		assertEquals("com.solrilor.learngreekfree.HANGMAN", started.getAction());
		assertEquals("Hangman", started.getStringExtra("NAME"));
		assertEquals(Hangman.class.getName(),
				menu.getPackageManager().resolveActivity(started, 0).activityInfo.name);
	}

	@Test
	public void paidFirstRunUnlocksEveryRow() {
		// The first start under Paid stores the flag, finishes and asks for Menu again; the second
		// start plays the restarted menu.
		Menu first = Host.start(new Paid());
		assertTrue(unlocked(first));
		assertTrue(first.isFinishing());
		assertEquals(Menu.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		Menu menu = Host.start(new Paid());
		for (int i = 0; i < menu.names.length; i++) {
			assertFalse(Host.row(menu, i), Host.row(menu, i).endsWith("(locked)"));
			// Each row, now open, starts an activity whose NAME extra is the row's name.
			menu.getListView().performItemClick(null, i, 0);
			assertEquals(menu.names[i], shadowOf(menu).getNextStartedActivity().getStringExtra("NAME"));
		}
	}
}
