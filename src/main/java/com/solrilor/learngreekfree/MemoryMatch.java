package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Memory game. Twelve cards lie face down: six Greek words and their six English meanings. Two
 * cards are turned per try; a pair stays up in green, any other two turn back after a second.
 */
public class MemoryMatch extends Activity {

	int width;
	int height;
	int animTim = 800;
	MediaPlayer no;
	MediaPlayer yes;

	TextView triesLabel;
	ArrayList<Button> cards = new ArrayList<Button>();
	// For each card: its text and the number of its pair, 0 to 5.
	String[] faces = new String[12];
	int[] pair = new int[12];

	Button first;
	Button second;
	// True while a missed pair is still up; taps wait until mTurnBack has run.
	boolean waiting = false;
	int tries;
	int matched;

	Random random = new Random();
	Timer timer = new Timer();
	final Handler handler = new Handler();

	/**
	 * Closing the result dialog by any route ends the activity.
	 */
	public void customDiag(String title, String message) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);
		dialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});

		TextView text = (TextView) dialog.findViewById(R.id.title);
		text.setText(title);
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText(message);
		text2.setGravity(Gravity.CENTER);

		Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});

		dialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setTitle("   " + getIntent().getExtras().getString("NAME"));

		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);

		setContentView(R.layout.memorymatch);

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		triesLabel = (TextView) findViewById(R.id.tries);
		triesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * .06));
		triesLabel.setText("Tries: 0");

		deal();

		// Four rows of three cards, alternately sliding in from the left and the right.
		LinearLayout grid = (LinearLayout) findViewById(R.id.grid);
		for (int r = 0; r < 4; r++) {
			LinearLayout row = new LinearLayout(this);
			for (int c = 0; c < 3; c++) {
				Button b = new Button(this);
				b.setBackgroundResource(R.drawable.selectable);
				b.setTextColor(0xFF000000);
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * .05));
				b.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						turn((Button) v);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp.setMargins(width / 80, width / 80, width / 80, width / 80);
				row.addView(b, lp);
				cards.add(b);
			}
			grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

			TranslateAnimation slide = new TranslateAnimation(r % 2 == 0 ? 0 - width : width, 0, 0, 0);
			slide.setDuration(animTim);
			row.startAnimation(slide);
		}

		TranslateAnimation top = new TranslateAnimation(0, 0, 0 - height, 0);
		top.setDuration(animTim);
		triesLabel.startAnimation(top);
	}

	/**
	 * Each hangman entry is "greek\ntransliteration---english". Six different entries give the
	 * Greek word (without the transliteration) and the English meaning, laid in shuffled places.
	 */
	private void deal() {
		String[] words = getResources().getStringArray(R.array.hangman);
		ArrayList<Integer> entries = new ArrayList<Integer>();
		for (int i = 0; i < words.length; i++)
			entries.add(i);
		Collections.shuffle(entries, random);

		ArrayList<Integer> places = new ArrayList<Integer>();
		for (int i = 0; i < 12; i++)
			places.add(i);
		Collections.shuffle(places, random);

		for (int p = 0; p < 6; p++) {
			String[] parts = words[entries.get(p)].split("---");
			String greek = parts[0];
			if (greek.contains("\n"))
				greek = greek.substring(0, greek.indexOf("\n"));
			faces[places.get(2 * p)] = greek;
			faces[places.get(2 * p + 1)] = parts[1];
			pair[places.get(2 * p)] = p;
			pair[places.get(2 * p + 1)] = p;
		}
	}

	/**
	 * A face-down card is selected and shows its text; a card already up does nothing.
	 */
	private void turn(Button b) {
		if (waiting || b.isSelected())
			return;
		int i = cards.indexOf(b);
		b.setText(faces[i]);
		b.setSelected(true);
		if (first == null) {
			first = b;
			return;
		}

		tries++;
		triesLabel.setText("Tries: " + tries);
		if (pair[cards.indexOf(first)] == pair[i]) {
			// Errors from playing the sound are ignored so the game goes on.
			try {
				yes.start();
			} catch (Exception e) {
			}
			first.setBackgroundResource(R.layout.roundedgreen);
			b.setBackgroundResource(R.layout.roundedgreen);
			first = null;
			if (++matched == 6)
				customDiag("Well done!", "You matched all six pairs in " + tries + " tries.");
			return;
		}

		try {
			no.start();
		} catch (Exception e) {
		}
		second = b;
		waiting = true;
		timer.schedule(new TimerTask() {
			public void run() {
				handler.post(mTurnBack);
			}
		}, 1000);
	}

	final Runnable mTurnBack = new Runnable() {
		public void run() {
			for (Button b : new Button[] { first, second }) {
				b.setText("");
				b.setSelected(false);
			}
			first = null;
			waiting = false;
		}
	};

	@Override
	public void onDestroy() {
		timer.cancel();
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		super.onDestroy();
	}
}
