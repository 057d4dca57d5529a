/*
 * Robolectric checks on Crossword that read its fields directly. One opens it from the menu on a
 * fixed screen size and fills every cell through the keyboard to a win; the other checks clue
 * wrap-around, the sigma key and what show answers marks. color reads a cell's color field by
 * reflection.
 */
package com.solrilor.learngreekfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrosswordTest {
	/** Starts the game and lets the worker thread build the grid and the fades end. */
	static Crossword shown(Crossword c) {
		// Polls every 100 ms for up to about 10 s until display is set, then waits 1 s more.
		for (int i = 0; i < 100 && c.display == null; i++)
			Host.pass(100);
		Host.pass(1000);
		return c;
	}

	static int color(CrosswordText cell) throws Exception {
		Field f = CrosswordText.class.getDeclaredField("color");
		f.setAccessible(true);
		return f.getInt(cell);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void crosswordRowBuildsAGridThatTheKeyboardFillsToAWin() {
		Menu menu = Host.start(new BillingService());
		// Position 3 of the menu list opens the crossword.
		menu.getListView().performItemClick(null, 3, 0);
		Crossword c = shown(Host.next(menu, Crossword.class));
		int[] cell = new int[2], bar = new int[2];
		c.keys[9][0].getLocationOnScreen(cell);
		c.hintback.getLocationOnScreen(bar);
		assertTrue(cell[1] + c.keys[9][0].getHeight() <= bar[1]); // the clue bar leaves the last row free
		assertTrue(c.answersList.size() >= 7);
		Transformation t = new Transformation();
		// Samples the loading view's animation at the current time; alpha 0 means it has faded
		// out.
		c.loading.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		assertEquals(0, t.getAlpha(), 0);

		String word = c.questionsList.get(0);
		boolean down = true;
		// Word 0 counts as down only if each of its letters lies in the rows under the cell
		// numbered 1; down also stays true if no cell has that number.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				if (c.keys[i][j].getNumber().equals("1"))
					for (int k = 0; k < word.length(); k++)
						down &= i + k < 10 && c.data[i + k][j].equals(word.substring(k, k + 1));
		assertEquals("1 " + (down ? "down" : "across"), c.hinttext1.getText().toString());
		// Element 2 of an answersList entry is the clue text shown in hinttext2.
		assertEquals(((List<?>) c.answersList.get(0)).get(2), c.hinttext2.getText().toString());

		// Tapping a clue opens the keyboard with its bottom at inputback's height and shifts the
		// table by shift; done reverses both.
		c.display.get(c.display.size() - 1).performClick();
		Host.pass(500);
		assertEquals(View.VISIBLE, c.keyboard.getVisibility());
		assertEquals(c.inputback.getHeight(), c.keyboard.getY() + c.keyboard.getHeight(), 0);
		assertEquals(c.shift, c.table.getY(), 0);
		c.done.performClick();
		Host.pass(500);
		assertEquals(View.INVISIBLE, c.keyboard.getVisibility());
		assertEquals(c.inputback.getHeight(), c.keyboard.getY(), 0);
		assertEquals(0, c.table.getY(), 0);

		c.display.get(0).performClick();
		Host.pass(500);
		// Taps each solution cell, then the key for its letter, so the whole grid ends up right.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				if (!c.data[i][j].equals("-")) {
					c.keys[i][j].performClick();
					Host.key(c.buttons, c.data[i][j].charAt(0)).performClick();
				}
		Host.pass(1500);
		assertEquals(View.INVISIBLE, c.keyboard.getVisibility());
		assertEquals(0, c.table.getY(), 0);
		assertEquals("Congratulations!", Host.dialog(R.id.title));
	}

	@Test
	public void sigmaKeyFollowsTheSolutionCluesWrapAndShowAnswersMarksWrongCells() throws Exception {
		Crossword c = shown(Robolectric.buildActivity(Crossword.class, new Intent().putExtra("NAME", "Crossword")).setup().get());
		// From the first clue prev wraps to the last; two nexts wrap back to clue 0 and on to clue
		// 1.
		c.prev.performClick();
		assertEquals(((List<?>) c.answersList.get(c.answersList.size() - 1)).get(2), c.hinttext2.getText().toString());
		c.next.performClick();
		c.next.performClick();
		assertEquals(((List<?>) c.answersList.get(1)).get(2), c.hinttext2.getText().toString());

		// Gathers solution cells in row order and rewrites the first three solutions as ς, σ and
		// β.
		List<CrosswordText> cells = new ArrayList<>();
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				if (!c.data[i][j].equals("-")) {
					if (cells.size() < 3)
						c.data[i][j] = "ςσβ".substring(cells.size(), cells.size() + 1);
					cells.add(c.keys[i][j]);
				}
		cells.get(0).performClick();
		Host.pass(500);
		// The same key, buttons[23], enters ς in the first cell and σ in the second, matching each
		// cell's solution.
		c.buttons[23].performClick();
		cells.get(1).performClick();
		c.buttons[23].performClick();
		assertEquals("ς", cells.get(0).getText().toString());
		assertEquals("σ", cells.get(1).getText().toString());
		// The third cell gets a wrong α and the fourth stays empty; show answers marks both red,
		// leaves right cells white, then fills every cell with its solution and disables it.
		cells.get(2).performClick();
		Host.key(c.buttons, 'α').performClick();
		c.done.performClick();
		c.showanswers.performClick();
		assertEquals(Color.WHITE, color(cells.get(0)));
		assertEquals(Color.WHITE, color(cells.get(1)));
		assertEquals(Color.RED, color(cells.get(2)));
		assertEquals(Color.RED, color(cells.get(3)));
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				if (!c.data[i][j].equals("-")) {
					assertEquals(c.data[i][j], c.keys[i][j].getText().toString());
					assertFalse(c.keys[i][j].isEnabled());
				}
	}
}
