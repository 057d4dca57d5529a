/*
 * Robolectric tests of the memory-match game over twelve cards. One test opens the game from the
 * menu's row 8 in the free state and turns each card over with its partner, checking that every
 * pair shows a word and its meaning from R.array.hangman. It then checks that the end dialog
 * reports six tries. The other test builds the game directly and checks that a missed pair turns
 * back after a delay, and that a third tap waits until then.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MemoryMatchTest {
	/** The other card of the pair that card i belongs to. */
	static int partner(MemoryMatch game, int i) {
		for (int j = 0; j < 12; j++)
			if (j != i && game.pair[j] == game.pair[i])
				return j;
		throw new AssertionError();
	}

	@Test
	public void memoryMatchRowPlaysAWholeGame() {
		// The plain BillingService gives the free state, as in MenuTest.
		Menu menu = Host.start(new BillingService());
		menu.getListView().performItemClick(null, 8, 0);
		MemoryMatch game = Host.next(menu, MemoryMatch.class);
		assertEquals("   Memory match", game.getTitle());

		HashMap<String, String> meaning = new HashMap<String, String>();
		// Maps an entry's first line to its part after "---"; for "άρρωστος\nárrostos---ill" that
		// is άρρωστος to ill.
		for (String e : game.getResources().getStringArray(R.array.hangman))
			meaning.put(e.split("\n")[0], e.split("---")[1]);
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			Button a = game.cards.get(i);
			// A card already matched as the partner of an earlier index is selected and skipped,
			// so only six of the twelve passes turn cards.
			if (a.isSelected())
				continue;
			Button b = game.cards.get(partner(game, i));
			// A face-down card shows no text.
			assertEquals("", a.getText().toString());
			a.performClick();
			b.performClick();
			String ta = a.getText().toString(), tb = b.getText().toString();
			// Either card may carry the Greek word, so the meaning is accepted in either
			// direction.
			assertTrue(ta + " / " + tb, tb.equals(meaning.get(ta)) || ta.equals(meaning.get(tb)));
			// A repeated text makes add return false, so no text may appear on two pairs; a
			// matched pair stays selected.
			assertTrue(shown.add(ta) && shown.add(tb) && a.isSelected() && b.isSelected());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Six pairs found without a miss take exactly 6 tries.
		assertEquals("You matched all six pairs in 6 tries.",
				((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.dismiss).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void missTurnsBothCardsBackAndTapsWaitTillThen() {
		// Built with only the NAME extra, skipping the menu and billing.
		MemoryMatch game = Robolectric.buildActivity(MemoryMatch.class,
				new Intent().putExtra("NAME", "Memory match")).setup().get();
		int partner = partner(game, 0);
		// The miss is card 1 unless card 1 is the partner, then card 2; for example partner 1
		// gives miss 2, never card 0 or its pair.
		Button a = game.cards.get(0), miss = game.cards.get(partner == 1 ? 2 : 1), b = game.cards.get(partner);
		a.performClick();
		miss.performClick();
		// A third tap while two cards are face up is not taken, so b stays unselected.
		b.performClick();
		assertTrue(a.isSelected() && miss.isSelected());
		assertFalse(b.isSelected());
		// A miss still counts as a try.
		assertEquals("Tries: 1", game.triesLabel.getText().toString());

		// After 1200 ms both missed cards are face down and blank again.
		Host.pass(1200);
		assertFalse(a.isSelected() || miss.isSelected());
		assertEquals("", a.getText().toString() + miss.getText());
		a.performClick();
		b.performClick();
		assertTrue(a.isSelected() && b.isSelected());
		assertEquals("Tries: 2", game.triesLabel.getText().toString());
	}
}
