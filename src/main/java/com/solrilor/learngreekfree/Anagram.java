/*
 * Runs an anagram game: a word from R.array.hangman is shuffled onto up to fifteen letter buttons
 * under its meaning, and the player taps the letters in order. Each tap goes to check, which hides
 * a right button and grows the partial word. A wrong tap or the last letter goes to endRound,
 * which counts the round, plays a sound and starts a chain of delayed runnables: optionally
 * mShowAnswer, then mReset, viewsOff and viewsOn, which draws the next word and slides everything
 * back in. Every delayed step reaches the main thread through later and mHandler.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Anagram extends Activity {
    	Random r = new Random();
    	
    	/**
    	 * Length in ms of the slide animations; endRound hides the keys 100 ms before a slide of
    	 * this length ends.
    	 */
    	int animTim = 800;
    	int width;
    	int height;
    	String question;
    	String answer;
    	/**
    	 * Count of letters matched so far, which is also the index in answer of the letter the
    	 * next tap must match; showWord sets it back to 0.
    	 */
    	int pos;
    	FrameLayout translatebox;
    	RelativeLayout tickbox;
    	TextView translate;
    	ImageView feedback;
    	ImageView tick;
    	ImageView cross;
    	TextView rightL;
    	/**
    	 * Totals for the whole activity, shown in rightL and wrongL and never cleared between
    	 * rounds.
    	 */
    	int right;
    	TextView wrongL;
    	int wrong;
    	
    	MediaPlayer yes;
    	MediaPlayer no;
    	
    	/**
    	 * One button per letter, so a word can have at most 15 letters; generateQuestion rejects
    	 * longer ones.
    	 */
    	Button[] keys = new Button[15];
    	
    	final Handler mHandler = new Handler();

	final Runnable mHideAll = new Runnable()
	{
		public void run()
		{
			// Runs 700 ms after endRound, just before the 800 ms slide-down ends, so the keys
			// vanish instead of being drawn back in their places when the animation stops.
			for(Button b:keys)
				b.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mShowAnswer = new Runnable()
	{
		public void run()
		{
			// After a wrong tap the whole word replaces the blank and stays for 3.5 s before the
			// reset.
			translate.setText(question+"\n"+"\n"+answer);
			later(mReset, 3500);
		}
	};
	
	final Runnable mReset = new Runnable()
	{
		public void run()
		{
			viewsOff();			
		}
	};
	
	/** Posts a runnable to the main thread after ms milliseconds, as the other games do. */
	void later(final Runnable run, long ms)
	{
		// Each call makes its own Timer and cancels it once its single task has fired, so no timer
		// thread lingers.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
	    	public void run() {
	    		mHandler.post(run);                    	
	    		timer.cancel();
	    	}
	    }, ms);
	}
	
	/** Slides the round off screen and starts the next one after 500 ms. */
	public void viewsOff()
	{
		// Both boxes slide up a full screen height, tickbox 100 ms slower so it trails; viewsOn
		// replaces these animations after 500 ms, before either finishes.
		TranslateAnimation tup = new TranslateAnimation(0,0,0,0-height);
		tup.setDuration(animTim);
		translatebox.startAnimation(tup);
		
		TranslateAnimation tup2 = new TranslateAnimation(0,0,0,0-height);
		tup2.setDuration(animTim+100);
		tickbox.startAnimation(tup2);
		
		later(viewsOn, 500);
	}
	
	/** The new word is drawn while the views are off screen, before they slide back in. */
	final Runnable viewsOn = new Runnable()
	{
		public void run()
		{
			generateQuestion();
			slideIn();
		}
	};

	void slideIn()
	{
        // One animation object drives both boxes down from a screen height above.
        TranslateAnimation tdown = new TranslateAnimation(0,0,0-height,0);
        tdown.setDuration(animTim);
        tickbox.startAnimation(tdown);
        translatebox.startAnimation(tdown);
		
        // Keys rise from two screen heights below; only VISIBLE ones are animated, which are
        // exactly the new word's letters because showWord has set the rest GONE.
        TranslateAnimation tup = new TranslateAnimation(0,0,height*2,0);
        tup.setDuration(animTim);
        for(Button b:keys)
        	if(b.getVisibility()==View.VISIBLE)
        		b.startAnimation(tup);
	}

	public void growAnswer()
	{
		// Raised to the front so the twentyfold growth draws over the other views; one REVERSE
		// repeat makes it grow for 400 ms and shrink back for 400 ms.
		feedback.bringToFront();
        ScaleAnimation grow = new ScaleAnimation(1,20,1,20,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		grow.setDuration(400);
		grow.setRepeatCount(1);
		grow.setRepeatMode(Animation.REVERSE);
		grow.setFillAfter(false);
		feedback.startAnimation(grow);
	}
	
    	@Override
    	protected void onCreate(Bundle savedInstanceState)
    	{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.anagram);
	        
	        setTitle("   "+getIntent().getExtras().getString("NAME"));
	        
	        getWindow().setFormat(PixelFormat.RGBA_8888);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	        
	        yes = MediaPlayer.create(this, R.raw.yes);
	        no = MediaPlayer.create(this, R.raw.no);
	        
	        translate = (TextView)findViewById(R.id.translate);
	        translatebox = (FrameLayout)findViewById(R.id.translatebox);
	        tickbox = (RelativeLayout)findViewById(R.id.tickbox);
	        cross = (ImageView)findViewById(R.id.cross);
	        tick = (ImageView)findViewById(R.id.tick);
	        rightL = (TextView)findViewById(R.id.right);
	        wrongL = (TextView)findViewById(R.id.wrong);
	        
			// Display size in pixels; every text size and slide distance derives from it, e.g. a
			// 720 px wide screen gets 57.6 px key letters and 72 px clue text.
			width = getWindowManager().getDefaultDisplay().getWidth();
			height = getWindowManager().getDefaultDisplay().getHeight();
	        
	        int[] ids = {R.id.l1,R.id.l2,R.id.l3,R.id.l4,R.id.l5,R.id.l6,R.id.l7,R.id.l8,
	        		R.id.l9,R.id.l10,R.id.l11,R.id.l12,R.id.l13,R.id.l14,R.id.l15};
		    for(int i = 0;i<15;i++)
		    {    
            	final Button b = (Button)findViewById(ids[i]);
            	keys[i] = b;
            	b.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.08f);
            	b.setOnClickListener(new OnClickListener(){
            		@Override
            		public void onClick(View v)
            				{
            				check(b);
            				}
            	});
		    }
			
			translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.1f);
			tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
			cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
			rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
			wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
	
			((RelativeLayout.LayoutParams)(cross.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,wrongL.getId());
			((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,cross.getId());
			((RelativeLayout.LayoutParams)(tick.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,rightL.getId());
			((RelativeLayout.LayoutParams)(tick.getLayoutParams())).setMargins(0,((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).topMargin,0,0);
			((RelativeLayout.LayoutParams)(cross.getLayoutParams())).setMargins(0,((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).topMargin,0,0);
	
			// The first round starts straight away; later rounds come through mReset and viewsOn.
			generateQuestion();
			slideIn();
    	}
    
    	/**
    	 * Compares the tapped button's letter with the next letter of the word, so either button of
    	 * a repeated letter will do. A right letter joins the word and its button hides.
    	 */
    	void check(Button b)
    	{
    		// Only the first char of the button is compared; one mismatch ends the round, with no
    		// second try.
    		if(b.getText().charAt(0)!=answer.charAt(pos))
    		{
    			endRound(false);
    			return;
    		}
    		b.setVisibility(View.INVISIBLE);
    		pos++;
    		// E.g. after two right taps on μπανάνα the text ends in μπ?; the ? drops once pos
    		// reaches the word's length.
    		translate.setText(question+"\n"+"\n"+answer.substring(0,pos)+(pos<answer.length()?"?":""));
    		if(pos>=answer.length())
    			endRound(true);
    	}
    	
    	/**
    	 * Ends the round: the keys stop taking taps and slide away. A right word resets after 3.5 s;
    	 * a wrong one shows the word after 1.5 s, and mShowAnswer resets after a further 3.5 s.
    	 */
    	void endRound(boolean tick)
    	{
    		TranslateAnimation tdown = new TranslateAnimation(0,0,0,height*2);
	        tdown.setDuration(animTim);
	        for(Button b:keys)
	        {
	        	// All fifteen keys stop taking taps, hidden ones too; showWord makes them
	        	// clickable again.
	        	b.setClickable(false);
	        	if(b.getVisibility()==View.VISIBLE)
	        		b.startAnimation(tdown);
	        }
	        later(mHideAll, animTim-100);
			
	        if(tick)
	        {
	        	// feedback chooses which image growAnswer animates.
	        	feedback = this.tick;
	   			right++;
	   			rightL.setText(Integer.toString(right));
	   			// A failing sound is ignored so the round still ends.
	   			try{yes.start();}catch(Exception e){}
	   			// mReset calls viewsOff and viewsOn follows 500 ms later, so the next word appears
	   			// about 4 s after the last tap.
	   			later(mReset, 3500);
	        }
	        else
	        {
	        	feedback = this.cross;
	   			wrong++;
	   			wrongL.setText(Integer.toString(wrong));
	   			try{no.start();}catch(Exception e){}
	   			// The word shows at 1.5 s and the next round starts at 1.5 + 3.5 + 0.5 = 5.5 s.
	   			later(mShowAnswer, 1500);
	        }
	        growAnswer();
    	}
    	
    	/** Draws a word of at most 15 letters with no space and lays its letters out shuffled. */
    	void generateQuestion()
    	{
    		// An entry's word is the text before its first line break and its meaning the text
    		// after ---.
    		String [] questions = getResources().getStringArray(R.array.hangman);
    		String entry;
    		do
    		{
    			entry = questions[r.nextInt(questions.length)];
    			answer = entry.substring(0,entry.indexOf("\n"));
    		}
    		while(answer.length()>15 || answer.contains(" "));
    		// The part after the first --- is the meaning shown above the letters.
    		question = entry.split("---")[1];
    		showWord();
    	}
    	
    	/** Shows the question and the letters of answer on shuffled buttons; hides the rest. */
    	void showWord()
    	{
    		pos = 0;
    		char[] letters = answer.toCharArray();
    		// Fisher–Yates shuffle: each position from the end swaps with a random one at or
    		// before it, so every order of the letters is equally likely.
    		for(int i = letters.length-1;i>0;i--)
    		{
    			int j = r.nextInt(i+1);
    			char c = letters[i];
    			letters[i] = letters[j];
    			letters[j] = c;
    		}
    		for(int i = 0;i<15;i++)
    		{
    			// Unused keys are GONE so slideIn skips them; a tapped key becomes INVISIBLE
    			// instead.
    			keys[i].setVisibility(i<letters.length?View.VISIBLE:View.GONE);
    			keys[i].setClickable(true);
    			if(i<letters.length)
    				keys[i].setText(String.valueOf(letters[i]));
    		}
    		translate.setText(question+"\n"+"\n"+"?");
    	}
    	
    	@Override
    	public void onDestroy()
    	{
    		// MediaPlayer.create returns null on failure, so each player is released only if it
    		// exists.
    		if(yes!=null)
        		yes.release();
        	if(no!=null)
        		no.release();
    		super.onDestroy();
    	}
}
