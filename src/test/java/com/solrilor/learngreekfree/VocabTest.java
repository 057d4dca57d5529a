/*
 * Robolectric tests of the vocabulary screens, the Choose picture trainer and the Flash card
 * decks. In the free state, the trainer is reached from row 0 through the "Limited feature"
 * dialog. Decks are reached through Option, whose toggles set direction, order and
 * transliteration. The helpers chain the steps: trainer and deck open screens, pictures and tap
 * check the trainer's tiles and counts, and spoken plays the ready Greek voice. A deck's place is
 * kept in the "PREF" preferences under its name, as the Alphabet tests show.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VocabTest {
	/** Free state: row 0's "Limited feature" dialog, whose Cancel starts the trainer. */
	static Choose trainer(Menu menu) {
		// In the free state row 0 shows the "Limited feature" dialog, and its Cancel goes on to
		// the trainer.
		menu.getListView().performItemClick(null, 0, 0);
		assertEquals("Limited feature", Host.dialog(R.id.title));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		Choose choose = Host.next(menu, Choose.class);
		// Choose then asks about transliteration, and the caller answers that dialog.
		assertEquals("Transliteration", Host.dialog(R.id.title));
		return choose;
	}

	/** A deck's row, Option as it opens, OK, Flash. */
	static Flash deck(Menu menu, int row) {
		menu.getListView().performItemClick(null, row, 0);
		// Submitting Option with its defaults opens the deck in Flash.
		Option option = Host.next(menu, Option.class);
		option.submit.performClick();
		return Host.next(option, Flash.class);
	}

	/** Four different pictures, the word's own in the answer's place. */
	static void pictures(Choose c) {
		// Each tile's bitmap description names the resource it came from, so four descriptions
		// mean four different pictures.
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < 4; i++)
			shown.add(shadowOf(((BitmapDrawable) c.answerL[i].getDrawable()).getBitmap()).getDescription());
		assertEquals(4, shown.size());
		String picture = null;
		// Finds the entry whose first line is the shown word; its part after "---" names the
		// picture the answer tile must show.
		for (String q : c.questions)
			if (q.startsWith(c.top.getText() + "\n"))
				picture = q.split("---")[1];
		assertTrue(shadowOf(((BitmapDrawable) c.answerL[c.answer].getDrawable()).getBitmap()).getDescription()
				.endsWith("drawable/" + picture));
	}

	/**
	 * Touches a tile twice, waits 400 ms, then checks the right and wrong counts given as "right
	 * wrong".
	 */
	static void tap(Choose c, int tile, String counts) {
		Host.touch(c.answerL[tile]);
		Host.touch(c.answerL[tile]); // a quick second tap is not taken
		Host.pass(400);
		assertEquals(counts, c.rightL.getText() + " " + c.wrongL.getText());
	}

	@Test
	public void trainerShowsWordAndPicturesAndCountsOncePerQuestion() {
		Choose c = trainer(Host.start(new BillingService()));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // No transliteration
		// Without transliteration the word shows alone, with no second line.
		assertFalse(c.top.getText().toString().contains("\n"));
		pictures(c);
		tap(c, c.answer, "1 0");
		// 2800 ms brings the next question.
		Host.pass(2800);
		pictures(c);
		// The next tile round the four is never the answer; for example answer 3 gives tile 0.
		int wrong = (c.answer + 1) % 4;
		tap(c, wrong, "1 1");
		Host.pass(800);
		// The same wrong tile again adds no second miss: a question counts once.
		tap(c, wrong, "1 1");
		Host.pass(800);
		tap(c, c.answer, "1 1"); // right after a miss scores nothing
		Host.pass(2800); // the next question counts again
		// (answer + 3) % 4 is also never the answer, and the new question counts its miss.
		tap(c, (c.answer + 3) % 4, "1 2");
	}

	@Test
	public void alphabetShowsAnswerThenNextCardAndKeepsPlace() {
		Menu menu = Host.start(new BillingService());
		// Row 9 opens the deck whose place is kept under "Alphabet", as
		// speakHandsGreekFirstLineToSpeechOrShowsError sets it.
		Flash f = deck(menu, 9);
		assertEquals("1 / 24 Α α\nálfa", f.number.getText() + " " + f.top.getText());
		assertEquals(View.INVISIBLE, f.bottom.getVisibility());
		// The first tap on the background shows the answer; the next moves to the next card.
		f.bg.performClick();
		assertEquals(View.VISIBLE, f.bottom.getVisibility());
		assertEquals("alpha, a as in father", f.bottom.getText().toString());
		f.bg.performClick();
		f.bg.performClick(); // ignored while the cards slide
		// The slide takes up to 1300 ms to finish.
		Host.pass(1300);
		assertEquals("2 / 24 Β β\nvíta", f.number.getText() + " " + f.top.getText());
		assertEquals(View.INVISIBLE, f.bottom.getVisibility());
		// Opening the deck again resumes at card 2, since the place was saved.
		assertEquals("2 / 24", deck(menu, 9).number.getText().toString());
	}

	@Test
	public void optionChoicesGiveEnglishFirstRandomWithoutTransliteration() {
		Menu menu = Host.start(new BillingService());
		menu.getListView().performItemClick(null, 10, 0);
		Option o = Host.next(menu, Option.class);
		// Each press flips its choice away from the default.
		o.orderb.performClick();
		o.sequenceb.performClick();
		o.transliterationb.performClick();
		assertEquals("English >>> Greek, Random order, Hide transliteration",
				o.orderb.getText() + ", " + o.sequenceb.getText() + ", " + o.transliterationb.getText());
		o.submit.performClick();
		Flash f = Host.next(o, Flash.class);
		// Row 10's deck holds flash_adjectives in the list's own order.
		assertArrayEquals(menu.getResources().getStringArray(R.array.flash_adjectives), f.questions);
		// card[0] is the Greek word with its transliteration and card[1] the English; English
		// first puts the English on top, so the top speak button is gone.
		String[] card = f.questions[f.counter].split("---");
		assertEquals(card[1], f.top.getText().toString());
		assertEquals(View.GONE, f.speakTop.getVisibility());
		f.bg.performClick();
		// Hiding transliteration leaves only the Greek first line in the answer, with its speak
		// button shown.
		assertEquals(card[0].substring(0, card[0].indexOf('\n')), f.bottom.getText().toString());
		assertEquals(View.VISIBLE, f.speakBottom.getVisibility());
		f.bg.performClick();
		Host.pass(1300);
		// In random order counter is the shown card's index, and the label reads counter + 1 of
		// 20.
		assertEquals((f.counter + 1) + " / 20 " + f.questions[f.counter].split("---")[1],
				f.number.getText() + " " + f.top.getText());
		// Random order saves no place for the deck.
		assertFalse(menu.getSharedPreferences("PREF", 0).contains("Adjectives"));
	}

	/** Plays the host's part: the Greek voice becomes ready, then the button is pressed. */
	static String spoken(View speak) {
		// Greek must be listed as available before onInit fires.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("el", "GR"));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		speak.performClick();
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void speakHandsGreekFirstLineToSpeechOrShowsError() {
		Menu menu = Host.start(new BillingService());
		// Place 23 is the last of the 24 alphabet cards.
		menu.getSharedPreferences("PREF", 0).edit().putInt("Alphabet", 23).commit();
		Flash f = deck(menu, 9);
		f.bg.performClick(); // the last card's answer: counter is -1
		// Before the voice is ready, speaking shows the "Error!" dialog.
		f.speakTop.performClick();
		assertEquals("Error!", Host.dialog(R.id.title));
		// Only the first line, the Greek letters, is spoken.
		assertEquals("Ω ω", spoken(f.speakTop));
		f.bg.performClick();
		Host.pass(1300);
		// After the last card the deck starts over at card 1.
		assertEquals("1 / 24", f.number.getText().toString());

		Choose c = trainer(menu);
		// Activate chooses transliteration, so the word has a second line that is not spoken.
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		String word = c.top.getText().toString();
		c.speak.performClick();
		assertEquals("Error!", Host.dialog(R.id.title));
		assertEquals(word.substring(0, word.indexOf('\n')), spoken(c.speak));
	}

	@Test
	public void unlockedEveryDeckOpensWithItsCards() {
		Host.start(new MenuTest.Paid());
		Menu menu = Host.start(new MenuTest.Paid());
		Set<String> firsts = new HashSet<>();
		// Each row from 9 on opens a deck at card 1 with its first entry's Greek part on top;
		// there are 17 different first cards across these rows.
		for (int row = 9; row < menu.names.length; row++) {
			Flash f = deck(menu, row);
			assertEquals(menu.names[row], "1 / " + f.questions.length + " " + f.questions[0].split("---")[0],
					f.number.getText() + " " + f.top.getText());
			firsts.add(f.questions[0]);
		}
		assertEquals(17, firsts.size());
	}
}
