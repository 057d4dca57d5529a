/*
 * Robolectric tests of the memory-recall game. From the unlocked menu's row 7, the game asks about
 * transliteration and counts down from 3. It then shows five Greek words while a clock turns, then
 * shows the English choice buttons; picking the five answers scores 5 of 5. The second test builds
 * the game directly and declines transliteration. It then checks that each word shows alone, that
 * at most five picks are held, and that tapping a pick again drops it.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryRecallTest {
	@Test
	public void recallRowCountsDownShowsFiveWordsOnTheClockThenScoresTheEnglishPicks() {
		// The first start under Paid stores the unlock and finishes, as MenuTest shows; the second
		// start gives the menu with unlocked rows.
		Host.start(new MenuTest.Paid());
		Menu menu = Host.start(new MenuTest.Paid());
		menu.getListView().performItemClick(null, 7, 0);
		MemoryRecall game = Host.next(menu, MemoryRecall.class);
		assertEquals("Transliteration", Host.dialog(R.id.title));
		// The counter reads 3 before Activate is pressed.
		assertEquals("3", game.counterlabel.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		// About a second after Activate the counter has stepped to 2 and the words are still
		// hidden.
		Host.pass(1100);
		assertEquals("2", game.counterlabel.getText().toString());
		assertEquals(View.INVISIBLE, game.translation.get(0).getVisibility());
		// Two seconds on, each word label shows its selectedTranslation entry in full, since
		// Activate chose transliteration.
		Host.pass(2000);
		for (int i = 0; i < 5; i++) {
			TextView word = game.translation.get(i);
			assertEquals(View.VISIBLE, word.getVisibility());
			assertEquals(game.selectedTranslation.get(i), word.getText().toString());
		}
		// Polls in 50 ms steps, up to 100 times, until the clock starts turning; the first value
		// seen then is 24.
		for (int i = 0; i < 100 && game.currentRotation == 0; i++)
			Host.pass(50);
		assertEquals(24, game.currentRotation);
		// Moves the clock's rotation forward so the wait for the OK button stays short.
		game.currentRotation = 312;
		for (int i = 0; i < 100 && game.okbutton.getVisibility() != View.VISIBLE; i++)
			Host.pass(100);
		assertEquals(View.INVISIBLE, game.clock.getVisibility());
		assertEquals(View.VISIBLE, game.okbutton.getVisibility());
		for (Button b : game.english)
			assertEquals(View.VISIBLE, b.getVisibility());
		Button ninth = game.english.get(8);
		// A real touch hits whatever view lies at the button's centre, unlike performClick.
		Host.touch(ninth);
		assertTrue(ninth.isSelected()); // the tap reaches the ninth choice, not OK
		// Tapping the ninth choice again deselects it, so it is not scored.
		ninth.performClick();
		for (int i = 0; i < 5; i++) {
			// answerIndexes gives, for each of the five words in order, the position of its
			// English answer among the choice buttons.
			Button answer = game.english.get(game.answerIndexes.get(i));
			assertEquals(game.selectedEnglish.get(i), answer.getText().toString());
			answer.performClick();
		}
		game.okbutton.performClick();
		// Only a full score adds the "Well done!" line.
		assertEquals("Well done!\nYou got 5 out of 5 correct!\n", Host.dialog(R.id.text));
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void noTransliterationShowsTheWordAloneAndAtMostFivePicksAreScored() {
		Intent intent = new Intent("com.solrilor.learngreekfree.MEMORYRECALL").putExtra("NAME", "Memory recall");
		MemoryRecall game = Robolectric.buildActivity(MemoryRecall.class, intent).setup().get();
		// Cancel chooses no transliteration; idling lets the words appear.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 5; i++) {
			String word = game.selectedTranslation.get(i);
			// Without transliteration each label shows only the line before the newline.
			assertEquals(word.substring(0, word.indexOf('\n')), game.translation.get(i).getText().toString());
		}
		List<Button> answers = new ArrayList<>();
		for (int i : game.answerIndexes)
			answers.add(game.english.get(i));
		List<Button> decoys = new ArrayList<>(game.english);
		decoys.removeAll(answers);
		// With three answers picked, the decoys fill the picks to five: decoys 0 and 1 are taken
		// and 2 and 3 are refused.
		for (int i = 0; i < 3; i++)
			answers.get(i).performClick();
		for (Button b : decoys)
			b.performClick();
		assertTrue(decoys.get(1).isSelected());
		assertFalse(decoys.get(2).isSelected());
		assertFalse(decoys.get(3).isSelected());
		// Tapping a held pick releases it, leaving four picks, so the fourth answer can be taken:
		// four right out of five.
		decoys.get(0).performClick();
		assertFalse(decoys.get(0).isSelected());
		answers.get(3).performClick();
		game.okbutton.performClick();
		assertEquals("You got 4 out of 5 correct!\n", Host.dialog(R.id.text));
	}
}
