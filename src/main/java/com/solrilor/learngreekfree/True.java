/*
 * Runs a timed true-or-false quiz over the same hangman string array. Each question shows the text
 * after "---" next to text taken from before "---", either from the same entry or from another
 * one, and the player judges whether they match. onCreate shows transDiag, whose dismissal calls
 * begin to start the clock and the first question. mClock turns a dial handle 3 degrees per second
 * on clocktimer and calls end at 360, and end reports right minus wrong in a dialog that closes
 * the activity. Timer tasks post through mHandler so view changes run on the main thread.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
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
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class True extends Activity {
    	
    	/**
    	 * When true, the full text before "---" is shown; when false, only the part up to its
    	 * first newline.
    	 */
    	boolean trans = true;
    	/**
    	 * Indices of entries already used as questions; nextQuestion also uses it to keep false
    	 * answers away from used entries.
    	 */
    	ArrayList<Integer> doneQs = new ArrayList<Integer>();
    	int animTim = 800;
	int height;
	int width;
	int chosenNo;
	int counter;


	Random r = new Random();

	LinearLayout buttons;
	FrameLayout clock;
	TextView english;
	TextView translation;
	Button trueB;
	Button falseB;
	
	MediaPlayer yes;
	MediaPlayer no;
	MediaPlayer tick;
	SharedPreferences prefs;
	
	String[] questions;
	boolean answer;
	
	ImageView handle;
	
	int right;
	int wrong;
	
	final Handler mHandler = new Handler();

	Timer clocktimer;
	/**
	 * Degrees the clock handle has turned, in steps of 3.
	 */
	int currentRotation;
	
	final Runnable mTickOff = new Runnable()
	{
		@Override
		public void run()
		{
			//restore normal background
			clock.setBackgroundResource(R.layout.rounded);
		}
	};
	
	final Runnable mBackOff = new Runnable()
	{
		@Override
		public void run()
		{
			//restore normal backgrounds
			translation.setBackgroundResource(R.layout.rounded);
			english.setBackgroundResource(R.layout.rounded);
		}
	};

	/**
	 * Each run turns the handle 3 degrees with a zero-length filled animation so it stays put,
	 * then reschedules itself one second later. From 0 to 360 that is 120 runs, about two minutes.
	 * Once the angle passes 299, i.e. the last 20 steps, each run also plays the tick sound and
	 * flashes the clock red for 500 ms. At 360 it stops rescheduling, disables the buttons and
	 * calls end.
	 */
	final Runnable mClock = new Runnable()
	{
		@Override
		public void run()
		{
			if(currentRotation<360)
			{
				//rotate handle
				RotateAnimation rot = new RotateAnimation(currentRotation,currentRotation+3,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);   
				currentRotation+=3;
			    rot.setDuration(0);
			    rot.setFillEnabled(true);
	                rot.setFillAfter(true);
			    handle.startAnimation(rot);
			    
			    //schedule again
			    clocktimer.schedule(new TimerTask() {
				  public void run()
				  {
					mHandler.post(mClock);
				  }
			    }, 1000);
			    
			    if(currentRotation>299)
				 {
					tick.start();
					clock.setBackgroundResource(R.layout.roundedred);
					clocktimer.schedule(new TimerTask() {
					  public void run()
					  {
						mHandler.post(mTickOff);
					  }
					}, 500);
				 }
			}
			else
			{
				// Disables the buttons so no answer counts once time is up.
				trueB.setClickable(false);
				falseB.setClickable(false);
				end();
			}
		}
	};
	
	//shows a message dialog that closes the activity when dismissed
    	public void customDiag(String title, String message)
    	{
    		final Dialog dialog = new Dialog(True.this,android.R.style.Theme_Translucent_NoTitleBar);
    		dialog.setContentView(R.layout.alert);
    		
    		dialog.setOnDismissListener(new OnDismissListener()
    		{
    			@Override
    			public void onDismiss(DialogInterface dialog)
    			{
    			    True.this.finish();
    			}
    		});
    		
    		TextView titlet = (TextView)dialog.findViewById(R.id.title);
    		titlet.setText(title);
    		TextView text = (TextView)dialog.findViewById(R.id.text);
    		text.setText(message);
    		text.setGravity(Gravity.CENTER);
    		Button dismiss = (Button)dialog.findViewById(R.id.dismiss);
    		dismiss.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				// Cancelling fires the dismiss listener, which also calls finish, so the
    				// activity closes whichever way the dialog goes away.
    				dialog.cancel();
    				True.this.finish();
    			}
    		});
    		
    		dialog.show();
    	}
	
	/**
	 * Asks whether to show transliteration. Either button sets trans and cancels the dialog, and
	 * any dismissal, the back key included, starts the game through begin with trans at its
	 * current value.
	 */
	public void transDiag()
    	{
    		final Dialog dialog = new Dialog(True.this,android.R.style.Theme_Translucent_NoTitleBar);
    		dialog.setContentView(R.layout.pay);
    		
    		TextView title = (TextView)dialog.findViewById(R.id.title);
    		title.setText("Transliteration");
    		TextView text = (TextView)dialog.findViewById(R.id.text);
    		text.setText("Do you want the transliteration (romanization) shown?");
    		
    		//dismissing the dialog starts the game
    		dialog.setOnDismissListener(new OnDismissListener()
    		{
    			@Override
    			public void onDismiss(DialogInterface dialog)
    			{
    				begin();
    			}
    		});
    		
    		Button cancel = (Button)dialog.findViewById(R.id.cancel);
    		cancel.setText("No");
    		cancel.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				trans = false;
    				dialog.cancel();
    			}
    		});
    		
    		Button activate = (Button)dialog.findViewById(R.id.activate);
    		activate.setText("Yes");
    		activate.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				trans = true;
    				dialog.cancel();
    			}
    		});
    		
    		dialog.show();
	}
	
	private void begin()
	{
		// A fresh Timer per game; mClock reschedules itself on it and onDestroy cancels it.
		clocktimer = new Timer();
		//start clock
		clocktimer.schedule(new TimerTask() {
			  public void run() {
				  mHandler.post(mClock);
			  }
			}, 0);
		// Runs right away, while the first clock tick is posted from the timer thread.
		nextQuestion();
	}
	
	/**
	 * Picks an unused entry for the english view, then flips a coin: heads shows that entry's own
	 * text, tails shows text from another unused entry, so true and false are equally likely.
	 */
	private void nextQuestion()
	{
		// Every shown question is added to doneQs. The list starts over once fewer than two entries
		// are unused, as the question and a false answer each need one, so neither loop runs forever.
		if(doneQs.size() >= questions.length - 1)
			doneQs.clear();
		
		int chosenQ = r.nextInt(questions.length);
		
		//get Q
		while(doneQs.contains(chosenQ))
		{
			chosenQ = r.nextInt(questions.length);
		}
		
		doneQs.add(chosenQ);
		
		english.setText(questions[chosenQ].split("---")[1]);
		
		//get A or false A
		
		int coin = r.nextInt(2);
		
		if(coin == 0)
			answer = true;
		else
			answer = false;
		
		if(!answer)
		{
			int chosenA = r.nextInt(questions.length);
			// chosenQ is already in doneQs, so this loop never pairs the question with its own
			// entry; chosenA itself is not added to doneQs.
			while(doneQs.contains(chosenA))
			{
				chosenA = r.nextInt(questions.length);
			}
			if(trans)
				translation.setText(questions[chosenA].split("---")[0]);
			else
				translation.setText(questions[chosenA].split("---")[0].substring(0, (questions[chosenA].split("---")[0].indexOf("\n"))));
		}
		else if(trans)
			translation.setText(questions[chosenQ].split("---")[0]);
		else			
			translation.setText(questions[chosenQ].split("---")[0].substring(0, (questions[chosenQ].split("---")[0].indexOf("\n"))));
	}
	

	private void end()
	{
		// Wrong answers cost a point, e.g. 12 right and 4 wrong score 8, and the score can go
		// negative.
		int score = right-wrong;
		customDiag("Times up!","\nYou scored "+String.valueOf(score)+" points!\n");
	}
    	
    	@Override
    	protected void onCreate(Bundle savedInstanceState)
    	{
	        super.onCreate(savedInstanceState);
	        // Called before setContentView; show doesn't block, and the game views are bound below
	        // before the main thread can handle a dismissal that runs begin.
	        transDiag();
	        
	        getWindow().setFormat(PixelFormat.RGBA_8888);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	        // The same array the spelling test uses; each entry holds the pair split on "---".
	        questions = getResources().getStringArray(R.array.hangman);
	        
	        setTitle("   "+getIntent().getExtras().getString("NAME"));
	        setContentView(R.layout.truel);
	        
	        yes = MediaPlayer.create(this, R.raw.yes);
	        no = MediaPlayer.create(this, R.raw.no);
	        tick = MediaPlayer.create(this, R.raw.tick);
	        
	        	        
	        clock = (FrameLayout)findViewById(R.id.clock);
	        buttons = (LinearLayout)findViewById(R.id.buttons);
	        handle = (ImageView)findViewById(R.id.handle);
	        english = (TextView)findViewById(R.id.english);
	        translation = (TextView)findViewById(R.id.translation);
	        trueB = (Button)findViewById(R.id.trueb);
	        falseB = (Button)findViewById(R.id.falseb);
	        
	        trueB.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					answer(true);			
				}
	        });
	        
	        falseB.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					answer(false);
				}
	        });
	        
	        width = getWindowManager().getDefaultDisplay().getWidth();
	        height = getWindowManager().getDefaultDisplay().getHeight();
	        
	        english.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.08f);
	        translation.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.08f);
	        trueB.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.07f);
	        falseB.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.07f);
	        
	        // The english box and buttons slide in from two widths to the right, translation
	        // slides in from one width to the left, and the clock drops from above.
	        TranslateAnimation tleft = new TranslateAnimation(width*2,0,0,0);
			tleft.setDuration(animTim);
			english.startAnimation(tleft);
			buttons.startAnimation(tleft);
			
			TranslateAnimation tright = new TranslateAnimation(0-width,0,0,0);
			tright.setDuration(animTim);
			translation.startAnimation(tright);
			
			TranslateAnimation tdown = new TranslateAnimation(0,0,0-height,0);
			tdown.setDuration(animTim);
	        clock.startAnimation(tdown);
    	}
    
    	/**
    	 * A press is right when it equals answer, the flag nextQuestion set. Either way both boxes
    	 * flash green or red for 150 ms, and the next question is shown at once.
    	 */
    	private void answer(boolean ans)
    	{
    		if((ans&&answer)||(!ans&&!answer))
    		{
    			translation.setBackgroundResource(R.layout.roundedgreen);
    			english.setBackgroundResource(R.layout.roundedgreen);
    			
    			right++;
    		}
    		else
    		{
    			translation.setBackgroundResource(R.layout.roundedred);
    			english.setBackgroundResource(R.layout.roundedred);
    			wrong++;
    		}
    		
    		//schedule back to normal after 150ms
    		Timer ltick = new Timer();
			ltick.schedule(new TimerTask() {
			  public void run() {
				  mHandler.post(mBackOff);
				  ltick.cancel();
			  }
			}, 150);
			
    		nextQuestion();
    	}
    	
    	@Override
    	public void onDestroy()
    	{
    		// Stops further mClock runs from being scheduled once the activity is gone.
    		if(clocktimer!=null)
    		clocktimer.cancel();
    		if(yes!=null)
        		yes.release();
        	if(no!=null)
        		no.release();
        	if(tick!=null)
        		tick.release();
    		super.onDestroy();
    	}
}
