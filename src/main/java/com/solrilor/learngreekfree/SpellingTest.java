/*
 * Runs a spelling quiz. A random entry from the hangman string array supplies a prompt and a
 * lowercase word, and the player rebuilds the word letter by letter on 32 Greek keys. Each key
 * press goes through check, which either extends the shown progress or ends the round. endRound
 * updates the right or wrong tally, plays a sound and, through timers, drives mShowAnswer, mReset,
 * viewsOff and viewsOn in turn until generateQuestion sets up the next word. Timers run off the UI
 * thread, so each step that touches views is posted to mHandler, while answer, pos and typed hold
 * the state of the current round.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.content.SharedPreferences;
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

public class SpellingTest extends Activity {
    	private static final String TAG = "test";
    	
    	/**
    	 * Shared source of random choices for picking question entries in generateQuestion.
    	 */
    	Random r = new Random();
    	
    	boolean gotRight = true;
    	boolean hangman = true;
    	boolean italian;
    	/**
    	 * Duration in milliseconds of the slide animations; endRound hides the keys at
    	 * animTim-100, just before their slide-down ends.
    	 */
    	int animTim = 800;
    	boolean correct = false;
    	int width;
    	int height;
    	String question;
    	FrameLayout translatebox;
    	FrameLayout bg;
    	RelativeLayout tickbox;
    	TextView translate;
    	/**
    	 * Points at either tick or cross, set by endRound just before growAnswer animates it.
    	 */
    	ImageView feedback;
    	ImageView tick;
    	ImageView cross;
    	TextView rightL;
    	int right;
    	TextView wrongL;
    	int wrong;

    	char[] gameChars;
    	/**
    	 * Index into answer of the next letter the player must press; check advances it and
    	 * generateQuestion resets it to 0.
    	 */
    	int pos;
    	String answer;
    	/**
    	 * Progress text shown under the prompt, letters separated by spaces with a trailing " ?"
    	 * marking the next slot.
    	 */
    	String typed;
    	
    	MediaPlayer yes;
    	MediaPlayer no;
    	SharedPreferences prefs;
    	
    	Button[] keys;
    	
    	/**
    	 * Created along with the activity on the main thread, so it posts there; every TimerTask
    	 * here posts a Runnable through it instead of touching views from the timer thread.
    	 */
    	final Handler mHandler = new Handler();

	/**
	 * Runs about 700 ms after endRound starts the slide-down, so the keys vanish once they are off
	 * screen; viewsOn makes them visible again.
	 */
	final Runnable mHideAll = new Runnable()
	{
		public void run()
		{
			for(Button b:keys)
			{
				b.setVisibility(View.INVISIBLE);
			}
		}
	};

	final Runnable mShowAnswer = new Runnable()
	{
		public void run()
		{
			// Spaces the letters out, e.g. "abc" becomes "a b c " and then "a b c" after the trim,
			// matching the layout check builds.
			String spaced = "";
	    	for(char c:answer.toCharArray())
	    	{
	    		spaced+=c +" ";
	    	}
	    	spaced = spaced.trim();
			translate.setText(question+"\n"+"\n"+spaced);

			// Keeps the answer on screen for 3.5 seconds before the reset sequence starts.
			Timer getready = new Timer();

        	getready.schedule(new TimerTask() {
        	public void run() {
        		mHandler.post(mReset);                    	
        		// Cancelling inside the task ends this Timer's background thread once its single
        		// task has run.
        		getready.cancel();
        	}
        	}, 3500);
		}
	};
	
	final Runnable mReset = new Runnable()
	{
		public void run()
		{
			viewsOff();			
		}
	};
	
	/**
	 * Slides the prompt box and tally box up by one screen height and the still-visible keys down
	 * by two, then posts viewsOn 500 ms later. The animations don't fill after, so each view
	 * returns to its place when its animation ends.
	 */
	public void viewsOff()
	{
		//move stuff off screen
		TranslateAnimation tup = new TranslateAnimation(0,0,0,0-height);
		tup.setDuration(animTim);
		translatebox.startAnimation(tup);
		
		TranslateAnimation tup2 = new TranslateAnimation(0,0,0,0-height);
		// 100 ms longer than the prompt box, so the tally box trails slightly behind it.
		tup2.setDuration(animTim+100);
		tickbox.startAnimation(tup2);
		
		TranslateAnimation tdown = new TranslateAnimation(0,0,0,height*2);
		tdown.setDuration(animTim);
		for(Button b:keys)
		{
			// Keys hidden by mHideAll are skipped so they don't animate.
			if(b.getVisibility()==View.VISIBLE)
				b.startAnimation(tdown);
		}

		Timer off = new Timer();
		off.schedule(new TimerTask() {
	    	public void run() {
	    		mHandler.post(viewsOn);                    	
	    		off.cancel();
	    	}
	    }, 500);
	}
	
	final Runnable viewsOn = new Runnable()
	{
		public void run()
		{
			//begin game for real after animations have finished
			for(Button b:keys)
			{
				// endRound made the keys unclickable and mHideAll hid them, so both are restored
				// before the new round.
				b.setVisibility(View.VISIBLE);
				b.setClickable(true);
			}
			// Picked before the slide-in so the new prompt is already in place as the boxes come
			// down.
			generateQuestion();
					
			//move stuff on screen
	        TranslateAnimation tdown2 = new TranslateAnimation(0,0,0-height,0);
	        tdown2.setDuration(animTim);
	        tickbox.startAnimation(tdown2);
	        // The same animation object drives both boxes, so they move in step.
	        translatebox.startAnimation(tdown2);
			
	        TranslateAnimation tup2 = new TranslateAnimation(0,0,height*2,0);
	        tup2.setDuration(animTim);
	        for(Button b:keys)
	        	b.startAnimation(tup2);
		}
	};

	/**
	 * Scales the feedback image about its center up to 20 times its size over 400 ms, then the
	 * single reverse repeat shrinks it back, about 800 ms in all; bringToFront keeps it above the
	 * other views while it grows.
	 */
	public void growAnswer()
	{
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
	        setContentView(R.layout.spellingtest);
	        
	        // The starting intent must carry extras with a NAME string; getExtras returns null
	        // when it has none.
	        setTitle("   "+getIntent().getExtras().getString("NAME"));
	        
	        getWindow().setFormat(PixelFormat.RGBA_8888);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	        
	        prefs = getSharedPreferences("PREF",MODE_PRIVATE);
	        
	        // Either player may be null if creation fails; start calls are wrapped in try blocks
	        // and onDestroy checks for null.
	        yes = MediaPlayer.create(this, R.raw.yes);
	        no = MediaPlayer.create(this, R.raw.no);
	        
	        translate = (TextView)findViewById(R.id.translate);
	        
	        bg = (FrameLayout)findViewById(R.id.inputback);
	        translatebox = (FrameLayout)findViewById(R.id.translatebox);
	        tickbox = (RelativeLayout)findViewById(R.id.tickbox);
	        cross = (ImageView)findViewById(R.id.cross);
	        tick = (ImageView)findViewById(R.id.tick);
	        rightL = (TextView)findViewById(R.id.right);
	        wrongL = (TextView)findViewById(R.id.wrong);
	        
	        // One button per Greek key; the switch maps index i to a letter and to layout id
	        // b(i+1), e.g. i = 2 gives "β" on b3.
	        keys = new Button[32];
	     
		    for(int i = 0;i<keys.length;i++)
		    {    
		    	final String s;
		    	int id = 0;
		    	switch(i)
		    	{
		    		case(0):
		    			s = "α";
		    			id = R.id.b1;
		    			break;
		    		case(1):
		    			s = "ά";
		    			id = R.id.b2;
		    			break;
		    		case(2):
		    			s = "β";
		    			id = R.id.b3;
		    			break;
		    		case(3):
		    			s = "γ";
		    			id = R.id.b4;
		    			break;
		    		case(4):
		    			s = "δ";
		    			id = R.id.b5;
		    			break;
		    		case(5):
		    			s = "ε";
		    			id = R.id.b6;
		    			break;
		    		case(6):
		    			s = "έ";
		    			id = R.id.b7;
		    			break;
		    		case(7):
		    			s = "ζ";
		    			id = R.id.b8;
		    			break;
		    		case(8):
		    			s = "η";
		    			id = R.id.b9;
		    			break;
		    		case(9):
		    			s = "ή";
		    			id = R.id.b10;
		    			break;
		    		case(10):
		    			s = "θ";
		    			id = R.id.b11;
		    			break;
		    		case(11):
		    			s = "ι";
		    			id = R.id.b12;
		    			break;
		    		case(12):
		    			s = "ί";
		    			id = R.id.b13;
		    			break;
		    		case(13):
		    			s = "ϊ";
		    			id = R.id.b14;
		    			break;
		    		case(14):
		    			s = "κ";
		    			id = R.id.b15;
		    			break;
		    		case(15):
		    			s = "λ";
		    			id = R.id.b16;
		    			break;
		    		case(16):
		    			s = "μ";
		    			id = R.id.b17;
		    			break;
		    		case(17):
		    			s = "ν";
		    			id = R.id.b18;
		    			break;
		    		case(18):
		    			s = "ξ";
		    			id = R.id.b19;
		    			break;
		    		case(19):
		    			s = "ο";
		    			id = R.id.b20;
		    			break;
		    		case(20):
		    			s = "ό";
		    			id = R.id.b21;
		    			break;
		    		case(21):
		    			s = "π";
		    			id = R.id.b22;
		    			break;
		    		case(22):
		    			s = "ρ";
		    			id = R.id.b23;
		    			break;
		    		case(23):
		    			// One key covers both sigma forms; check accepts either σ or ς at the
		    			// current position for it.
		    			s = "σς";
		    			id = R.id.b24;
		    			break;
		    		case(24):
		    			s = "τ";
		    			id = R.id.b25;
		    			break;
		    		case(25):
		    			s = "υ";
		    			id = R.id.b26;
		    			break;
		    		case(26):
		    			s = "ύ";
		    			id = R.id.b27;
		    			break;
		    		case(27):
		    			s = "φ";
		    			id = R.id.b28;
		    			break;
		    		case(28):
		    			s = "χ";
		    			id = R.id.b29;
		    			break;
		    		case(29):
		    			s = "ψ";
		    			id = R.id.b30;
		    			break;
		    		case(30):
		    			s = "ω";
		    			id = R.id.b31;
		    			break;
		    		case(31):
		    			s = "ώ";
		    			id = R.id.b32;
		    			break;
		    	default:
		    		s = "";
		    	}
		    	
            	keys[i] = (Button)findViewById(id);
            	keys[i].setText(s);
            	keys[i].setOnClickListener(new OnClickListener(){
            		@Override
            		public void onClick(View v)
            				{
            				// s is final within each loop pass, so each listener keeps its own
            				// letter.
            				check(s);
            				}
            	});
		    }
		    
			// Called before width and height are read; it needs only translate, which is already
			// bound.
			generateQuestion();
			
			// Screen size in pixels drives every text size and slide distance below, e.g. a 480 px
			// wide screen gives 48 px prompt text and about 29 px key text.
			width = getWindowManager().getDefaultDisplay().getWidth();
			height = getWindowManager().getDefaultDisplay().getHeight();
			
			translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.1f);
			
			for(int i=0;i<keys.length;i++)
				keys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
			
			// New layout params replace the ones from the layout file, so the positioning rules
			// are added after this.
			tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
			cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
			rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
			wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);

	
			((RelativeLayout.LayoutParams)(cross.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,wrongL.getId());
			((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,cross.getId());
			((RelativeLayout.LayoutParams)(tick.getLayoutParams())).addRule(RelativeLayout.LEFT_OF,rightL.getId());
			((RelativeLayout.LayoutParams)(tick.getLayoutParams())).setMargins(0,((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).topMargin,0,0);
			((RelativeLayout.LayoutParams)(cross.getLayoutParams())).setMargins(0,((RelativeLayout.LayoutParams)(rightL.getLayoutParams())).topMargin,0,0);
	
	        // Opening slide-in: the boxes drop from one screen height above, the keys rise from
	        // two heights below.
	        TranslateAnimation tdown = new TranslateAnimation(0,0,0-height,0);
	        tdown.setDuration(animTim);
	        tickbox.startAnimation(tdown);
	        translatebox.startAnimation(tdown);
			
	        TranslateAnimation tup = new TranslateAnimation(0,0,height*2,0);
	        tup.setDuration(animTim);
	        for(Button b:keys)
	        	b.startAnimation(tup);
	        
    	}
    
    	/**
    	 * Compares the pressed letter with answer at pos. On a match it rebuilds typed, e.g. "α ?"
    	 * then pressing β gives "α β ?", and advances pos; when pos reaches the length, the " ?"
    	 * marker is dropped and the round ends as right. Any mismatch ends the round as wrong at
    	 * once.
    	 */
    	private void check(String s)
    	{
    		//check answer
    		//if wrong, endRound()

    		if(s.equals("σς"))
    		{
    			if(answer.substring(pos,pos+1).equals("σ")||answer.substring(pos,pos+1).equals("ς"))
    			{
        			typed = typed.replace(" ?", " ")+answer.substring(pos,pos+1)+" ?";
        			translate.setText(question+"\n"+"\n"+typed);
        			pos++;
        			if(pos>=answer.length())
        			{
        				translate.setText(translate.getText().toString().replace(" ?", ""));
        				endRound(true);
        			}
        			
    			}
    			else
    				endRound(false);
    			
    		}
    		else
    		{
    			if(answer.substring(pos,pos+1).equals(s))
    			{
    				//lay out a new char space
        			typed = typed.replace(" ?", " ")+s+" ?";
        			translate.setText(question+"\n"+"\n"+typed);
        			
    				pos++;
    				if(pos>=answer.length())
    				{
    					translate.setText(translate.getText().toString().replace(" ?", ""));
    					endRound(true);
    				}
    			}
    			else
    				endRound(false);
    		}
   		
    	}
    	
    	/**
    	 * The parameter shadows the tick field, so the image is reached as this.tick.
    	 */
    	private void endRound(boolean tick)
    	{
    		//move bits off screen
    		TranslateAnimation tdown = new TranslateAnimation(0,0,0,height*2);
	        tdown.setDuration(animTim);
	        for(Button b:keys)
	        {
	        	// Keys are made unclickable so presses during the slide-out can't reach check
	        	// again.
	        	b.setClickable(false);
	        	b.startAnimation(tdown);
	        }
	        
	        Timer theEnd = new Timer();
			theEnd.schedule(new TimerTask() {
			    	public void run() {
			    		mHandler.post(mHideAll);                    	
			    		theEnd.cancel();
			    	}
			    }, animTim-100);
			
	        if(tick)
	        {
	        	feedback = this.tick;
	   			right++;
	   			rightL.setText(Integer.toString(right));
	   			try{yes.start();}catch(Exception e){}
	   			
	   			// Right answers wait 3.5 seconds before mReset starts the next round.
	   			Timer getready = new Timer();
	   	    	getready.schedule(new TimerTask() {
	   	    	public void run() {
	   	    		mHandler.post(mReset);                    	
	   	    		getready.cancel();
	   	    	}
	   	    	}, 3500);
		   		
	        }
	        else
	        {
	        	feedback = this.cross;
	   			wrong++;
	   			wrongL.setText(Integer.toString(wrong));
	   			try{no.start();}catch(Exception e){}
	   			
	   			// Wrong answers show the full word after 1.5 seconds; mShowAnswer then schedules
	   			// mReset itself.
	   			Timer ans = new Timer();
				ans.schedule(new TimerTask() {
				    public void run() {
				    	mHandler.post(mShowAnswer);                    
				    	ans.cancel();
				    }
				}, 1500);
	        }
	        growAnswer();
    	}
    	
    	/**
    	 * Resets the round state and picks an entry. Each entry is split on "---": the answer is
    	 * its text up to the first newline, lowercased, and the prompt is the text after "---".
    	 */
    	private void generateQuestion()
    	{
    		typed = "";
    		// The unlocked flag is read from the private PREF preferences at every new word,
    		// defaulting to false.
    		prefs = getSharedPreferences("PREF",MODE_PRIVATE);
    		String [] questions = getResources().getStringArray(R.array.hangman);
    		int chosenNo;
    		
    		// Locked players draw only from the first half of the array. With 21 entries, (21-1)/2
    		// gives indices 0 to 9.
    		if(prefs.getBoolean("unlocked",false))
    			chosenNo = r.nextInt(questions.length);
    		else
    			chosenNo = r.nextInt((questions.length -1)/2);
    		
    		answer = questions[chosenNo].split("---")[0].substring(0,questions[chosenNo].indexOf("\n")).toLowerCase();
    		
    		// Redraws until the word is at most 15 characters with no slash or space; redraws pick
    		// from the whole array whether or not the player is unlocked.
    		while(answer.length()>15 || answer.contains("/") || answer.contains(" "))//don't want impossible or long words
    		{
    			chosenNo = r.nextInt(questions.length);
    			answer = questions[chosenNo].split("---")[0].substring(0,questions[chosenNo].indexOf("\n")).toLowerCase();
    		}

    			pos = 0;
    			question = questions[chosenNo].split("---")[1];

    			gameChars = answer.toCharArray();
    			// Shows the prompt with a single "?" before any letter is typed.
    			translate.setText(question+"\n"+"\n"+"?");
    	}
    	
    	
    	@Override
    	protected void onPause() 
    	{
    		super.onPause();
    	}
    	
    	@Override
    	public void onDestroy()
    	{
    		// Frees both players; they can't be used after this.
    		if(yes!=null)
        		yes.release();
        	if(no!=null)
        		no.release();
    		super.onDestroy();
    	}
}
