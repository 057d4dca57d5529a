/*
 * Shows a deck of two-sided flash cards one at a time, advancing on taps or key presses. onCreate
 * picks the card array by the NAME extra, and each entry is split at "---" into two sides, with
 * the greek flag choosing which side is asked on top. Advances alternate between revealing the
 * answer in next and changing cards through viewsOff, viewsOn and mClick, while lockScreen blocks
 * input during the change. In sequential mode the position is saved per deck name in
 * SharedPreferences, and the speak buttons read a card aloud through SpeechSynthesis.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.InvalidApiKeyException;

public class Flash extends Activity {
	FrameLayout topf, bottomf, bg;
	TextView top, bottom, number;
	/**
	 * lockScreen is set while cards slide between questions; taps and keys are ignored until
	 * mClick clears it.
	 */
	boolean lockScreen = false, random, trans, greek;
	/**
	 * counter indexes questions, or is -1 while the last card's answer is shown in sequential
	 * mode; height is the screen height in pixels, used as the slide distance.
	 */
	int counter, height;
	int animTim = 800;
	boolean bottomShown = false;
	Random rand = new Random();
	SharedPreferences prefs;
	String flashName;
	String question;
	String answer;
	String[] questions;
	SpeechSynthesis synthesis;
	Context _context;
	Button speakTop, speakBottom;

	/**
	 * Created with the activity on the main thread, so Runnables posted from Timer threads run
	 * where views may be touched.
	 */
	final Handler mHandler = new Handler();

	/**
	 * Second half of a card change: loads the new text while the top frame is off screen, slides
	 * it back down, and unlocks input once the slide's duration has passed.
	 */
	final Runnable viewsOn = new Runnable() {
		public void run() {
			changeQuestion();
			TranslateAnimation trans = new TranslateAnimation(0, 0, 0 - height, 0);
			trans.setDuration(animTim);
			topf.startAnimation(trans);
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					mHandler.post(mClick);
					// Cancelling the one-shot Timer after its single run ends its background
					// thread.
					timer.cancel();
				}

			};
			timer.schedule(task, animTim);
		}
	};

	final Runnable mClick = new Runnable() {
		public void run() {
			lockScreen = false;
		}
	};

	/**
	 * First half of a card change: locks input, slides the top frame up and the bottom frame two
	 * screen heights down, then after 400 ms, half the 800 ms slide, posts viewsOn, whose
	 * animation replaces the top frame's running one.
	 */
	public void viewsOff() {
		lockScreen = true;
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, 0 - height);
		trans.setDuration(animTim);
		topf.startAnimation(trans);
		TranslateAnimation trans1 = new TranslateAnimation(0, 0, 0, height * 2);
		trans1.setDuration(animTim);
		bottomf.startAnimation(trans1);

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(viewsOn);
				timer.cancel();
			}
		};
		timer.schedule(task, 400);
	}

	private void speak() {
		// counter is -1 while the answer of the last card is shown
		int index = counter < 0 ? questions.length - 1 : counter;
		// Only the part before "---" is spoken, cut at its first line break and then at its first
		// ", "; for example "a, b\nc---d" is spoken as "a".
		String text = questions[index].split("---")[0];
		if (text.contains("\n"))
			text = text.substring(0, text.indexOf("\n"));
		if (text.contains(", "))
			text = text.substring(0, text.indexOf(", "));
		// If prepareTTSEngine failed, synthesis is null and the resulting exception is caught here
		// too, showing the same dialog.
		try {
			synthesis.speak(text);
		} catch (Exception e) {
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.alert);
			((TextView) dialog.findViewById(R.id.title)).setText("Error!");
			((TextView) dialog.findViewById(R.id.text))
					.setText("Sorry there was an error whilst trying to connect to the server. Please check your internet connection.");
			Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	/**
	 * The listeners only log playback events; if getInstance throws the key exception, synthesis
	 * keeps its null default.
	 */
	private void prepareTTSEngine() {
		try {
			synthesis = SpeechSynthesis.getInstance(this);
			synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {

				public void onPlaySuccessful() {
					Log.i("speech", "onPlaySuccessful");
				}

				public void onPlayStopped() {
					Log.i("speech", "onPlayStopped");
				}

				public void onPlayFailed(Exception e) {
					Log.e("speech", "onPlayFailed");
					e.printStackTrace();
				}

				public void onPlayStart() {
					Log.i("speech", "onPlayStart");
				}

				public void onPlayCanceled() {
					Log.i("speech", "onPlayCanceled");
				}
			});
			synthesis.setVoiceType("eurgreekfemale");
		} catch (InvalidApiKeyException e) {
			Log.e("speech", "Invalid API key", e);
		}
	}

	/**
	 * Stops speech when the screen leaves the foreground. If prepareTTSEngine failed, synthesis is
	 * null and there is nothing to stop.
	 */
	protected void onPause() {
		if (synthesis != null)
			synthesis.stop();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashform);
		_context = getApplicationContext();
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		prepareTTSEngine();
		// greek must be read before loadQuestions, which uses it to choose which view gets the
		// Alphabet text size.
		random = getIntent().getExtras().getBoolean("RANDOM");
		greek = getIntent().getExtras().getBoolean("greek");
		trans = getIntent().getExtras().getBoolean("TRANS");
		top = (TextView) findViewById(R.id.top);
		bottom = (TextView) findViewById(R.id.bottom);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Text size scales with screen width: on a 480-pixel-wide screen each side is 43.2 px, and
		// the counter and speak buttons below get 28.8 px.
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09F);
		bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09F);
		// Alphabet locks the screen to portrait and sets a fixed 21sp size for one side, in place
		// of the width-based size set just above.
		loadQuestions(getIntent().getExtras().getString("NAME"));
		bg = (FrameLayout) findViewById(R.id.flashback);
		prefs = getSharedPreferences("PREF", 0);
		flashName = getIntent().getExtras().getString("NAME");
		topf = (FrameLayout) findViewById(R.id.topframe);
		bottomf = (FrameLayout) findViewById(R.id.bottomframe);
		number = (TextView) findViewById(R.id.number);
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		// Random mode starts at any card; sequential mode resumes at the index saved under this
		// deck name, or 0 the first time.
		if (random)
			counter = rand.nextInt(questions.length);
		else
			counter = prefs.getInt(flashName, 0);
		bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!lockScreen)
					next();
			}
		});
		speakTop = (Button) findViewById(R.id.speakTop);
		speakTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				speak();
			}

		});
		speakBottom = (Button) findViewById(R.id.speakBottom);
		speakBottom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				speak();
			}

		});
		// The speak button is shown beside the side taken from before "---": on top in greek mode,
		// otherwise on the bottom, where next shows it only once the answer is revealed.
		if (!greek)
			speakTop.setVisibility(View.GONE);
		else
			speakTop.setVisibility(View.VISIBLE);
		speakBottom.setVisibility(View.GONE);
		bottom.setVisibility(View.INVISIBLE);
		bg.requestFocus();
		height = getWindowManager().getDefaultDisplay().getHeight();
		number.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06F);
		speakTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06F);
		speakBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06F);
		// Opening slide of the first card; input is unlocked 100 ms after it ends.
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0 - height, 0);
		trans.setDuration(animTim);
		topf.startAnimation(trans);
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mClick);
				timer.cancel();
			}
		};
		timer.schedule(task, animTim + 100);
		changeQuestion();
	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Centre, arrow, Enter and Space act like a tap and are consumed even while locked; other
		// keys, such as Back, get the default handling.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
				&& keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
				&& keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
				&& keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE)
			return super.onKeyDown(keyCode, e);
		else {
			if (!lockScreen)
				next();
			return true;
		}
	}

	/**
	 * If the answer is hidden, slides the bottom frame up from two screen heights below over 500
	 * ms and shows it; otherwise picks the next card and starts the change animation.
	 */
	private void next() {
		if (bottomShown) {
			if (random)
				counter = rand.nextInt(questions.length);
			else {
				// Sequential order wraps to 0 after the last card, and the index is saved at once
				// so reopening the deck resumes here.
				counter++;
				if (counter > questions.length - 1)
					counter = 0;
				prefs.edit().putInt(flashName, counter).commit();
			}
			viewsOff();
			if (!greek)
				speakBottom.setVisibility(View.GONE);
		} else {
			TranslateAnimation trans1 = new TranslateAnimation(0, 0, height * 2, 0);
			trans1.setDuration(animTim - 300);
			bottomf.startAnimation(trans1);
			bottomShown = true;
			bottom.setVisibility(View.VISIBLE);
			if (!greek)
				speakBottom.setVisibility(View.VISIBLE);
			// The last card's counter becomes -1 so the next increment lands on 0; with 20 cards,
			// index 19 becomes -1 and then 0.
			if (counter == questions.length - 1 && !random)
				counter = -1;
		}
	}

	private void loadQuestions(String name) {
		if (name.equals("Alphabet")) {
			questions = getResources().getStringArray(R.array.flash_alphabet);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Both branches give the fixed 21sp size to the view showing the text after "---":
			// bottom in greek mode, top otherwise.
			if (greek)
				bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
			else
				top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
		} else if (name.equals("Adjectives"))
			questions = getResources().getStringArray(R.array.flash_adjectives);
		else if (name.equals("Adverbs"))
			questions = getResources().getStringArray(R.array.flash_adverbs);
		else if (name.equals("Numbers"))
			questions = getResources().getStringArray(R.array.flash_numbers);
		else if (name.equals("Days & months"))
			questions = getResources().getStringArray(R.array.flash_days);
		else if (name.equals("Animals"))
			questions = getResources().getStringArray(R.array.flash_animals);
		else if (name.equals("Body"))
			questions = getResources().getStringArray(R.array.flash_body);
		else if (name.equals("Pronouns"))
			questions = getResources().getStringArray(R.array.flash_pronouns);
		else if (name.equals("Prepositions"))
			questions = getResources().getStringArray(R.array.flash_prepositions);
		else if (name.equals("Household objects"))
			questions = getResources().getStringArray(R.array.flash_objects);
		else if (name.equals("Family"))
			questions = getResources().getStringArray(R.array.flash_family);
		else if (name.equals("Sports"))
			questions = getResources().getStringArray(R.array.flash_sports);
		else if (name.equals("Clothes"))
			questions = getResources().getStringArray(R.array.flash_clothes);
		else if (name.equals("Colors"))
			questions = getResources().getStringArray(R.array.flash_colors);
		else if (name.equals("Food & drink"))
			questions = getResources().getStringArray(R.array.flash_food);
		else if (name.equals("Professions"))
			questions = getResources().getStringArray(R.array.flash_professions);
		else if (name.equals("Countries"))
			questions = getResources().getStringArray(R.array.flash_countries);
	}

	private void changeQuestion() {
		if (greek) {
			// Each entry needs a "---" marker since index 1 of the split is read; without trans
			// only the first line of the part before it is kept, so "a\nb---c" in greek mode shows
			// "a" on top and "c" below.
			question = questions[counter].split("---")[0];
			answer = questions[counter].split("---")[1];
			if (!trans && question.contains("\n"))
				question = question.substring(0, question.indexOf("\n"));
		} else {
			question = questions[counter].split("---")[1];
			answer = questions[counter].split("---")[0];
			if (!trans && answer.contains("\n"))
				answer = answer.substring(0, answer.indexOf("\n"));
		}
		top.setText(question);
		bottom.setText(answer);
		// Each new card starts with its answer hidden, so the next advance reveals it.
		bottomShown = false;
		bottom.setVisibility(View.INVISIBLE);
		// Shows the 1-based position, so counter 4 of 20 cards reads "5 / 20".
		number.setText(String.valueOf(counter + 1) + " / " + String.valueOf(questions.length));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
