/*
 * Robolectric tests of Hangman, SpellingTest and True, the games on the word list R.array.hangman.
 * Tests swap a game's Random for a stub, either draw for a fixed entry or lastFirst for the list's
 * end, then call viewsOn.run() so the game draws again with it. Host.pass lets the games' timed
 * steps run, such as a settling guess, a new round or the True clock. wordListFitsTheGames states
 * what the list must hold for all three games.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Hangman, Spelling test and True or false: the games on the word list R.array.hangman. */
@RunWith(RobolectricTestRunner.class)
public class WordGamesTest {
	/**
	 * Builds the game with an empty NAME extra, skipping the menu and billing.
	 */
	static <T extends Activity> T open(Class<T> game) {
		return Robolectric.buildActivity(game, new Intent().putExtra("NAME", "")).setup().get();
	}

	/**
	 * Gives -1 when the exact entry is not in the list.
	 */
	static int index(Activity game, String entry) {
		return Arrays.asList(game.getResources().getStringArray(R.array.hangman)).indexOf(entry);
	}

	/** Always draws index: chooses the next word. */
	static Random draw(int index) {
		// Ignores the bound and returns index on every call.
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return index;
			}
		};
	}

	/** Answers n-1 the first time it is asked for a bound n, then n-2, n-3 and so on; keeps what it drew. */
	static Random lastFirst(List<Integer> drawn) {
		return new Random() {
			final Map<Integer, Integer> asked = new HashMap<>();

			@Override
			public int nextInt(int bound) {
				// merge returns the count of calls with this bound: 1, 2, 3…; floorMod(-count,
				// bound) then gives, for bound 5, 4, 3, 2, 1, 0, then 4 again.
				drawn.add(Math.floorMod(-asked.merge(bound, 1, Integer::sum), bound));
				return drawn.get(drawn.size() - 1);
			}
		};
	}

	@Test
	public void unlockedGamesDrawTheLastEntry() {
		Host.start(new MenuTest.Paid());
		Menu menu = Host.start(new MenuTest.Paid());
		List<Integer> drawn = new ArrayList<>();
		menu.getListView().performItemClick(null, 0, 0);
		Choose c = Host.next(menu, Choose.class);
		// Running viewsOn with the stub redraws, so the trainer's word is the list's last entry.
		c.random = lastFirst(drawn);
		c.viewsOn.run();
		assertTrue(c.questions[c.questions.length - 1].startsWith(c.top.getText() + ""));
		menu.getListView().performItemClick(null, 2, 0);
		Hangman h = Host.next(menu, Hangman.class);
		h.random = lastFirst(drawn);
		h.viewsOn.run();
		String[] words = h.getResources().getStringArray(R.array.hangman);
		assertTrue(words[words.length - 1].startsWith(h.question + "\n"));
		menu.getListView().performItemClick(null, 4, 0);
		SpellingTest s = Host.next(menu, SpellingTest.class);
		// Clearing keeps only SpellingTest's draws, so drawn.get(0) is its first.
		drawn.clear();
		s.r = lastFirst(drawn);
		s.viewsOn.run();
		assertEquals(words.length - 1, (int) drawn.get(0)); // refused for its space, then redrawn
	}

	/** Taps a Hangman key as a player can (shown, taking taps), then lets the guess settle. */
	static void tap(Button b) {
		// Checks that a player could tap the key, then gives the guess 650 ms to settle.
		assertTrue(b.getVisibility() == Button.VISIBLE && b.isClickable());
		b.performClick();
		Host.pass(650);
	}

	/**
	 * Each slot label pads its letter or "_" with a space on either side, as in " _  ρ ".
	 */
	static String slots(Hangman h) {
		String s = "";
		for (TextView t : h.gameLabels)
			s += t.getText();
		return s;
	}

	/**
	 * Gives the resource id the gallows image was made from.
	 */
	static int drawing(Hangman h) {
		return shadowOf(h.game.getDrawable()).getCreatedFromResId();
	}

	static List<Button> misses(Hangman h) {
		List<Button> misses = new ArrayList<>();
		// A key may carry two letters, as the sigma key does, so all of them must be absent from
		// the word.
		for (Button b : h.keys)
			if (b.getText().chars().noneMatch(c -> h.question.indexOf(c) >= 0))
				misses.add(b);
		return misses;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void hangmanRowGuessesAWordAndStartsTheNextRound() {
		Menu menu = Host.start(new BillingService());
		menu.getListView().performItemClick(null, 2, 0);
		Hangman h = Host.next(menu, Hangman.class);
		String word = h.question;
		// One miss moves the image from hangman1 to hangman2.
		tap(misses(h).get(0));
		assertEquals(R.drawable.hangman2, drawing(h));
		// Spaces have no key, and a key already hidden after use, from a repeated letter or the
		// other sigma, is skipped.
		for (char c : word.toCharArray())
			if (c != ' ' && Host.key(h.keys, c).getVisibility() == Button.VISIBLE)
				tap(Host.key(h.keys, c));
		assertEquals(word.replace(" ", ""), slots(h).replace(" ", ""));
		assertEquals("1", h.rightL.getText());
		assertEquals(TextView.VISIBLE, h.answerL.getVisibility());
		// After 3900 ms a new round has begun: first image, one row, blank slots and every key
		// usable again.
		Host.pass(3900);
		assertEquals(R.drawable.hangman1, drawing(h));
		assertEquals(1, h.gameTable.getChildCount());
		assertEquals("", slots(h).replace(" _ ", ""));
		for (Button b : h.keys)
			assertTrue(b.getVisibility() == Button.VISIBLE && b.isClickable());
	}

	@Test
	public void hangmanLetterFillsEverySlotSigmaKeyBothFormsSixMissesLose() {
		Hangman h = open(Hangman.class);
		// Fixes the word to άρρωστος.
		h.random = draw(index(h, "άρρωστος\nárrostos---ill"));
		h.viewsOn.run();
		// One letter fills every slot it occurs in.
		tap(Host.key(h.keys, 'ρ'));
		assertEquals(" _  ρ  ρ  _  _  _  _  _ ", slots(h));
		// The sigma key fills both σ and the final ς.
		tap(Host.key(h.keys, 'σ'));
		assertEquals(" _  ρ  ρ  _  σ  _  _  ς ", slots(h));
		assertEquals(R.drawable.hangman1, drawing(h));
		int[] drawings = { R.drawable.hangman2, R.drawable.hangman3, R.drawable.hangman4,
				R.drawable.hangman5, R.drawable.hangman6, R.drawable.hangman7 };
		List<Button> misses = misses(h);
		// Misses step the image from hangman2 to hangman7; wrongL stays 0 until the sixth, which
		// also reveals the word.
		for (int i = 0; i < 6; i++) {
			assertEquals("0", h.wrongL.getText());
			tap(misses.get(i));
			assertEquals(drawings[i], drawing(h));
		}
		assertEquals("1", h.wrongL.getText());
		assertEquals("0", h.rightL.getText());
		assertEquals(" ά  ρ  ρ  ω  σ  τ  ο  ς ", slots(h));
		// The revealed answer shows the transliteration, a blank line and the English.
		assertEquals("árrostos\n\nill", h.answerL.getText().toString());
		assertEquals(TextView.VISIBLE, h.answerL.getVisibility());
	}

	/** What the three games ask of the list: see loadQuestion, generateQuestion and nextQuestion. */
	@Test
	public void wordListFitsTheGames() {
		Hangman h = open(Hangman.class);
		String letters = "";
		for (Button b : h.keys)
			letters += b.getText();
		String[] words = h.getResources().getStringArray(R.array.hangman);
		// Each entry is 1 to 15 key letters, a newline, a line, "---" and English text; entries
		// before (length - 1) / 2 may hold no space, so with 150 entries those are 0 to 73.
		assertTrue(words.length >= 150);
		for (int i = 0; i < words.length; i++)
			assertTrue(words[i], words[i].matches("[" + letters + (i < (words.length - 1) / 2 ? "" : " ") + "]{1,15}\n[^\n]*---.+"));
	}

	@Test
	public void spellingRowSpellsTheEnglishWordInGreek() {
		Menu menu = Host.start(new BillingService());
		// In the free state row 4 shows the "Limited feature" dialog and starts nothing until
		// Cancel.
		menu.getListView().performItemClick(null, 4, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Limited feature", text(dialog, R.id.title));
		assertNull(shadowOf(menu).getNextStartedActivity());
		dialog.findViewById(R.id.cancel).performClick();
		SpellingTest s = Host.next(menu, SpellingTest.class);
		String english = s.question, word = s.answer, typed = "";
		assertEquals(english + "\n\n?", s.translate.getText().toString());
		String[] words = s.getResources().getStringArray(R.array.hangman);
		// The word comes from the first half of the list and its entry's English is the question.
		for (int i = 0; i < words.length; i++)
			if (words[i].startsWith(word + "\n"))
				assertTrue(words[i].endsWith("---" + english) && i < words.length / 2);
		for (char c : word.toCharArray()) {
			assertEquals("0", s.rightL.getText());
			Host.key(s.keys, c).performClick();
			typed += c + " ";
			// Each typed letter adds two characters; only after the last does typed reach 2 × the
			// word length, and then the "?" is gone.
			if (typed.length() < 2 * word.length())
				assertEquals(english + "\n\n" + typed + "?", s.translate.getText().toString());
		}
		assertEquals(english + "\n\n" + typed.trim(), s.translate.getText().toString());
		assertEquals("1", s.rightL.getText());
		assertEquals("0", s.wrongL.getText());
	}

	@Test
	public void spellingSigmaKeyTypesSigmaAndAWrongLetterShowsTheAnswer() {
		SpellingTest s = open(SpellingTest.class);
		// Fixes the word to δάσος.
		s.r = draw(index(s, "δάσος\ndásos---forest"));
		s.viewsOn.run();
		for (char c : "δάσ".toCharArray())
			Host.key(s.keys, c).performClick();
		assertEquals("forest\n\nδ ά σ ?", s.translate.getText().toString());
		// After δάσ the next letter is ο, so the sigma key is a wrong letter and counts a miss.
		Host.key(s.keys, 'ς').performClick();
		assertEquals("1", s.wrongL.getText());
		assertEquals("0", s.rightL.getText());
		// 2000 ms shows the whole answer; 4000 ms more start a blank new word with every key
		// usable.
		Host.pass(2000);
		assertEquals("forest\n\nδ ά σ ο ς", s.translate.getText().toString());
		Host.pass(4000);
		assertEquals("forest\n\n?", s.translate.getText().toString());
		for (Button b : s.keys)
			assertTrue(b.getVisibility() == Button.VISIBLE && b.isClickable());
	}

	@Test
	public void trueOrFalseRowScoresPairsUntilTimesUp() {
		Host.start(new MenuTest.Paid());
		Menu menu = Host.start(new MenuTest.Paid());
		// Row 1 is locked in the free state, so the paid start is used.
		menu.getListView().performItemClick(null, 1, 0);
		True t = Host.next(menu, True.class);
		assertEquals("Transliteration", Host.dialog(R.id.title));
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		Host.pass(100);
		// 100 ms after Activate the clock has taken its first step.
		assertEquals(3, t.currentRotation);
		assertTrue(t.translation.getText().toString().contains("\n"));
		(t.answer ? t.trueB : t.falseB).performClick();
		assertEquals(1, t.right);
		(t.answer ? t.falseB : t.trueB).performClick();
		assertEquals(1, t.wrong);
		// doneQs holds the first question and one more for each answer.
		assertEquals(3, t.doneQs.size());
		// Moves the clock near its end so that time runs out within the wait.
		t.currentRotation = 357;
		Host.pass(2600);
		Dialog end = ShadowDialog.getLatestDialog();
		assertEquals("Times up!", text(end, R.id.title));
		// One right and one wrong here give a score of 0.
		assertEquals("\nYou scored 0 points!\n", text(end, R.id.text));
		// The buttons stop taking taps, and the game stays open until the dialog is dismissed.
		assertFalse(t.trueB.isClickable() || t.falseB.isClickable() || t.isFinishing());
		end.findViewById(R.id.dismiss).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void trueOrFalseWithoutTransliterationPairsTheGreekWordOrAnothers() {
		True t = open(True.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		Host.pass(50);
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 30; i++) {
			// doneQs.get(i) is the index of the i-th question; the English is always that entry's,
			// and the Greek is its own word only when answer is true.
			String entry = t.questions[t.doneQs.get(i)];
			assertEquals(entry.split("---")[1], t.english.getText().toString());
			assertEquals(t.answer, entry.split("\n")[0].equals(t.translation.getText().toString()));
			assertFalse(t.translation.getText().toString().contains("\n"));
			seen[t.answer ? 1 : 0] = true;
			t.trueB.performClick();
		}
		// Over 30 questions both true and false pairings appear.
		assertTrue(seen[0] && seen[1]);
		t.r = new Random() { // a draw loop that never ends fails here instead of hanging
			int draws;

			@Override
			public int nextInt(int bound) {
				assertTrue(++draws < 1000000);
				return super.nextInt(bound);
			}
		};
		// Every answer counts once as right or wrong, so the total is 30 plus the extra taps.
		for (int i = 0; i < 2 * t.questions.length; i++)
			t.trueB.performClick(); // every word is shown, then the list starts over
		assertEquals(30 + 2 * t.questions.length, t.right + t.wrong);
		t.clocktimer.cancel(); // the clock's Timer would tick on into later tests
	}
}
