/*
 * Runs one round of a matching quiz: five translations are shown while a clock hand makes one full
 * turn, then hidden, and the player picks their English meanings from nine buttons. onCreate
 * prepares hidden, width-scaled views and asks whether transliterations should show. Dismissing
 * that dialog calls start, which fills the board and begins a countdown posted through the
 * handler. The countdown reveals the translations and launches the clock, whose Timer ticks post
 * mClock back to the main thread each second until the turn ends, after which englishOn brings in
 * the buttons. The OK button scores the selection, and a closing dialog ends the activity.
 */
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryRecall extends Activity {

	FrameLayout clock;
	MediaPlayer tick;
	Timer clocktimer;
	/**
	 * Angle of the clock hand in degrees; mClock adds 24 per tick and stops at 360, that is after
	 * 15 ticks.
	 */
	int currentRotation;
	/**
	 * Set by the transliteration dialog before nextQuestion runs; false keeps only the first line
	 * of each translation.
	 */
	boolean trans = false;
	TextView counterlabel;
	ImageView handle;
	ImageView circle;
	Button okbutton;
	int width;
	int height;
	/**
	 * Duration in ms of every slide animation, also the delay before the English buttons appear.
	 */
	int animTim = 800;
	Animation animationFadeIn;
	Animation animationFadeOut;
	MediaPlayer no;
	MediaPlayer yes;
	
	ArrayList<Button> english;
	ArrayList<TextView> translation;
	
	/**
	 * Entries of the hangman string array, each split on "---" into a translation (index 0) and
	 * its English (index 1).
	 */
	ArrayList<String> hangmanList;
	String[] questions;
	
	ArrayList<String> selectedTranslation;
	ArrayList<String> selectedEnglish;
	/**
	 * Positions in english of the buttons holding the five correct answers; the OK button scores
	 * against these.
	 */
	ArrayList<Integer> answerIndexes;
	
	ArrayList<Integer> chosenIndexes;
	
	Random random = new Random();
	int timercounter;
	/**
	 * Countdown value shown in counterlabel; countDown decrements it and acts when it reaches 1.
	 */
	int counter;
	
	/**
	 * Both buttons set trans before cancelling, because cancel fires the dismiss listener that
	 * calls start, and nextQuestion reads trans. Dismissing the dialog any other way also starts
	 * the round, with trans left as it was.
	 */
	public void transDiag() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.pay);
		TextView text = (TextView) dialog.findViewById(R.id.title);
		text.setText("Transliteration");
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText("Do you want the transliteration (romanization) shown?");
		
		dialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface arg0) {
				start();
			}
		});
		
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
	    cancel.setText("No");
	    cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				trans = false;
				dialog.cancel();
			}
		});
	    
	    Button activate = (Button) dialog.findViewById(R.id.activate);
	    activate.setText("Yes");
	    activate.setOnClickListener(new OnClickListener() {
	    	public void onClick(View view) {
	    		trans = true;
	    		dialog.cancel();
			}
	    });
	    
	    dialog.show();
	}
	
	/**
	 * Shows the result and ends the activity when the dialog goes away, whether through its button
	 * or otherwise.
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

		// Needs the launching intent to carry extras with a NAME string; the leading spaces pad
		// the title.
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		questions = getResources().getStringArray(R.array.hangman);
		
		hangmanList = new ArrayList<String>();
		for (int i = 0; i < questions.length; i++) {
			hangmanList.add(questions[i]);
		}
				
		yes = MediaPlayer.create(this, R.raw.yes);
        no = MediaPlayer.create(this, R.raw.no);
        tick = MediaPlayer.create(this, R.raw.tick);
        
        setContentView(R.layout.memoryrecall);
        
        clock = (FrameLayout) findViewById(R.id.clock);
        handle = (ImageView) findViewById(R.id.handle);
        circle = (ImageView) findViewById(R.id.circle);
        counterlabel = (TextView) findViewById(R.id.counterlabel);
        okbutton = (Button) findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Counts selected buttons that hold a correct answer. Since at most five can be
				// selected, the score runs from 0 to 5, and wrong picks don't subtract.
				int gotRight = 0;
				for (int i = 0; i < english.size(); i++) {
					if (english.get(i).isSelected() && answerIndexes.contains(i)) {
						gotRight++;
					}
				}
				
				String extension = "";
		        if (gotRight == 5)
		        	extension = "Well done!\n";
		        	
				String m = extension + 
				"You got " + String.valueOf(gotRight) + " out of 5 correct!\n";
				
				// Empty title; the dialog's dismissal finishes the activity.
				customDiag("", m);
			}
        	
        });
        
        translation = new ArrayList<TextView>(Arrays.asList((TextView) findViewById(R.id.translation1), (TextView) findViewById(R.id.translation2),
        (TextView) findViewById(R.id.translation3), (TextView) findViewById(R.id.translation4), 
        (TextView) findViewById(R.id.translation5)));
        
        english = new ArrayList<Button>(Arrays.asList((Button) findViewById(R.id.english1), (Button) findViewById(R.id.english2),
        (Button) findViewById(R.id.english3), (Button) findViewById(R.id.english4),
        (Button) findViewById(R.id.english5), (Button) findViewById(R.id.english6),
        (Button) findViewById(R.id.english7), (Button) findViewById(R.id.english8),
        (Button) findViewById(R.id.english9)));
        
        for (Button b : english) {
        	b.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Button b = (Button) arg0;
					
					// Counts selections before this tap. Deselecting is always allowed, but
					// selecting only while fewer than five are selected, so with five selected a
					// tap on another button does nothing.
					int selectedCount = 0;
					for (Button e : english) {
						if (e.isSelected())
							selectedCount++;
					}
					
					if (b.isSelected())
						b.setSelected(false);
					else 
						if (selectedCount <= 4)
							b.setSelected(true);
				}
        		
        	});
        }
        
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        
        // Sizes scale with screen width; on a 720 px screen the buttons get 39.6 px, the
        // translations 48.6 px, OK 46.8 px and the counter 160 px.
        for (Button b : english) {
        	b.setVisibility(View.INVISIBLE);
        	b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width*.055));
        }
        for (TextView b : translation) {
        	b.setVisibility(View.INVISIBLE);
        	b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width*.0675));
        }
        okbutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * .065));
        okbutton.setVisibility(View.INVISIBLE);
        circle.setVisibility(View.INVISIBLE);
        handle.setVisibility(View.INVISIBLE);
	    counterlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width/4.5));
		
	    // Clock slides down from one screen height above into place.
	    TranslateAnimation top = new TranslateAnimation(0, 0, 0 - height, 0);
	    top.setDuration(animTim);
	    clock.startAnimation(top);
	    	    
		// Starting at 3, countDown shows 2 and then 1 a second apart, and reveals the board on its
		// third call.
		counter = 3;
        
		transDiag();
	}
	
	/**
	 * Fills the board while it is still hidden, then starts the countdown one second later.
	 */
	private void start() {
		nextQuestion();
		handler.postDelayed(new Runnable() {
			public void run() {
				countDown();
			}
		}, 1000);
	}
	
	/**
	 * The first mClock tick runs at once. Timer runs on its own thread, so every tick is posted to
	 * handler to touch views on the main thread.
	 */
	private void begin() {
		clocktimer = new Timer();
        clocktimer.schedule(new TimerTask() {
			public void run() {
				handler.post(mClock);
			}
        }, 0);
	}
	
	/**
	 * Picks five entries with distinct translations and puts each English answer on a random empty
	 * button, recording that button's index. Relies on the buttons starting with empty text and on
	 * the list holding at least five distinct translations; otherwise the picking loops never end.
	 */
	private void nextQuestion() {
		chosenIndexes = new ArrayList<Integer>();
		answerIndexes = new ArrayList<Integer>();
		selectedTranslation = new ArrayList<String>();
		selectedEnglish = new ArrayList<String>();
		
		for (int i = 0; i < 5; i++) {
			int selectedInt = random.nextInt(hangmanList.size());
			// stored translations have their "\n" markers already converted
			while (selectedTranslation.contains(hangmanList.get(selectedInt).split("---")[0].replace("\\n", "\n")))
				selectedInt = random.nextInt(hangmanList.size());
			selectedTranslation.add(hangmanList.get(selectedInt).split("---")[0].replace("\\n", "\n"));
			selectedEnglish.add(hangmanList.get(selectedInt).split("---")[1]);
			
			boolean added = false;
			// Retries random buttons until it hits one still empty, so answers never overwrite
			// each other.
			while (!added) {
				int c = random.nextInt(english.size());
				if (english.get(c).getText().toString().equals("")) {
					english.get(c).setText(selectedEnglish.get(i));
					answerIndexes.add(c);
					added = true;
				}
			}
		}
		for (int i = 0; i < selectedTranslation.size(); i++) {
			String s = selectedTranslation.get(i);
			// Without transliteration only the text before the first line break is shown, e.g.
			// "X\nY" becomes "X".
			if (s.contains("\n") && !trans)
				s = s.substring(0, s.indexOf("\n"));
			translation.get(i).setText(s);
		}
		
		// The four buttons left empty get English from random entries whose translation isn't
		// among the five chosen; these decoys may repeat each other.
		for (TextView text : english) {
			if (text.getText().toString().equals("")) {
				int selectedInt = random.nextInt(hangmanList.size());
				while (selectedTranslation.contains(hangmanList.get(selectedInt).split("---")[0].replace("\\n", "\n")))
					selectedInt = random.nextInt(hangmanList.size());
				text.setText(hangmanList.get(selectedInt).split("---")[1]);
			}
		}
	}
	
    private void countDown() {
        // Third call after start: fades the counter, slides the translations in alternately from
        // the left and right edges, shows the clock, and starts the hand a second later without
        // scheduling another countdown.
        if (counter == 1) {
        	counterlabel.startAnimation(animationFadeOut);
        	boolean leftb = true;
	        TranslateAnimation left = new TranslateAnimation(0 - width, 0, 0, 0);
	        TranslateAnimation right = new TranslateAnimation(width, 0, 0, 0);
	        left.setDuration(animTim);
	        right.setDuration(animTim);
	        for (TextView t : translation) {
	        	t.setVisibility(View.VISIBLE);
	        	
	        	if (leftb)
	        		t.startAnimation(left);
	        	else
	        		t.startAnimation(right);
	        			        	
	        	if (leftb)
	        		leftb = false;
	        	else
	        		leftb = true;
	        }
	        
	        handle.startAnimation(animationFadeIn);
	    	circle.startAnimation(animationFadeIn);
	    	circle.setVisibility(View.VISIBLE);
	    	handle.setVisibility(View.VISIBLE);
	    	
            handler.postDelayed(new Runnable() {
    	      	public void run() {
    	    		begin();
    	      	}
            }, 1000);
            
        	return;
        } else {
            counterlabel.setText(String.valueOf(--counter));
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                countDown();
            }
        }, 1000);
    }
    
	/**
	 * Created with the activity on the main thread, so everything posted to it runs there.
	 */
	final Handler handler = new Handler();
	
    final Runnable mClock = new Runnable() {
        public void run() {
        	// After 15 ticks of 24 degrees the clock slides up out of view and the translations
        	// slide out alternately left and right. Once those animations have had animTim ms, the
        	// English buttons are brought in; no further tick is scheduled.
        	if (currentRotation >= 360) {
        		TranslateAnimation top = new TranslateAnimation(0, 0, 0, 0 - height);
        		top.setDuration(animTim);
        		clock.startAnimation(top);
        		clock.setVisibility(View.INVISIBLE);
        		
        		boolean leftb = true;
                TranslateAnimation left = new TranslateAnimation(0, 0 - width, 0, 0);
                TranslateAnimation right = new TranslateAnimation(0, width, 0, 0);
                left.setDuration(animTim);
                right.setDuration(animTim);
                for (TextView t : translation) {
                	t.setVisibility(View.INVISIBLE);
                	
                	if (leftb)
                		t.startAnimation(left);
                	else
                		t.startAnimation(right);
                			        	
                	if (leftb)
                		leftb = false;
                	else
                		leftb = true;
                }
                // One-shot timer that cancels itself after posting englishOn.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
        	      	public void run() {
        	    		handler.post(englishOn);
        	    		timer.cancel();
        	      	}
                }, animTim);
                
                
        		return;
        	}
        	
        	// A zero-duration rotation with fill-after makes the hand jump to the new angle and
        	// stay there, e.g. from 48 to 72 degrees.
        	RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation + 24, 
					RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        	currentRotation += 24;
        	anim.setDuration(0);
        	anim.setFillEnabled(true);
        	anim.setFillAfter(true);
        	handle.startAnimation(anim);
        	
        	// Each tick schedules the next one a second later, so the hand keeps moving until the
        	// 360 check ends it.
        	clocktimer.schedule(new TimerTask() {
				public void run() {
					handler.post(mClock);
				}
        	}, 1000);
        	
        	// Holds for the last three steps, at 312, 336 and 360 degrees: plays the tick sound
        	// and turns the clock red, with mTickOff restoring its background 500 ms later.
        	if (currentRotation > 299) {
        		tick.start();
        		
        		clock.setBackgroundResource(R.layout.roundedred);
        		clocktimer.schedule(new TimerTask(){
        			public void run() {
        				handler.post(mTickOff);
        			}
        		}, 500);
        	}
        }
	};
	
    final Runnable englishOn = new Runnable() {
        public void run() {	
        	boolean leftb = true;
            TranslateAnimation left = new TranslateAnimation(0 - width, 0, 0, 0);
            TranslateAnimation right = new TranslateAnimation(width, 0, 0, 0);
            left.setDuration(animTim);
            right.setDuration(animTim);
            for (Button b : english) {
            	b.setVisibility(View.VISIBLE);
            	
            	if (leftb)
            		b.startAnimation(left);
            	else
            		b.startAnimation(right);
            			        	
            	if (leftb)
            		leftb = false;
            	else
            		leftb = true;
            }
            
            // The OK button slides up from one screen height below while the answer buttons slide
            // in.
            TranslateAnimation top = new TranslateAnimation(0, 0, height, 0);
	        top.setDuration(animTim);
	        okbutton.startAnimation(top);
	        okbutton.setVisibility(View.VISIBLE);
        }
    };
    
    final Runnable mTickOff = new Runnable() {
        public void run() {
        	clock.setBackgroundResource(R.layout.rounded);
        }
    };
    
	@Override
	public void onDestroy() {
		// clocktimer is still null if the activity ends before the clock starts.
		if (clocktimer != null)
			clocktimer.cancel();
		// The countdown's and the clock's posts still waiting would start or move the clock.
		handler.removeCallbacksAndMessages(null);
		// MediaPlayer.create returns null when it fails, hence the checks before each release.
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		if (tick != null)
			tick.release();
		super.onDestroy();
	}
}
