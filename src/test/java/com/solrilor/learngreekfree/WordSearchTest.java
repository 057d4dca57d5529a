/*
 * Drives the word-search screen through Robolectric. open() starts the menu with an unpaid
 * BillingService, clicks list position 6 and takes the WordSearch that follows, and tap() clicks
 * two grid cells of one placed word. One test reads the six hidden words back from the grid and
 * checks that finding them all brings a congratulations dialog whose dismiss button finishes the
 * screen. The other checks that wrong picks find nothing and that one found word brings no dialog.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
	static WordSearch open() {
		Menu menu = Host.start(new BillingService());
		menu.getListView().performItemClick(null, 6, 0);
		return Host.next(menu, WordSearch.class);
	}

	/** Taps cell c of word k, then cell d of it (-1 is its last cell). */
	static void tap(WordSearch w, int k, int c, int d) {
		// p holds the word's first cell (p[0], p[1]) and its direction p[2], where 1 steps the
		// first index and 0 the second; e.g. p = {2, 3, 0} puts cell 4 at keys[2][7].
		int[] p = w.place[k];
		if (d < 0) d = w.words.get(k).length() - 1;
		w.keys[p[0] + c * p[2]][p[1] + c * (1 - p[2])].performClick();
		w.keys[p[0] + d * p[2]][p[1] + d * (1 - p[2])].performClick();
	}

	@Test
	public void wordSearchRowHidesSixWordsAndFindingAllClosesTheScreen() {
		WordSearch w = open();
		assertEquals("   Word search", w.getTitle().toString());
		assertEquals(6, w.words.size());
		for (int k = 0; k < 6; k++) {
			String word = w.words.get(k), seen = "";
			int[] p = w.place[k];
			for (int c = 0; c < word.length(); c++)
				seen += w.keys[p[0] + c * p[2]][p[1] + c * (1 - p[2])].getText();
			assertEquals(word, seen);
			assertEquals(w.meanings.get(k), w.meaningviews[k].getText().toString());
		}
		for (int k = 0; k < 6; k++) {
			tap(w, k, 0, -1);
			assertTrue(w.found[k]);
			assertEquals(w.meanings.get(k) + "  " + w.words.get(k), w.meaningviews[k].getText().toString());
		}
		// The dialog is only looked for after Host.pass(1200) has run.
		Host.pass(1200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Congratulations!", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.dismiss).performClick();
		assertTrue(w.isFinishing());
	}

	@Test
	public void wrongPickFindsNothing() {
		WordSearch w = open();
		int last = w.words.get(0).length() - 1;
		// A reversed pick (last cell to first) and a pick one cell short must both miss, and the
		// second pair leaves startX at -1.
		tap(w, 0, last, 0);
		tap(w, 0, 0, last - 1);
		for (int k = 0; k < 6; k++)
			assertFalse(w.found[k]);
		assertEquals(-1, w.startX);
		assertEquals(w.meanings.get(0), w.meaningviews[0].getText().toString());
		tap(w, 0, 0, -1);
		assertTrue(w.found[0]);
		Host.pass(1200);
		// With only word 0 found, no dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
