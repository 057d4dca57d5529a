/*
 * Robolectric checks that open Anagram from the menu and play one right and one wrong round,
 * moving time with Host.pass and reading the activity's fields directly. letters compares the
 * visible keys with the answer as sorted strings, so the shuffle does not matter.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnagramTest {
	/** Unlocks the app, taps Menu's Anagram row and starts what its action resolves to. */
	static Anagram open() {
		Host.start(new MenuTest.Paid());
		// Only the Menu from this second start is tapped; position 5 is the Anagram row.
		Menu menu = Host.start(new MenuTest.Paid());
		menu.getListView().performItemClick(null, 5, 0);
		return Host.next(menu, Anagram.class);
	}

	/** The shown buttons' letters, sorted. */
	static String letters(Anagram a) {
		String s = "";
		// Only VISIBLE keys count, so unused GONE keys and tapped INVISIBLE ones drop out.
		for (Button b : a.keys)
			if (b.getVisibility() == View.VISIBLE)
				s += b.getText();
		return sorted(s);
	}

	static String sorted(String s) {
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	@Test
	public void anagramRowPlaysAWordWithRepeatedLettersThenSlidesInTheNext() {
		Anagram a = open();
		assertEquals("   Anagram", a.getTitle());
		assertEquals(a.question + "\n\n?", a.translate.getText().toString());
		assertEquals(sorted(a.answer), letters(a));
		// Swaps in a word that repeats α and ν and deals it again.
		a.answer = "μπανάνα";
		a.question = "banana";
		a.showWord();
		assertEquals(sorted("μπανάνα"), letters(a));
		for (char c : "μπανάνα".toCharArray()) {
			Button last = null;
			for (Button b : a.keys)
				if (b.getVisibility() == View.VISIBLE && b.getText().charAt(0) == c)
					last = b;
			// Tapping the last matching key shows either copy of a repeated letter is accepted;
			// that key hides, so the next search finds the other copy.
			last.performClick();
			assertEquals(View.INVISIBLE, last.getVisibility());
		}
		assertEquals("banana\n\nμπανάνα", a.translate.getText().toString());
		assertSame(a.tick, a.feedback);
		assertEquals("1", a.rightL.getText());
		assertEquals("0", a.wrongL.getText());
		// 4500 ms covers 3500 ms to mReset plus 500 ms to viewsOn, so a new word is showing.
		Host.pass(4500);
		assertEquals(a.question + "\n\n?", a.translate.getText().toString());
		assertEquals(sorted(a.answer), letters(a));
	}

	@Test
	public void wrongLetterEndsTheRoundAsWrongAndShowsTheWord() {
		Anagram a = open();
		for (Button b : a.keys)
			if (b.getVisibility() == View.VISIBLE && b.getText().charAt(0) != a.answer.charAt(0)) {
				b.performClick();
				break;
			}
		assertSame(a.cross, a.feedback);
		assertEquals("0", a.rightL.getText());
		assertEquals("1", a.wrongL.getText());
		for (Button b : a.keys)
			assertFalse(b.isClickable());
		// 1600 ms is past mShowAnswer at 1500 ms but before mReset at 5000 ms, so the full word
		// still shows.
		Host.pass(1600);
		assertEquals(a.question + "\n\n" + a.answer, a.translate.getText().toString());
	}
}
