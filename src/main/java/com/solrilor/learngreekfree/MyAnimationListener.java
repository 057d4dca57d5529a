package com.solrilor.learngreekfree;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a vertical move for real: a TranslateAnimation only draws the view elsewhere, so once it
 * ends the view itself is moved by the same offset and stays where the animation took it.
 */
public class MyAnimationListener implements Animation.AnimationListener {
	View view;
	int offset;

	public MyAnimationListener(View view, int offset, Crossword crossword) {
		this.view = view;
		this.offset = offset;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setY(view.getY() + offset);
	}
}
