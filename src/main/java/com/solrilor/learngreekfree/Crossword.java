/*
 * Runs a Greek crossword game: a background thread builds a random 10×10 grid from the
 * "---"-separated word and clue entries of R.array.hangman, and the UI thread then shows the
 * filled cells, numbers and clues. The data array holds the solution letters, "-" marking an empty
 * cell, and keys holds the matching cell views, both indexed [row][column]. Tapping a cell selects
 * it and slides in an on-screen Greek keyboard; every key press writes a letter and rechecks the
 * whole grid against data. The prev and next buttons step through answersList, which holds one
 * [direction, number, clue] entry per placed word.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Crossword extends Activity
{
	
	LinearLayout hintback;
	
	TextView hinttext1,hinttext2;
	
	MediaPlayer yes,no;
	
	FrameLayout inputback;
	
	Button done;
	
	List<String> questions;
	List<String> alphabet;
	
	ArrayList<String> questionsList;
	
	/**
	 * Solution grid: each cell is one lowercase letter or "-" for empty; loadQuestion resets it,
	 * and addWord is the only method that writes letters into it.
	 */
	String data[][]=new String[10][10];
	
	ArrayList<CrosswordText> display;
	ArrayList<Object> answersList;
	
	Animation animationFadeIn,animationFadeOut;
	
    final Handler handler = new Handler();
    
    Random random=new Random();
    
    private Drawable getdrawable(int pic,int sze){
    	Drawable d=getResources().getDrawable(pic);
    	int x,y;
    	
    	x=d.getIntrinsicWidth();
    	y=d.getIntrinsicHeight();
    	
    	if (x>sze){
    		x=d.getIntrinsicWidth()/sze;
    		y=d.getIntrinsicWidth()/sze;
    	}
    	
    	d.setBounds(0,0,d.getIntrinsicWidth()/x,d.getIntrinsicHeight()/y);
    	return d;
    }
    
    int animTim=800;
    
    TableLayout keyboard,table;
    
    /**
     * Cell views laid out in the crossword layout as b1..b100; keys[i][j] is view "b" + (i*10 + j
     * + 1), so keys[2][3] is b24.
     */
    CrosswordText keys[][]=new CrosswordText[10][10];
    
    Button prev,next,showanswers;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crossword);
		
		r=new Random();
		
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setTitle("   "+getIntent().getExtras().getString("NAME"));
		
        yes=MediaPlayer.create(this, R.raw.yes);
        no=MediaPlayer.create(this, R.raw.no);
		
		inputback=(FrameLayout)findViewById(R.id.inputback);
		
		hinttext1=(TextView)findViewById(R.id.hinttext1);
		hinttext2=(TextView)findViewById(R.id.hinttext2);
		
		showanswers=(Button)findViewById(R.id.showanswers);
		showanswers.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{ no.start(); }catch(Exception ex){}
				for (int i=0;i<10;i++){
					for (int j=0;j<10;j++){
						// Only cells that are part of a word are revealed; a wrong or empty entry
						// turns red before the right letter replaces it, a matching one stays
						// white.
						if (!data[i][j].equals("-")){
							keys[i][j].setEnabled(false);
							if (!data[i][j].equals(keys[i][j].getText().toString())){
								keys[i][j].setBackgroundColor(Color.RED);
							}
							else{
								keys[i][j].setBackgroundColor(Color.WHITE);
							}
							keys[i][j].setText(data[i][j]);
						}
					}
				}
				bottomOff();
			}
		});
		
		prev=(Button)findViewById(R.id.previous);
		next=(Button)findViewById(R.id.next);
		
		prev.setText("<<");
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hints wrap around at both ends, so with 8 entries "<<" on entry 0 goes to entry
				// 7, and ">>" on entry 7 goes back to 0.
				if (hintshown==0){
					hintshown=answersList.size()-1;
				}
				else{ hintshown--; }
				setHintText();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (hintshown==answersList.size()-1){
					hintshown=0;
				}
				else{ hintshown++; }
				setHintText();
			}			
		});
		
		hintback=(LinearLayout)findViewById(R.id.hintback);
		
		keyboard=(TableLayout)findViewById(R.id.keyboard);
		table=(TableLayout)findViewById(R.id.table);
		
		
		done=(Button)findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
		
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		
		
		questions = Arrays.asList(getResources().getStringArray(R.array.hangman));
		String[] letters = new String[]{"α","ά","β","γ","δ","ε","έ","ζ","η","ή","θ","ι","ί","ϊ","κ","λ","μ","ν","ξ","ο","ό","π","ρ",
				"σ","ς","τ","υ","ύ","φ","χ","ψ","ω","ώ"};
		
		alphabet=Arrays.asList(letters);
		
		int counter=1;
		
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				int id=0;
				String code="b"+counter;
				// The view id is resolved from its resource name at runtime, so the layout must
				// define every id b1..b100 or findViewById returns null and the following call
				// fails.
				id=getResources().getIdentifier(code, "id", 
				        "com.solrilor.learngreekfree");
				keys[i][j]=(CrosswordText) findViewById(id);
				keys[i][j].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						CrosswordText t=(CrosswordText) v;
						// Empty cells are disabled once a puzzle is shown and every cell is
						// disabled after a reveal or a win, so taps on them do nothing.
						if (t.isEnabled()){
							if (selectedText!=null){
								selectedText.setBackgroundColor(Color.WHITE);
							}
							selectedText=t;
							selectedText.setBackgroundColor(Color.rgb(255, 165, 0));
							
							if (!keyboardShown){
								keyboardShown=true;
								
								shift=0;
								int[] loc=new int[2];
								selectedText.getLocationOnScreen(loc);
								// If the bottom of the tapped cell would fall under the keyboard,
								// the table is moved up so that the cell ends half a cell height
								// above the keyboard. Example: display 800, keyboard 300, cell top
								// 600 and height 40 gives 640 > 500, so shift = 800 - 300 - 640 -
								// 20 = -160.
								if (loc[1]+selectedText.getHeight()>getWindowManager().getDefaultDisplay().getHeight()-keyboard.getHeight()){
									shift=getWindowManager().getDefaultDisplay().getHeight()-keyboard.getHeight()-(loc[1]+selectedText.getHeight())-(selectedText.getHeight()/2);
								}
								// The keyboard is first parked at the bottom edge of inputback and
								// then animated up by its own height; done() reverses both moves,
								// using the same shift.
								keyboard.setY(inputback.getHeight());
								keyboard.setVisibility(View.VISIBLE);

								prev.setClickable(false);
								next.setClickable(false);
								
								showanswers.setClickable(false);
								
								TranslateAnimation anim = new TranslateAnimation(0, 0, 0,shift);
								anim.setDuration(300);
								// The listener is given the view and the final offset of the move,
								// so what happens once the animation ends is decided there and not
								// in this class.
								MyAnimationListener listener=new MyAnimationListener(table,(int)shift,Crossword.this);
								anim.setAnimationListener(listener);
								anim.setFillEnabled(true);
								table.startAnimation(anim);
								
								// Prev, next and show-answers stay unclickable while the keyboard
								// is open, and done() makes them clickable again.
								anim = new TranslateAnimation(0, 0, 0, 0-keyboard.getHeight());
								anim.setFillEnabled(true);
								anim.setDuration(400);
								listener=new MyAnimationListener(keyboard,0-keyboard.getHeight(),Crossword.this);
								anim.setAnimationListener(listener);
								keyboard.startAnimation(anim);
								
							}
						}						
					}
				});	
				// Cells keep their space in the table but stay hidden until the generated grid is
				// shown.
				keys[i][j].setVisibility(View.INVISIBLE);
				counter++;
			}
		}
		
		// One button per key on the on-screen keyboard; the switch below gives each of the 32
		// buttons its letter, in the same order as the letters list except that σ and ς share the
		// single key "σς".
		buttons=new Button[32];
		
		for (int i=0;i<buttons.length;i++){
			int id=0;
			String text="";
			switch(i){
				case 0:
					text="α";
					id=R.id.button1;
					break;
				case 1:
					text="ά";
					id=R.id.button2;
					break;
				case 2:
					text="β";
					id=R.id.button3;
					break;
				case 3:
					text="γ";
					id=R.id.button4;
					break;
				case 4:
					text="δ";
					id=R.id.button5;
					break;
				case 5:
					text="ε";
					id=R.id.button6;
					break;
				case 6:
					text="έ";
					id=R.id.button7;
					break;
				case 7:
					text="ζ";
					id=R.id.button8;
					break;
				case 8:
					text="η";
					id=R.id.button9;
					break;
				case 9:
					text="ή";
					id=R.id.button10;
					break;
				case 10:
					text="θ";
					id=R.id.button11;
					break;
				case 11:
					text="ι";
					id=R.id.button12;
					break;
				case 12:
					text="ί";
					id=R.id.button13;
					break;
				case 13:
					text="ϊ";
					id=R.id.button14;
					break;
				case 14:
					text="κ";
					id=R.id.button15;
					break;
				case 15:
					text="λ";
					id=R.id.button16;
					break;
				case 16:
					text="μ";
					id=R.id.button17;
					break;
				case 17:
					text="ν";
					id=R.id.button18;
					break;
				case 18:
					text="ξ";
					id=R.id.button19;
					break;
				case 19:
					text="ο";
					id=R.id.button20;
					break;
				case 20:
					text="ό";
					id=R.id.button21;
					break;
				case 21:
					text="π";
					id=R.id.button22;
					break;
				case 22:
					text="ρ";
					id=R.id.button23;
					break;
				case 23:
					text="σς";
					id=R.id.button24;
					break;
				case 24:
					text="τ";
					id=R.id.button25;
					break;
				case 25:
					text="υ";
					id=R.id.button26;
					break;
				case 26:
					text="ύ";
					id=R.id.button27;
					break;
				case 27:
					text="φ";
					id=R.id.button28;
					break;
				case 28:
					text="χ";
					id=R.id.button29;
					break;
				case 29:
					text="ψ";
					id=R.id.button30;
					break;
				case 30:
					text="ω";
					id=R.id.button31;
					break;
				case 31:
					text="ώ";
					id=R.id.button32;
					break;
			}
			buttons[i]=(Button)findViewById(id);
			buttons[i].setText(text);
			buttons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The shared sigma key writes final ς only where the solution cell holds ς and
					// writes σ everywhere else. The loop finds the row and column of the selected
					// cell by comparing view identity against every entry in keys.
					if (((Button)v).getText().toString().equals("σς")){
						int xvalue=-1,yvalue=-1;
						for (int i=0;i<10;i++){
							for (int j=0;j<10;j++){
								if (selectedText==keys[i][j]){ xvalue=i; yvalue=j; }
							}
						}
						if (data[xvalue][yvalue].equals("ς")){
							selectedText.setText("ς");
						}
						else{
							selectedText.setText("σ");
						}
					}
					else{
						selectedText.setText(((Button)v).getText().toString());
					}
					
					// After every key press the whole grid is compared with data; the puzzle
					// counts as solved only when every non-"-" cell shows exactly its solution
					// letter.
					boolean good=true;
					for (int i=0;i<10;i++){
						for (int j=0;j<10;j++){
							if (!data[i][j].equals("-")){
								if (!data[i][j].equals(keys[i][j].getText().toString())){
									good=false;
								}
							}
						}
					}
					if (good){
						if (keyboardShown){
							done();
						}
						try{ yes.start(); }catch(Exception ex){}
						
						// The Timer runs its task on its own thread, so the dialog is posted
						// through mHandler, which was created on the UI thread, and it appears
						// about one second after the win sound starts.
						Timer timer2 = new Timer();
						timer2.schedule(new TimerTask(){
							public void run(){
								mHandler.post(showAlert);
								timer2.cancel();
							}; 

						}, 1000);
						bottomOff();
						for (int i=0;i<10;i++){
							for (int j=0;j<10;j++){
								keys[i][j].setBackgroundColor(Color.GREEN);
								keys[i][j].setEnabled(false);
							}
						}
					}
				}				
			});
		}
		
		// Text sizes below scale with the display width; at width 480, for example, grid letters
		// get 480 × 0.055 = 26.4 px and keyboard keys 28.8 px.
		width=getWindowManager().getDefaultDisplay().getWidth();
		height=getWindowManager().getDefaultDisplay().getHeight();
		
		showanswers.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.045F);
		hintback.setY(showanswers.getTextSize()*-3);
		
		prev.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.07F);
		next.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.07F);
		
		hinttext1.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.04F);
		hinttext2.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.055F);

		
		// These stay unclickable until the generated puzzle is shown, because answersList is still
		// empty and setHintText would have no entry to read.
		prev.setClickable(false);
		next.setClickable(false);
		
		showanswers.setClickable(false);
		
		done.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.06F);
		
		for (int i=0;i<buttons.length;i++){
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.06F);
		}
		
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				keys[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.055F);
			}
		}
		
		// Generation runs on a worker thread, so it starts here and the "Loading" label added
		// below stays visible until that thread fades it out.
		loadQuestion();
		
		loading=new TextView(this);
		loading.setText("Loading");
		loading.setTextColor(Color.WHITE);
		loading.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width, height);
		params.topMargin=height/4;
		loading.setLayoutParams(params);
		loading.setWidth(width);
		loading.setY(0);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.12F);
		inputback.addView(loading);
		  
		// The table and the loading label slide in from two screen widths to the right, while the
		// hint bar and the show-answers button rise from half a screen height below.
		TranslateAnimation anim = new TranslateAnimation(width*2, 0, 0, 0);
		anim.setDuration(animTim);
		table.startAnimation(anim);
		loading.startAnimation(anim);
		
		anim = new TranslateAnimation(0, 0, (height/2), 0);
		anim.setDuration(animTim);
		hintback.startAnimation(anim);
		showanswers.startAnimation(anim);

		
		keyboard.setVisibility(View.INVISIBLE);
	}
    
    /**
     * Puts the game in its finished state: it disables hint navigation and the show-answers
     * button, then slides their bar down by half the screen height, and setFillAfter keeps it
     * there once the animation ends.
     */
    private void bottomOff(){
    	prev.setEnabled(false);
    	next.setEnabled(false);
    	showanswers.setEnabled(false);
		
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (height/2));
		anim.setDuration(animTim);
		anim.setFillAfter(true);
		hintback.startAnimation(anim);
		showanswers.startAnimation(anim);
    }
    
    /**
     * Shows a translucent, untitled dialog built from R.layout.alert; its dismiss button also
     * closes the activity, so after a win the player leaves the screen.
     */
    public void customDiag(String headline,String text){
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);

		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText(headline);
		TextView textview=(TextView)dialog.findViewById(R.id.text);
		textview.setText(text);

		Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});

		dialog.show();
	}
    
    /**
     * Closes the keyboard: it hides it right away, turns the hint and show-answers buttons back
     * on, and runs the opening animations in reverse, moving the table by -shift and the keyboard
     * down by its height.
     */
    private void done(){
		keyboard.setVisibility(View.INVISIBLE);
		
		prev.setClickable(true);
		next.setClickable(true);
		
		showanswers.setClickable(true);
		
		keyboardShown=false;
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0-shift);
		anim.setFillEnabled(true);
		anim.setDuration(300);
		MyAnimationListener listener=new MyAnimationListener(table,(int)(0-shift),this);
		anim.setAnimationListener(listener);
		table.startAnimation(anim);
		
		anim = new TranslateAnimation(0, 0, 0, keyboard.getHeight());
		anim.setFillEnabled(true);
		anim.setDuration(400);
		listener=new MyAnimationListener(keyboard,keyboard.getHeight(),this);
		anim.setAnimationListener(listener);
		keyboard.startAnimation(anim);
    }
    
	/**
	 * Clears the grid and both lists, then builds a new puzzle on a worker thread. First it places
	 * one word of 5 to 7 letters at a random cell and direction, then it tries up to 12 more words
	 * that each cross a letter already in the grid. If the puzzle ends with 6 or fewer words, it
	 * starts over on the UI thread.
	 */
	private void loadQuestion()
	{
		finished=false;
				
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				// "-" in a cell's number marks it as unnumbered; once the puzzle is shown, such
				// cells get an empty string instead.
				keys[i][j].setNumber("-");
				keys[i][j].setVisibility(View.INVISIBLE);
				data[i][j]="-";
			}
		}
		
		questionsList=new ArrayList<String>();
		answersList=new ArrayList<Object>();
		
		// "east" grows along the first index (down the rows) and "south" along the second (across
		// the columns); setHintText turns them into "down" and "across".
		final String[] direction={"east","south"};
		
		new Thread(){
			public void run(){
				// attempt budget shared by all follow-up words
				int count=0;
				boolean done=false;
				
				random.nextInt(10);
				random.nextInt(10);
				
				int wordcount=0;
				
				while (!done){
					int x=random.nextInt(10);
					int y=random.nextInt(10); 
					ArrayList<String> wordarray=getWord("","");
					String word=wordarray.get(0);
					String answer=wordarray.get(1);
					// The first word must be at least 5 letters, and getWord caps words at 7, so
					// the seed word is 5 to 7 letters long; an empty result means getWord found no
					// valid entry and the loop asks again.
					while (word.equals("") || word.length()<5){
						wordarray=getWord("","");
						word=wordarray.get(0);
						answer=wordarray.get(1);
					}
					int pick=random.nextInt(2);
					String dir=direction[pick];
					
					// letterpos -1 means no cell may already hold a letter; this loop repeats
					// until the word fits from the random start cell.
					boolean result=addWord(word,x,y,dir,-1);
					
					if (result){
						keys[x][y].setNumber(String.valueOf(wordcount+1));
						// Each entry is [direction, clue number, clue text]; setHintText reads the
						// three parts in that order.
						answersList.add(new ArrayList<Object>(Arrays.asList(dir,wordcount+1,answer)));
						wordcount++;
						done=true;
					}
				}
				
				for (int i=0;i<12;i++){
					done=false;
					while (!done && count<400){
						count++;
						// selectLetter always finds a cell here because the first phase put at
						// least one word in the grid.
						ArrayList<Object> ar=selectLetter();
						int pick=random.nextInt(2);
						String dir=direction[pick];
						
						ArrayList<String> wordarray=getWord("yes",(String)ar.get(2));
						String word=wordarray.get(0);
						String answer=wordarray.get(1);
						// getWord returns "" when 300 draws produced no word containing the chosen
						// letter, so another grid letter is tried.
						while (word.equals("")){
							ar=selectLetter();
							wordarray=getWord("yes",(String)ar.get(2));
							word=wordarray.get(0);
							answer=wordarray.get(1);
						}
						
						// The first position in the word holding the chosen letter is used as the
						// crossing point, so the crossing cell already contains that same letter.
						int letterpos=getPos((String)ar.get(2),word);
						
						int[] doablearray=isdoable(dir,letterpos,word,ar);
						
						if (doablearray[2]==1){
							done=addWord(word,doablearray[0],doablearray[1],dir,letterpos);
						}
						
						if (done){
							int x=doablearray[0];
							int y=doablearray[1];
							
							// A word whose start cell already carries a number shares that number,
							// so an across and a down word can both be listed as, say, clue 3.
							if (keys[x][y].getNumber().equals("-")){
								keys[x][y].setNumber(String.valueOf(wordcount+1));
								answersList.add(new ArrayList<Object>(Arrays.asList(dir,wordcount+1,answer)));
								wordcount++;
							}
							else{
								answersList.add(new ArrayList<Object>(Arrays.asList(dir,Integer.valueOf(keys[x][y].getNumber()),answer)));
							}
						}
					}
				}
				
				// The first word plus at least six crossing words are needed; otherwise the grid
				// is rebuilt from scratch.
				if (answersList.size()<=6){
					runOnUiThread(new Runnable() {
						public void run() {
							loadQuestion();
						}
					});
				}
				else{
					runOnUiThread(new Runnable() {
						public void run() {
							// Building the puzzle view touches the cells, so it runs back on the
							// UI thread: letter cells are blanked, shown and faded in, and empty
							// cells lose their background and are disabled.
							display=new ArrayList<CrosswordText>();
							for (int i=0;i<10;i++){
								for (int j=0;j<10;j++){
									if (keys[i][j].getNumber().equals("-")){
										keys[i][j].setNumber("");										
									}									
									if (!data[i][j].equals("-")){ 
										keys[i][j].setBackgroundColor(Color.WHITE);
										keys[i][j].setVisibility(View.VISIBLE);
										keys[i][j].startAnimation(animationFadeIn);
										display.add(keys[i][j]);
										keys[i][j].setText("");
									}
									else{
										keys[i][j].setBackgroundResource(0);
										keys[i][j].setEnabled(false);
									}
								}
							}
							
							hintshown=0;
							setHintText();
							
							hinttext1.startAnimation(animationFadeIn);
							hinttext2.startAnimation(animationFadeIn);
							
							next.setClickable(true);
							prev.setClickable(true);
							
							showanswers.setClickable(true);
							
							loading.startAnimation(animationFadeOut);
						}
					});
				}				
			}
		}.start();
	}
	
	/**
	 * Reads the [direction, number, clue] entry at hintshown and shows, for example, "3 down"
	 * above the clue text; hintshown must lie between 0 and answersList.size()-1.
	 */
	private void setHintText(){
		String dir=(String)((ArrayList)answersList.get(hintshown)).get(0);
		if (dir.equals("east")){
			dir="down";
		}
		else if (dir.equals("south")){
			dir="across";
		}
		hinttext1.setText(((ArrayList)answersList.get(hintshown)).get(1).toString()+" "+dir);
		hinttext2.setText((String)((ArrayList)answersList.get(hintshown)).get(2));
	}
	
	/**
	 * Checks whether word can cross the grid letter at ar = [x, y, letter] when placed so that its
	 * letter at letterpos sits on that cell. Returns {startX, startY, 1} when it fits and 0 in the
	 * last slot when it does not. Example: letter at (4,6), letterpos 2, "east" gives startX = 2,
	 * so a 5-letter word takes rows 2 to 6 of column 6.
	 */
	private int[] isdoable(String dir,int letterpos,String word,ArrayList<Object> ar){
		boolean doable=true;
		int startX=(Integer)ar.get(0);
		int startY=(Integer)ar.get(1);
		if (dir.equals("east")){
			startX=startX-letterpos;
			
			// The whole word must stay inside rows 0 to 9; a 6-letter word starting at row 5 would
			// need row 10 and is refused.
			if (startX<0 || word.length()-1+startX>9){
				doable=false;
			}
			
			if (doable){
				for (int i=0;i<word.length();i++){
					
					// Cells other than the crossing must be empty and have empty cells on both
					// sides, so the new word does not touch a parallel word; the cells just before
					// and after the word must also be empty, so it cannot run into another word.
					if (i!=letterpos){
						if (!data[startX+i][startY].equals("-")){
							doable=false;
						}
						if (i==0){
							if (startX-1>-1){
								if (!data[startX-1][startY].equals("-")){
									doable=false;
								}							
							}
						}
						else if (i==word.length()-1){
							if (word.length()+startX<10){
								if (!data[word.length()+startX][startY].equals("-")){
									doable=false;										
								}	
							}
						}
						
						if (startY-1>-1){
							if (!data[startX+i][startY-1].equals("-")){
								doable=false;										
							}							
						}
						if (startY+1<10){
							if (!data[startX+i][startY+1].equals("-")){
								doable=false;										
							}
						}
					}
					else{
						if (i==0){
							if (startX-1>-1){
								if (!data[startX-1][startY].equals("-")){
									doable=false;
								}							
							}
						}
						else if (i==word.length()-1){
							if (word.length()+startX<10){
								if (!data[word.length()+startX][startY].equals("-")){
									doable=false;										
								}	
							}
						}
					}
				}
			}
			
		}
		else if (dir.equals("south")){
			startY=startY-letterpos;
			
			// The same checks as the "east" case, with rows and columns swapped.
			if (startY<0 || word.length()-1+startY>9){
				doable=false;
			}	
			
			if (doable){
				for (int i=0;i<word.length();i++){
					
					if (i!=letterpos){
						if (!data[startX][startY+i].equals("-")){
							doable=false;
						}
						if (i==0){
							if (startY-1>-1){
								if (!data[startX][startY-1].equals("-")){
									doable=false;
								}							
							}
						}
						else if (i==word.length()-1){
							if (word.length()+startY<10){
								if (!data[startX][word.length()+startY].equals("-")){
									doable=false;										
								}	
							}
						}
						
						if (startX-1>-1){
							if (!data[startX-1][startY+i].equals("-")){
								doable=false;										
							}							
						}
						if (startX+1<10){
							if (!data[startX+1][startY+i].equals("-")){
								doable=false;										
							}
						}
					}
					else{
						if (i==0){
							if (startY-1>-1){
								if (!data[startX][startY-1].equals("-")){
									doable=false;
								}							
							}
						}
						else if (i==word.length()-1){
							if (word.length()+startY<10){
								if (!data[startX][word.length()+startY].equals("-")){
									doable=false;										
								}	
							}
						}
					}
				}
			}
			
		}
		int returnbool=0;
		if (doable){
			returnbool=1;
		}
		return new int[] { startX, startY, returnbool };
	}
	
	/**
	 * Returns the index of the first character equal to letter, or 0 if the word does not contain
	 * it.
	 */
	private int getPos(String letter,String word){ 
		for (int i=0;i<word.length();i++){
			if (word.substring(i,i+1).equals(letter)){
				return i;
			}
		}
		
		return 0;
	}
	
	Random r;
	
	/**
	 * Picks random cells until it finds one holding a letter and returns [x, y, letter]; it loops
	 * forever if the grid has no letters, so it is only called after a word has been placed.
	 */
	private ArrayList<Object> selectLetter(){
		int x,y;
		boolean good=false;
		String letter="";
		
		int[] pos=new int[2];
		
		while (!good){
			x=random.nextInt(10);
			y=random.nextInt(10);
			
			if (!data[x][y].equals("-")){
				letter=data[x][y];
				pos[0]=x;
				pos[1]=y;
				good=true;
			}
		}
		
		return new ArrayList<Object>(Arrays.asList(pos[0],pos[1],letter));
	}
	
	/**
	 * Writes qu into data starting at (xPos, yPos) in the given direction and records it in
	 * questionsList, so getWord will not pick it again. A cell that already holds a letter is
	 * allowed only at index letterpos, and -1 allows none.
	 */
	private boolean addWord(String qu,int xPos,int yPos,String direction,int letterpos){
		boolean done=false;
		
		String[] chars=new String[qu.length()];
		for (int i=0;i<qu.length();i++){
			chars[i]=qu.substring(i,i+1);
		}
		
		int ccount=chars.length;
		
		if (direction.equals("east")){
			// A word is written only if start plus length is at most 10, so a 5-letter word
			// starting at row 5 fills rows 5 to 9.
			if (xPos+ccount<=10){
				boolean clear=true;
				int x=xPos;
				int y=yPos;
				
				for (int c=0;c<chars.length;c++){
					if (!data[x++][y].equals("-")){
						if (c!=letterpos){
							clear=false;
						}
					}
				}
				
				if (clear){
					for (int c=0;c<chars.length;c++){
						data[xPos++][yPos]=chars[c];
					}
					done=true;
					questionsList.add(qu);
				}				
			}
		}
		else if (direction.equals("south")){
			if (yPos+ccount<=10){
				boolean clear=true;
				int x=xPos;
				int y=yPos;
				
				for (int c=0;c<chars.length;c++){
					if (!data[x][y++].equals("-")){
						if (c!=letterpos){
							clear=false;
						}
					}
				}
				
				if (clear){
					for (int c=0;c<chars.length;c++){
						data[xPos][yPos++]=chars[c];
					}
					done=true;
					questionsList.add(qu);
				}				
			}
		}
		
		return done;
	}
	
	/**
	 * Draws a random entry, keeping the text before "---" (first line only) as the word and the
	 * text after it as the clue. It redraws up to 300 times while the word contains a space, is
	 * longer than 7 letters, was used already, or fails the letter test. With match "yes" it also
	 * needs to contain the given letter. It returns "" as the word when the last draw still fails;
	 * callers treat "" as no word found.
	 */
	private ArrayList<String> getWord(String match,String letter){
    	int indexNo=random.nextInt(questions.size());
		String qu=questions.get(indexNo).split("---")[0].toLowerCase();
		
		if (qu.contains("\n")){
			qu=qu.substring(0, qu.indexOf("\n"));
		}
		
		String an=questions.get(indexNo).split("---")[1].toLowerCase();
		boolean good=true;
		String[] check=new String[qu.length()];
		for (int i=0;i<qu.length();i++){
			  check[i]=qu.substring(i,i+1);
			  // The word may only use letters from alphabet, which are all lowercase, so any other
			  // character, such as a letter outside the list, rules the entry out.
			  if (!alphabet.contains(check[i])){
				  good=false;
			  }
		}
		
		if (match.equals("yes")){
			good=false;
			check=new String[qu.length()];
			for (int i=0;i<qu.length();i++){
				  check[i]=qu.substring(i,i+1);
				  if (letter.equals(check[i])){
					  good=true;
				  }
			}			
		}
		
		int count=0;
		while ((qu.contains(" ") || qu.length()>7 || questionsList.contains(qu) || !good) && count<300){
			count++;
			indexNo=random.nextInt(questions.size());
			qu=questions.get(indexNo).split("---")[0].toLowerCase();
			
			if (qu.contains("\n")){
				qu=qu.substring(0, qu.indexOf("\n"));
			}
			
			an=questions.get(indexNo).split("---")[1].toLowerCase();
			good=true;
			check=new String[qu.length()];
			for (int i=0;i<qu.length();i++){
				  check[i]=qu.substring(i,i+1);
				  if (!alphabet.contains(check[i])){
					  good=false;
				  }
			}
			
			if (match.equals("yes")){
				good=false;
				check=new String[qu.length()];
				for (int i=0;i<qu.length();i++){
					  check[i]=qu.substring(i,i+1);
					  if (letter.equals(check[i])){
						  good=true;
					  }
				}			
			}
		}
		// The loop can end after 300 draws with an unsuitable word, so both tests are run once
		// more on the final draw.
		if (match.equals("yes")){
			good=false;
			check=new String[qu.length()];
			for (int i=0;i<qu.length();i++){
				  check[i]=qu.substring(i,i+1);
				  if (letter.equals(check[i])){
					  good=true;
				  }
			}	
			
			if (!good){ qu=""; }		
		}
		
		good=true;
		check=new String[qu.length()];
		for (int i=0;i<qu.length();i++){
			  check[i]=qu.substring(i,i+1);
			  if (!alphabet.contains(check[i])){
				  good=false;
			  }
		}	
		
		if (!good){ qu=""; }
		
		return new ArrayList<String>(Arrays.asList(qu,an));
	}
	
	
	/**
	 * Vertical offset applied to the table when the keyboard opens; it is zero or negative and is
	 * kept so that done() can move the table back by the same amount.
	 */
	float shift;
	
	int width;
	int height;
	
	/**
	 * The cell that currently receives keyboard input; it is highlighted orange, and the previous
	 * selection turns white again when another cell is chosen.
	 */
	CrosswordText selectedText;
	
    boolean keyboardShown;
    
    Button[] buttons;
    
    boolean finished;
    
    TextView loading;
    
    /**
     * Index into answersList of the clue being shown.
     */
    int hintshown;
		
	final Handler mHandler = new Handler();
	
	final Runnable hideKeyboard = new Runnable() { 
        public void run() { 
                keyboard.setY(keyboard.getHeight()/2);
        } 
    };
    
    final Runnable showAlert = new Runnable() { 
        public void run() { 
                customDiag("Congratulations!","You completed the crossword.\n");
        } 
    };
    
    /**
     * Releases both sound players when the activity is destroyed; either may be null if
     * MediaPlayer.create failed, hence the checks.
     */
    @Override
	public void onDestroy() {
		if (yes!=null) {
			yes.release();
		}
		if (no!=null) {
			no.release();
		}
		super.onDestroy();
	};
}
