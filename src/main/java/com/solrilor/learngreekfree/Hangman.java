/*
 * Runs a letter-guessing game in which each round picks a random entry from a string-array
 * resource, shows one blank per non-space character, and lets the player tap 32 letter keys until
 * the word is filled in or six wrong guesses finish the drawing. A tap goes to check, which
 * reveals matches, tints the panels green or red, disables all keys and then uses Timer tasks to
 * post Runnables back through mHandler. Those Runnables restore the neutral background, hide the
 * used key, or start a new round. Win and loss both reveal the answer text, count the result and
 * post mRestart, and viewsOff then hands over to viewsOn, which resets the round state and calls
 * loadQuestion again.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Hangman extends Activity{
	
	TableLayout gameTable;
	TextView answerL;
	
	RelativeLayout tickbox;
	ImageView tick;
	ImageView cross;
	FrameLayout gameBack;
	
	/**
	 * Duration in milliseconds of the slide animations; win and lose also schedule the final key
	 * hiding at animTim-100 so it lands just before the slide ends.
	 */
	int animTim=800;
	int width;
	int height;
	/**
	 * Running totals of rounds won and lost; they are kept for the life of the activity and are
	 * not reset between rounds.
	 */
	int right;
	int wrong;
	/**
	 * Number of wrong guesses in the current round, used as the next index into gameDraw; only
	 * viewsOn sets it back to zero.
	 */
	int gameCounter=0;
	/**
	 * Six drawing stages shown on wrong guesses, filled in onCreate; its length is the number of
	 * misses that loses a round.
	 */
	int[] gameDraw;
	int selected;
	int answer;

	Button keys[];
	/**
	 * Key pressed most recently, which mHide makes invisible once its slide-out has had time to
	 * run.
	 */
	Button keyHide;
	ImageView game;
	
	TextView rightL;
	TextView wrongL;
	
	char[] gameChars;
	/**
	 * Non-space characters of the word, kept parallel to gameLabels so that index i in one list
	 * belongs to index i in the other.
	 */
	ArrayList<Character> gameCs;
	String question;
	Random random;
	ArrayList<TextView> gameLabels;
	boolean gotRight=true;
	MediaPlayer yes; 
	MediaPlayer no;
	/**
	 * View that growAnswer scales; win sets it to tick and lose sets it to cross.
	 */
	ImageView growView;
	
	//handlers
	final Handler mHandler = new Handler();
	
	/**
	 * Setting a background resource can replace a view's padding with the drawable's own, so each
	 * padding side is read first and put back after the neutral backgrounds go on.
	 */
	final Runnable mAnswer = new Runnable() {
        public void run() {
        	int gbleft=gameBack.getPaddingLeft();
        	int gbright=gameBack.getPaddingRight();
        	int gbtop=gameBack.getPaddingTop();
        	int gbbottom=gameBack.getPaddingBottom();
        	int gtleft=gameTable.getPaddingLeft();
        	int gtright=gameTable.getPaddingRight();
        	int gttop=gameTable.getPaddingTop();
        	int gtbottom=gameTable.getPaddingBottom();
        	
        	gameBack.setBackgroundResource(R.layout.rounded);
        	gameTable.setBackgroundResource(R.layout.rounded2);
        	
        	gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
        	gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
        }
    };
    
    /**
     * Starts a new round on the UI thread: it clears the miss count and drawing, shows every key
     * again, rebuilds the word row and slides the table, tick box and keys back into place.
     */
    final Runnable viewsOn = new Runnable() {
        public void run() {
        	gameCounter=0;
        	game.setImageDrawable(getResources().getDrawable(R.drawable.hangman1));
        	for(Button b: keys){
        		b.setVisibility(Button.VISIBLE);
        	}
        	// The previous word's row must be removed before loadQuestion adds a new one, or both
        	// rows would remain in the table.
        	gameTable.removeAllViews();
        	loadQuestion();
        	
        	
        	// A start offset of width*2 begins the table two screen widths to the right, so it
        	// slides in from off-screen; the other animations come in from above and from below in
        	// the same way.
        	TranslateAnimation right=new TranslateAnimation(width*2, 0, 0, 0);
    		right.setDuration(animTim);
    		gameTable.startAnimation(right);
    		
    		TranslateAnimation above=new TranslateAnimation(0, 0, 0-height, 0);
    		above.setDuration(animTim);
    		tickbox.startAnimation(above);
    		gameBack.startAnimation(above);
    		
    		TranslateAnimation below=new TranslateAnimation(0, 0, height*2, 0);
    		below.setDuration(animTim);
    		for(Button b: keys){
    			b.startAnimation(below);	
    		}
        }
    };
    
    /**
     * Runs 500 ms after a guess and ends the input lock that check sets by making every key
     * clickable again.
     */
    final Runnable mHide = new Runnable() {
        public void run() {
        	keyHide.setVisibility(Button.INVISIBLE);
        	for(Button b: keys){
    			b.setClickable(true);	
    		}
        }
    };
    
    /**
     * Posted shortly before the keys' slide-out ends, so that they do not reappear at their old
     * place when the unfilled animation finishes.
     */
    final Runnable mHideAll = new Runnable() {
        public void run() {
        	for(Button b: keys){
    			b.setVisibility(Button.INVISIBLE);	
    		}
        }
    };
    
    /**
     * Posted by win and lose 3500 ms after a round ends, which gives time for the grow animation
     * and the sound.
     */
    final Runnable mRestart = new Runnable() {
        public void run() {
        	viewsOff();
        }
    };
    
    /**
     * Slides the game views off-screen and 500 ms later posts viewsOn, which reloads the round
     * while the views are still moving out.
     */
    public void viewsOff(){
    	TranslateAnimation right=new TranslateAnimation(0, width*2, 0, 0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);
		answerL.startAnimation(right);
		
		TranslateAnimation above=new TranslateAnimation(0, 0, 0, 0-height);
		above.setDuration(animTim);
		gameBack.startAnimation(above);
		
		TranslateAnimation above2=new TranslateAnimation(0, 0, 0, 0-height);
		above2.setDuration(animTim+100);
		tickbox.startAnimation(above2);
		
		TranslateAnimation below=new TranslateAnimation(0, 0, 0, height*2);
		below.setDuration(animTim);
		for(Button b: keys){
			// Only keys still visible are animated, since keys hidden by earlier guesses have
			// nothing to show.
			if(b.getVisibility()==Button.VISIBLE){
				b.startAnimation(below);
			}	
		}
		
		// Timer tasks run on a background thread, so the work is posted to mHandler, which belongs
		// to the activity's thread and may touch views. Each timer cancels itself after firing so
		// that its thread ends.
		Timer viewsonTimer = new Timer();
	    viewsonTimer.schedule(new TimerTask() {          
	      @Override
	      public void run() {
	          mHandler.post(viewsOn);
	          viewsonTimer.cancel();
	      }
	    }, 500);
    }
    
    /**
     * Scales growView up about its own center and back down: one 400 ms pass from 1x to 20x, then
     * a reversed repeat, for 800 ms in total, ending at normal size.
     */
    public void growAnswer(){
    	growView.bringToFront();
    	ScaleAnimation grow=new ScaleAnimation(1f, 20f, 1f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	grow.setDuration(400);
    	grow.setRepeatCount(1);
    	grow.setRepeatMode(Animation.REVERSE);
    	grow.setFillAfter(false);
    	growView.startAnimation(grow);
    }

	/**
	 * Looks up the views, fills the six drawing stages and the key table, sizes text and icons as
	 * fractions of the screen width, slides everything in and loads the first word. The launching
	 * intent must carry extras, or getExtras() returns null and the title line throws.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hangman);
		
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		answerL=(TextView)findViewById(R.id.answer);
		cross=(ImageView)findViewById(R.id.cross);
		tick=(ImageView)findViewById(R.id.tick);
		gameBack=(FrameLayout)findViewById(R.id.gameBack);
		game=(ImageView)findViewById(R.id.game);
		gameDraw=new int[6];
		setTitle("   "+getIntent().getExtras().getString("NAME"));
		
		gameDraw[0]=R.drawable.hangman2;
		gameDraw[1]=R.drawable.hangman3;
		
		// MediaPlayer.create can return null, so win and lose wrap start() in a try and onDestroy
		// checks for null before release.
		yes = MediaPlayer.create(Hangman.this, R.raw.yes);
		no=  MediaPlayer.create(Hangman.this, R.raw.no);
		
		tickbox=(RelativeLayout)findViewById(R.id.tickbox);
		gameDraw[2]=R.drawable.hangman4;
		gameDraw[3]=R.drawable.hangman5;
		gameDraw[4]=R.drawable.hangman6;
		gameDraw[5]=R.drawable.hangman7;
		
		
		
		rightL=(TextView)findViewById(R.id.right);
		wrongL=(TextView)findViewById(R.id.wrong);
		rightL.setText(Integer.toString(0));
		wrongL.setText(Integer.toString(0));
		right=0;
		wrong=0;
		
		random=new Random();
		
		keys=new Button[32];
		
		
		// Each key index maps to one layout button and the label it shows; the same label string
		// and index are captured for its click handler.
		for(int i=0; i<keys.length; i++ ){
			final String letter;
			int id = 0;
			final int index=i;
			
			switch (i){
			
	        	case 0:
	        		letter="\u03B1";
	        		id=R.id.b1;
	        		break;
	        	case 1:
	        		letter="\u03AC";
	        		id=R.id.b2;
	        		break;
	        	case 2:
	        		letter="\u03B2";
	        		id=R.id.b3;
	        		break;
	        	case 3:
	        		letter="\u03B3";
	        		id=R.id.b4;
	        		break;
	        	case 4:
	        		letter="\u03B4";
	        		id=R.id.b5;
	        		break;
	        	case 5:
	        		letter="\u03B5";
	        		id=R.id.b6;
	        		break;
	        	case 6:
	        		letter="\u03AD";
	        		id=R.id.b7;
	        		break;
	        	case 7:
	        		letter="\u03B6";
	        		id=R.id.b8;
	        		break;
	        	case 8:
	        		letter="\u03B7";
	        		id=R.id.b9;
	        		break;
	        	case 9:
	        		letter="\u03AE";
	        		id=R.id.b10;
	        		break;
	        	case 10:
	        		letter="\u03B8";
	        		id=R.id.b11;
	        		break;
	        	case 11:
	        		letter="\u03B9";
	        		id=R.id.b12;
	        		break;
	        	case 12:
	        		letter="\u03AF";
	        		id=R.id.b13;
	        		break;
	        	case 13:
	        		letter="\u03CA";
	        		id=R.id.b14;
	        		break;
	        	case 14:
	        		letter="\u03BA";
	        		id=R.id.b15;
	        		break;
	        	case 15:
	        		letter="\u03BB";
	        		id=R.id.b16;
	        		break;
	        	case 16:
	        		letter="\u03BC";
	        		id=R.id.b17;
	        		break;
	        	case 17:
	        		letter="\u03BD";
	        		id=R.id.b18;
	        		break;
	        	case 18:
	        		letter="\u03BE";
	        		id=R.id.b19;
	        		break;
	        	case 19:
	        		letter="\u03BF";
	        		id=R.id.b20;
	        		break;
	        	case 20:
	        		letter="\u03CC";
	        		id=R.id.b21;
	        		break;
	        	case 21:
	        		letter="\u03C0";
	        		id=R.id.b22;
	        		break;
	        	case 22:
	        		letter="\u03C1";
	        		id=R.id.b23;
	        		break;
	        	case 23:
	        		// This key is the only one whose label has two characters, so check cannot
	        		// match it by equality and handles index 23 separately.
	        		letter="\u03C3\u03C2";
	        		id=R.id.b24;
	        		break;
	        	case 24:
	        		letter="\u03C4";
	        		id=R.id.b25;
	        		break;
	        	case 25:
	        		letter="\u03C5";
	        		id=R.id.b26;
	        		break;
	        	case 26:
	        		letter="\u03CD";
	        		id=R.id.b27;
	        		break;
	        	case 27:
	        		letter="\u03C6";
	        		id=R.id.b28;
	        		break;
	        	case 28:
	        		letter="\u03C7";
	        		id=R.id.b29;
	        		break;
	        	case 29:
	        		letter="\u03C8";
	        		id=R.id.b30;
	        		break;
	        	case 30:
	        		letter="\u03C9";
	        		id=R.id.b31;
	        		break;
	        	case 31:
	        		letter="\u03CE";
	        		id=R.id.b32;
	        		break;
	        	default:
	        		letter="";
			}
    	
			keys[i]=(Button)findViewById(id);
			keys[i].setText(letter);
			keys[i].setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
					// letter and index are final copies so that the anonymous listener can capture
					// them; each button passes its own pair.
					check(letter, index);
				}
			});
		}
		gameTable=(TableLayout)findViewById(R.id.gameTable);
		
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		width = d.getWidth();
		height=d.getHeight();
		
		// Sizes are pixel fractions of the display width; for a 720 px width this gives 50.4 px
		// answer text, 43.2 px key text and 36 px score text.
		answerL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.07f);
		for(int i=0; i<keys.length; i++){
			keys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		}
		// New LayoutParams replace those from the layout file along with their rules. The lines
		// after the sizing therefore chain tick, rightL and cross to the left of wrongL, and give
		// tick and cross the top margin of rightL so the row lines up.
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f), (int)(width*0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f), (int)(width*0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
    	((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
    	((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
    	((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());
    	((RelativeLayout.LayoutParams) tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);
    	((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);
		
		// Entry animation for the first round, matching the one viewsOn plays for later rounds.
		TranslateAnimation right=new TranslateAnimation(width*2, 0, 0, 0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);
		
		TranslateAnimation above=new TranslateAnimation(0, 0, 0-height, 0);
		above.setDuration(animTim);
		tickbox.startAnimation(above);
		gameBack.startAnimation(above);
		
		TranslateAnimation below=new TranslateAnimation(0, 0, height*2, 0);
		below.setDuration(animTim);
		for(Button b: keys){
			b.startAnimation(below);	
		}
		
		
		loadQuestion();
	}
	
	/**
	 * Each array entry must contain "---". The part before it starts with the word on its first
	 * line, and its remaining lines plus the part after "---" form the answer text. Entries whose
	 * word is longer than 15 characters are redrawn at random, so at least one entry must fit.
	 */
	private void loadQuestion() {
		int indexNo;
		
		String questions[]=getResources().getStringArray(R.array.hangman);
				
		indexNo=random.nextInt(questions.length);
		question=questions[indexNo].split("---")[0].toLowerCase();
		// If the part before "---" has no newline, indexOf returns -1 and substring throws.
		question=question.substring(0, question.indexOf("\n"));
		
		while(question.length()>15){
			indexNo=random.nextInt(questions.length);
			question=questions[indexNo].split("---")[0].toLowerCase();
			question=question.substring(0, question.indexOf("\n"));
		}
		
		answerL.setVisibility(TextView.INVISIBLE);
		// The newline index is taken from the whole entry, which matches the split part because
		// that part is a prefix of it. The answer text stays hidden until win or lose shows it.
		answerL.setText(questions[indexNo].split("---")[0].substring(questions[indexNo].indexOf("\n")+1)+"\n"+"\n"+questions[indexNo].split("---")[1]);
		
		gameChars=question.toCharArray();
		
		gameLabels=new ArrayList<TextView>();
		gameCs=new ArrayList<Character>();
		
		TableRow tr=new TableRow(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT);
		lp.setMargins(3, 0, 3, 0);
		tr.setLayoutParams(lp);

		// Builds one label per character. For the word "ab c" there are four labels, but only a, b
		// and c go into gameCs and gameLabels, so the space is shown as it is and never has to be
		// guessed.
		for(char c: gameChars){
			TextView t=new TextView(this);
			
			if(!Character.isWhitespace(c)){
				t.setText(" _ ");
				gameLabels.add(t);
				gameCs.add(c);
			}else{
				t.setText(c+"");
			}
			
			t.setTextColor(Color.WHITE);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			t.setGravity(Gravity.CENTER);
			// The pixel size set last is the one in effect, so the word scales with the screen
			// width like the keys.
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
			
			tr.addView(t);
		}
		gameTable.addView(tr);
		
		
	}

	/**
	 * Reveals every position matching the pressed key, then either counts the round as won or
	 * lost, or schedules the neutral background to return 500 ms later. All keys stay unclickable
	 * until mHide runs, so a second tap cannot arrive during the animation.
	 */
	private void check(String key, int keyIndex) {
		boolean isthere=false;
		int counter=0;
		// counter follows the position in gameCs, which is also the index of the matching label in
		// gameLabels.
		for(Character c: gameCs){
			// the combined sigma key reveals both sigma forms
			if(keyIndex==23){
				if(c.toString().equals("\u03C3")){
					isthere=true;
					gameLabels.get(counter).setText(" "+"\u03C3"+" ");
				}else if(c.toString().equals("\u03C2")){
					isthere=true;
					gameLabels.get(counter).setText(" "+"\u03C2"+" ");
				}
			}else if(c.toString().equals(key)){
				isthere=true;
				gameLabels.get(counter).setText(" "+key+" ");
			}
			counter++;
		}
		
		// A hit tints both panels green, keeping their padding as in mAnswer.
		if(isthere==true){
			int gbleft=gameBack.getPaddingLeft();
        	int gbright=gameBack.getPaddingRight();
        	int gbtop=gameBack.getPaddingTop();
        	int gbbottom=gameBack.getPaddingBottom();
        	int gtleft=gameTable.getPaddingLeft();
        	int gtright=gameTable.getPaddingRight();
        	int gttop=gameTable.getPaddingTop();
        	int gtbottom=gameTable.getPaddingBottom();
        	
        	gameBack.setBackgroundResource(R.layout.roundedgreen);
        	gameTable.setBackgroundResource(R.layout.rounded2green);
        	
        	gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
        	gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
        	
        	TranslateAnimation below=new TranslateAnimation(0, 0, 0, height*2);
    		below.setDuration(600);
    		// The pressed key slides down for 600 ms, and mHide makes it invisible at 500 ms.
    		keys[keyIndex].startAnimation(below);
    		
    		keyHide=keys[keyIndex];
    		for(Button b: keys){
    			b.setClickable(false);	
    		}
    		
    		Timer timer = new Timer();
		    timer.schedule(new TimerTask() {          
			      @Override
			      public void run() {
			          mHandler.post(mHide);
			          timer.cancel();
			      }
		    }, 500);
    		
    		boolean finished=true;
    		
    		// The word is complete only when no label still shows the blank " _ " text.
    		for(TextView view: gameLabels){
    			if(view.getText().toString().equals(" _ ")){
    				finished=false;
    			}
    		}
    		
    		if(finished){
    			win();
    			right++;	
        		rightL.setText(Integer.toString(right));
    		}else{
			
    		Timer mAnswerTimer = new Timer();
	    	try{
	    		mAnswerTimer.schedule(new TimerTask() {          
		          @Override
			      public void run() {
			          mHandler.post(mAnswer);
			          mAnswerTimer.cancel();
		          }
	    		}, 500);
		    }catch(IllegalStateException e){
		    	
		    }
    		}
		}else{
			// A miss tints both panels red and moves the drawing to its next stage.
			int gbleft=gameBack.getPaddingLeft();
        	int gbright=gameBack.getPaddingRight();
        	int gbtop=gameBack.getPaddingTop();
        	int gbbottom=gameBack.getPaddingBottom();
        	int gtleft=gameTable.getPaddingLeft();
        	int gtright=gameTable.getPaddingRight();
        	int gttop=gameTable.getPaddingTop();
        	int gtbottom=gameTable.getPaddingBottom();
        	
        	gameBack.setBackgroundResource(R.layout.roundedred);
        	gameTable.setBackgroundResource(R.layout.rounded2red);
        	
        	gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
        	gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
			
			// Post-increment shows stage gameCounter and then counts the miss; the first miss
			// shows gameDraw[0] and leaves gameCounter at 1.
			game.setImageDrawable(getResources().getDrawable(gameDraw[gameCounter++]));
			
			TranslateAnimation below=new TranslateAnimation(0, 0, 0, height*2);
    		below.setDuration(600);
    		keys[keyIndex].startAnimation(below);
    		
    		keyHide=keys[keyIndex];
    		for(Button b: keys){
    			b.setClickable(false);	
    		}
    		
    		Timer timer = new Timer();
		    timer.schedule(new TimerTask() {          
			      @Override
			      public void run() {
			          mHandler.post(mHide);
			          timer.cancel();
			      }
		    }, 500);
			
			// The counter is reset to zero only in viewsOn when the next round is loaded.
			if(gameCounter==gameDraw.length){
				// Reached on the sixth miss, when gameDraw[5] has been shown and gameCounter has
				// become 6.
				lose();
				wrong++;
				wrongL.setText(Integer.toString(wrong));
			}else{
				Timer mAnswerTimer = new Timer();
				try{
		    		mAnswerTimer.schedule(new TimerTask() {          
			          @Override
				      public void run() {
				          mHandler.post(mAnswer);
				          mAnswerTimer.cancel();
			          }
		    		}, 500);
			    }catch(IllegalStateException e){
			    	
			    }
			}
		}
	}

	/**
	 * Ends a won round: it slides in the answer text, moves the remaining keys out and hides them
	 * at 700 ms, restores the neutral backgrounds, pops the tick, plays the success sound and
	 * restarts after 3500 ms.
	 */
	private void win() {
		
		TranslateAnimation right=new TranslateAnimation(width*2, 0, 0, 0);
		right.setDuration(animTim);
		answerL.startAnimation(right);
		answerL.setVisibility(TextView.VISIBLE);
    	
    	TranslateAnimation below=new TranslateAnimation(0, 0, 0, height*2);
		below.setDuration(animTim);
		for(Button b: keys){
			if(b.getVisibility()==Button.VISIBLE){
				b.startAnimation(below);	
			}
		}
		
		Timer hideTimer = new Timer();
	    hideTimer.schedule(new TimerTask() {          
	      @Override
	      public void run() {
	          mHandler.post(mHideAll);
	          hideTimer.cancel();
	      }
	    }, animTim-100);
	    
	    int gbleft=gameBack.getPaddingLeft();
    	int gbright=gameBack.getPaddingRight();
    	int gbtop=gameBack.getPaddingTop();
    	int gbbottom=gameBack.getPaddingBottom();
    	int gtleft=gameTable.getPaddingLeft();
    	int gtright=gameTable.getPaddingRight();
    	int gttop=gameTable.getPaddingTop();
    	int gtbottom=gameTable.getPaddingBottom();
    	
    	gameBack.setBackgroundResource(R.layout.rounded);
    	gameTable.setBackgroundResource(R.layout.rounded2);
    	
    	gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
    	gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
    	
	    // growAnswer reads growView, so it has to be set before the call.
	    growView=tick;
	    growAnswer();
	    try{
	    	yes.start();
	    }catch(Exception e){
	    	
	    }
	    
	    // The restart timer starts from the end of win, so the next round begins about 3.5 s after
	    // the last correct tap.
	    Timer restartTimer = new Timer();
	    restartTimer.schedule(new TimerTask() {          
		      @Override
		      public void run() {
		          mHandler.post(mRestart);
		          restartTimer.cancel();
		      }
		}, 3500);
	}

	/**
	 * Ends a lost round like win does, but first fills in every blank from gameCs and then pops
	 * the cross and plays the other sound.
	 */
	private void lose() {

    	TranslateAnimation right=new TranslateAnimation(width*2, 0, 0, 0);
		right.setDuration(animTim);
		answerL.startAnimation(right);
		answerL.setVisibility(TextView.VISIBLE);
		int answerCount=0;
		// answerCount walks gameCs in step with gameLabels, which works because both lists were
		// filled together in loadQuestion.
		for(TextView t: gameLabels){
			t.setText(" "+gameCs.get(answerCount++).toString()+" ");
		}
    	
    	TranslateAnimation below=new TranslateAnimation(0, 0, 0, height*2);
		below.setDuration(animTim);
		for(Button b: keys){
			if(b.getVisibility()==Button.VISIBLE){
				b.startAnimation(below);	
			}
		}
		
		Timer hideTimer = new Timer();
	    hideTimer.schedule(new TimerTask() {          
	      @Override
	      public void run() {
	          mHandler.post(mHideAll);
	          hideTimer.cancel();
	      }
	    }, animTim-100);
	    
	    int gbleft=gameBack.getPaddingLeft();
    	int gbright=gameBack.getPaddingRight();
    	int gbtop=gameBack.getPaddingTop();
    	int gbbottom=gameBack.getPaddingBottom();
    	int gtleft=gameTable.getPaddingLeft();
    	int gtright=gameTable.getPaddingRight();
    	int gttop=gameTable.getPaddingTop();
    	int gtbottom=gameTable.getPaddingBottom();
    	
    	gameBack.setBackgroundResource(R.layout.rounded);
    	gameTable.setBackgroundResource(R.layout.rounded2);
    	
    	gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
    	gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
    	
	    growView=cross;
	    growAnswer();
	    try{
	    	no.start();
	    }catch(Exception e){
	    	
	    }
	    Timer restartTimer = new Timer();
	    restartTimer.schedule(new TimerTask() {          
		      @Override
		      public void run() {
		          mHandler.post(mRestart);
		          restartTimer.cancel();
		      }
		}, 3500);
	}
	
	/**
	 * Releases both media players when the activity is destroyed; either one may be null if
	 * creating it failed.
	 */
	@Override
	public void onDestroy(){
		if(yes!=null){
			yes.release();
		}
		if(no!=null){
			no.release();
		}
		super.onDestroy();
	}
	
	
}
