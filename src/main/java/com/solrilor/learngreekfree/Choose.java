/*
 * A picture quiz screen: a word is shown at the top and the user taps the one of four image tiles
 * that matches it. onCreate builds and sizes the views, slides them in and calls loadQuestion. A
 * tile tap disables every tile, pulses the tapped tile, and 200 ms later posts mCheck to the main
 * thread. checkAnswer updates the score, pulses a tick or cross and plays a sound. After a correct
 * tap it schedules mNewQuestion, which slides everything out so that viewsOn can load the next
 * question and slide it back in; after a wrong tap mNo re-enables the tiles for another try. Timer
 * callbacks run off the main thread, so they only post Runnables through mHandler, which then
 * touch the views.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.InvalidApiKeyException;

public class Choose extends Activity{
	TextView top,rightL,wrongL;
	FrameLayout topframe,bg;
	LinearLayout bg2;
	RelativeLayout tickbox;
	/**
	 * When false, loadQuestion and the "No" button keep only the text before the first newline of
	 * the question, hiding the transliteration line.
	 */
	boolean trans=true;
	ImageView[]answerL;
	ImageView cross,tick,animView;
	/**
	 * right and wrong are the score counters shown in rightL and wrongL; answer is the index, 0 to
	 * 3, of the tile holding the correct picture.
	 */
	int right,wrong,answer;
	String[]questions;
	/**
	 * gotRight stays true until the first wrong tap on the current question, and only while it is
	 * true does a tap change either counter.
	 */
	boolean animating=false,gotRight=true;
	/**
	 * Tile index handed from the click listener to mCheck across the timer delay.
	 */
	int chosenNo;
	Random random=new Random();
	SharedPreferences prefs;
	Button speak;
	ImageHelper imagehelper;
	/**
	 * Display size in pixels, used for text and icon sizes and for how far views slide in and out.
	 */
	int width;
	int height;
	MediaPlayer yes, no;

	Context _context;
	
	/**
	 * Base duration in milliseconds of every slide animation.
	 */
	int animTim=800;
	
	/**
	 * Created during construction on the main thread, so Runnables posted from Timer threads run
	 * on the UI thread.
	 */
	final Handler mHandler = new Handler();
	
	/**
	 * Pulses animView (the tick or the cross) to 20 times its size about its centre and back: 400
	 * ms out plus one reversed repeat, 800 ms in all. With fillAfter false it ends at normal size.
	 */
	public void growAnswer(){
		// Moves the view to the end of its parent's child order so that it draws over its siblings
		// while enlarged.
		animView.bringToFront();
		
		final ScaleAnimation growAnim = new ScaleAnimation(1.0f,20.0f,1.0f,20.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		growAnim.setDuration(400);
		growAnim.setRepeatCount(1);
		growAnim.setRepeatMode(Animation.REVERSE);
		growAnim.setFillAfter(false);
		animView.startAnimation(growAnim);
	}
	
	
	
	/**
	 * Same pulse as growAnswer, but only to 1.2 times and 300 ms each way, as feedback on the
	 * tapped tile.
	 */
	public void growImage(){
		animView.bringToFront();
		
		final ScaleAnimation growAnim = new ScaleAnimation(1.0f,1.2f,1.0f,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		growAnim.setDuration(300);
		growAnim.setRepeatCount(1);
		growAnim.setRepeatMode(Animation.REVERSE);
		growAnim.setFillAfter(false);
		animView.startAnimation(growAnim);
	}
	
	
	/**
	 * Slides the right column of tiles (1 and 3) right by twice the width, the left column (0 and
	 * 2) left by one width, and the top frame and score box up by one height.
	 */
	public void viewsOff(){
		//Two 
		TranslateAnimation animation=new TranslateAnimation(0.0f,width*2,0.0f,0.0f);
		animation.setDuration(animTim);
		answerL[1].startAnimation(animation);
		answerL[3].startAnimation(animation);
		
		//Two
		TranslateAnimation animation2=new TranslateAnimation(0.0f,0-width,0.0f,0.0f);
		animation2.setDuration(animTim);
		answerL[0].startAnimation(animation2);
		answerL[2].startAnimation(animation2);
		
		//One
		TranslateAnimation animation3=new TranslateAnimation(0.0f,0.0f,0.0f,0-height);
		animation3.setDuration(animTim);
		topframe.startAnimation(animation3);
		
		//One
		TranslateAnimation animation4=new TranslateAnimation(0.0f,0.0f,0.0f,0-height);
		animation4.setDuration(animTim+100);
		tickbox.startAnimation(animation4);
		
		// Fires 500 ms in, before the 800 ms slide ends, so viewsOn swaps in the new question
		// while the views are still moving off screen and then starts the inbound slides on the
		// same views. The Timer cancels itself from inside its own task.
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
 * Mirror of viewsOff. It resets gotRight so the first tap on the new question counts, loads the
 * question, re-enables the tiles, then slides each view from its off-screen offset back to zero.
 * For example, tiles 1 and 3 start at 2×width.
 */
final Runnable viewsOn = new Runnable() {
    public void run() {
    	
    	gotRight=true;

    	loadQuestion();

     	for(int i=0; i<4;i++){
    		answerL[i].setEnabled(true);
    	}
    	
    	
    	
      	//Two 
     	TranslateAnimation animation=new TranslateAnimation(width*2,0.0f,0.0f,0.0f);
     	animation.setDuration(animTim);
     	answerL[1].startAnimation(animation);
     	answerL[3].startAnimation(animation);
  		
  		//Two
     	TranslateAnimation animation2=new TranslateAnimation(0-width,0.0f,0.0f,0.0f);
     	animation2.setDuration(animTim);
     	answerL[0].startAnimation(animation2);
     	answerL[2].startAnimation(animation2);
  		
  		//Two
     	TranslateAnimation animation3=new TranslateAnimation(0.0f,0.0f,0-height,0.0f);
     	animation3.setDuration(animTim);
     	topframe.startAnimation(animation3);
     	tickbox.startAnimation(animation3);
    }
};

/**
 * Posted 2000 ms after a correct answer. It raises the tiles above the tick, which was brought to
 * front, before the views slide out.
 */
final Runnable mNewQuestion = new Runnable() {
    public void run() {
    	
    	for(int i=0; i<4;i++){
    		answerL[i].bringToFront();
    	}
    	
    	viewsOff();
    }
};

/**
 * Asks whether to show the transliteration. The dialog is a separate window, so onCreate can show
 * it before setContentView. "No" trims the question already on screen to its first line and sets
 * trans so that loadQuestion trims later ones.
 */
public void transDiag(){
    final Dialog dialog = new Dialog(Choose.this, android.R.style.Theme_Translucent_NoTitleBar);
    dialog.setContentView(R.layout.pay);
    ((TextView)dialog.findViewById(R.id.title)).setText("Transliteration");
    ((TextView)dialog.findViewById(R.id.text)).setText("Do you want the transliteration (romanization) shown?");
    Button cancel=(Button)dialog.findViewById(R.id.cancel);
    cancel.setText("No");
    cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	trans=false;
            	top.setText(top.getText().toString().substring(0, top.getText().toString().indexOf("\n")));
            dialog.cancel();
            }
    });
    Button activate=(Button)dialog.findViewById(R.id.activate);
    activate.setText("Yes");
    activate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	trans=true;
            dialog.cancel();
            }
    });
    dialog.show();
}
	
    /**
     * Speaks only the first line of the question, so the transliteration below it is not read. Any
     * exception from the call shows a connection error dialog instead.
     */
    private void speak() {
    	String textToSpeak=top.getText().toString();
    	if(textToSpeak.contains("\n")){
    		textToSpeak=textToSpeak.substring(0, textToSpeak.indexOf("\n"));
    	}
		try {
			synthesis.speak(textToSpeak);
		} catch (Exception e1) {
	        final Dialog dialog = new Dialog(Choose.this, android.R.style.Theme_Translucent_NoTitleBar);
	        dialog.setContentView(R.layout.alert);
	        ((TextView)dialog.findViewById(R.id.title)).setText("Error!");
	        ((TextView)dialog.findViewById(R.id.text)).setText("Sorry there was an error whilst trying to connect to the server. Please check your internet connection.");
	        Button dismiss=(Button)dialog.findViewById(R.id.dismiss);
	        dismiss.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                dialog.cancel();
	                }
	        });
	        dialog.show();
		}
	}    
    
    SpeechSynthesis synthesis;
    
    /**
     * Gets the shared synthesis instance, attaches a listener that only logs playback events, and
     * selects the voice. If the API key is rejected the error is logged and synthesis keeps its
     * previous value.
     */
    private void prepareTTSEngine()
	{
		try {

			// get the synthesis instance
			synthesis = SpeechSynthesis.getInstance(this);
			// create a SpeechSynthesisEvent listener
			// when speak() is called many events are triggered:
			// OnPlayStart, OnPlayCancelled, OnPlaySuccessful,
			// OnPlayStopped, OnPlayFailed
	synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
		
		@Override
		public void onPlaySuccessful() {
			Log.i("speech", "onPlaySuccessful");
		}
		
		@Override
		public void onPlayStopped() {
			Log.i("speech", "onPlayStopped");
		}
		
		@Override
		public void onPlayFailed(Exception e) {
			Log.e("speech","onPlayFailed");
			e.printStackTrace();
		}
		
		@Override
		public void onPlayStart() {
			Log.i("speech", "onPlayStart");
		}
		
		@Override
		public void onPlayCanceled() {
			Log.i("speech", "onPlayCanceled");
		}
	});

	// set default settings
	synthesis.setVoiceType("eurgreekfemale");

		} catch (InvalidApiKeyException e) {
			Log.e("speech","Invalid API key", e);
		}
	}
    
    @Override
    protected void onPause(){
    	// prepareTTSEngine leaves synthesis null on an invalid key; there is nothing to stop then.
    	if(synthesis!=null)
    		synthesis.stop();
    	super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        transDiag();
        
        getWindow().setFormat(PixelFormat.RGBA_8888);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        prepareTTSEngine();
        
        imagehelper = new ImageHelper();
        
    	questions=getResources().getStringArray(R.array.choose);


    	// The launching Intent must carry extras with a "NAME" string; getExtras() and the lookup
    	// are used without checks. The three spaces indent the title text.
    	setTitle("   "+ getIntent().getExtras().getString("NAME")); 
    	
        setContentView(R.layout.chooseform);

		// The players are kept for the whole activity and released in onDestroy, which checks for
		// null.
		yes = MediaPlayer.create(Choose.this, R.raw.yes);
		no = MediaPlayer.create(Choose.this, R.raw.no);
    	
    	topframe=(FrameLayout)findViewById(R.id.topframe);
    	bg=(FrameLayout)findViewById(R.id.chooseback);
    	bg2=(LinearLayout)findViewById(R.id.chooseback2);
    	tickbox=(RelativeLayout)findViewById(R.id.tickbox);
    	
    	prefs=getSharedPreferences("PREF", 0);
    	
    	cross=(ImageView)findViewById(R.id.cross);
    	tick=(ImageView)findViewById(R.id.tick);
    	rightL=(TextView)findViewById(R.id.right);
    	wrongL=(TextView)findViewById(R.id.wrong);
    	top=(TextView)findViewById(R.id.top);
    	
    	answerL=new ImageView[4];
    	answerL[0]=(ImageView)findViewById(R.id.bottom_1);
    	answerL[1]=(ImageView)findViewById(R.id.bottom_2);
    	answerL[2]=(ImageView)findViewById(R.id.bottom_3);
    	answerL[3]=(ImageView)findViewById(R.id.bottom_4);
    	
    	speak=(Button)findViewById(R.id.speak);
    	speak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	speak();
            }
          });
    	
    	 // Each tile is 46% of the display width, so two tiles in a row take 92%; for example,
    	 // 1080 px gives 496 px tiles.
    	 int tileSize = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.46f);
    	    
    	for(int i=0; i<4;i++){
    		answerL[i].getLayoutParams().width=tileSize;
    		answerL[i].getLayoutParams().height=tileSize;
    		
    		// Copied into a final local so each listener keeps its own tile index.
    		final int an=i;
    		
    		answerL[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Closes the tiles at once, so a second tap is not taken while the answer is
                	// checked and the result animates; mNo or viewsOn re-enables them.
                	for(int b=0;b<4;b++){
                		answerL[b].setEnabled(false);
                	}
                	animView=(ImageView)v;
                	growImage();
                	chosenNo=an;
                	// The check runs 200 ms into the 600 ms pulse, so the tile visibly reacts
                	// before the tick or cross appears.
                	Timer viewsonTimer = new Timer();
            		viewsonTimer.schedule(new TimerTask() {
            		    @Override
            		    public void run() {
            		        mHandler.post(mCheck);
            		        viewsonTimer.cancel();
            		    }
            		}, 200);
                }
              });
    	}
    	
    	width=getWindowManager().getDefaultDisplay().getWidth();
    	height=getWindowManager().getDefaultDisplay().getHeight();
    	
    	// Text scales with display width: at 1080 px the question is 86.4 px and the buttons and
    	// counters are 54 px.
    	top.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.08f);
		speak.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
    	// New LayoutParams replace those from the XML, so the LEFT_OF rules and margins below must
    	// be added after this point. The rules chain right to left: wrong count, cross, right
    	// count, tick.
    	tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
    	cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
    	rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
    	((RelativeLayout.LayoutParams)cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
    	((RelativeLayout.LayoutParams)rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
    	((RelativeLayout.LayoutParams)tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());
    	((RelativeLayout.LayoutParams)tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin,0,0);
    	((RelativeLayout.LayoutParams)cross.getLayoutParams()).setMargins(0,((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin,0,0);
    	
    	//Two 
     	TranslateAnimation animation=new TranslateAnimation(width*2,0.0f,0.0f,0.0f);
     	animation.setDuration(animTim);
     	answerL[1].startAnimation(animation);
     	answerL[3].startAnimation(animation);
  		
  		//Two
     	TranslateAnimation animation2=new TranslateAnimation(0-width,0.0f,0.0f,0.0f);
     	animation2.setDuration(animTim);
     	answerL[0].startAnimation(animation2);
     	answerL[2].startAnimation(animation2);
  		
  		//Two
     	TranslateAnimation animation3=new TranslateAnimation(0.0f,0.0f,0-height,0.0f);
     	animation3.setDuration(animTim);
     	topframe.startAnimation(animation3);
     	tickbox.startAnimation(animation3);
     	
    	loadQuestion();
    }
    
   
    
    /**
     * Each entry of questions holds display text, then "---", then a drawable name. The text may
     * have the transliteration after a newline. Only the "unlocked" preference lets the question
     * come from the whole array.
     */
    private void loadQuestion(){
    	int question;
		if(prefs.getBoolean("unlocked", false)){
    		// The locked pool is indices 0..99, so the array must hold at least 100 entries.
    		question=random.nextInt(questions.length);
    	} else {
    		question=random.nextInt(100);
    	}
    	
    	top.setText(questions[question].split("---")[0]);
    	// Trims at the first newline, matching what the "No" button did to the question on screen.
    	if(!trans){
    		top.setText(top.getText().toString().substring(0, top.getText().toString().indexOf("\n")));
    	}
    	
    	answer=random.nextInt(4);
    	
    	// Holds the question indices already shown, starting with the correct one, so that the
    	// four tiles show four different pictures.
    	ArrayList<Integer> list=new ArrayList<Integer>();
    	list.add(question);
    	for(int c=0;c<4;c++){
    		if(c==answer){
    			// Looks up the drawable by the name after "---" in this package and rounds its
    			// corners with radius 28 before showing it.
    			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(questions[question].split("---")[1], "drawable", "com.solrilor.learngreekfree"));
    	        Bitmap bitmap2=imagehelper.getRoundedCornerBitmap(bitmap, 28);
    		   	answerL[c].setImageBitmap(bitmap2);
    	              		
    		} else {
    			// pick a different, not yet used question for each wrong answer
    			boolean found=false;
    			// Draws indices at random until one is not yet in the list, so the pool must hold
    			// at least four distinct entries for the loop to end.
    			while(!found){
    				int q;
    				if(prefs.getBoolean("unlocked", false)){
    		    		q=random.nextInt(questions.length);
    		    	} else {
    		    		q=random.nextInt(100);
    		    	}
    				
    				boolean inlist=false;
    				for(Integer inte:list){
    					// Comparing the Integer with the int q unboxes it, so this compares
    					// values, not references.
    					if(inte==q){
    						inlist=true;
    					}
    				}
    				
    				if(!inlist){
    					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(questions[q].split("---")[1], "drawable", "com.solrilor.learngreekfree"));
    			        Bitmap bitmap2=imagehelper.getRoundedCornerBitmap(bitmap, 28);
    				   	answerL[c].setImageBitmap(bitmap2);
    					list.add(q);
    					found=true;
    				}
    			}
    		}
    	}
    	// Undoes the setClickable(false) that checkAnswer applies after a correct answer.
    	for(int b=0;b<4;b++){
	   		answerL[b].setClickable(true);
    	}
    }
    
    /**
     * Runs on the main thread via mHandler and reads chosenNo, which the tapped tile's listener
     * set.
     */
    final Runnable mCheck = new Runnable() {
        public void run() {
        	checkAnswer(chosenNo);
        }
    };
    
    /**
     * On a match, the tiles become unclickable, the tick pulses, a sound plays and the next
     * question follows after 2000 ms. Otherwise the cross pulses and the tiles are re-enabled
     * after 700 ms. Example: a wrong tap and then the right one adds 1 to wrong and leaves right
     * unchanged, because gotRight is then false.
     */
    private void checkAnswer(int index){
    	if(answer==index){
    		
    		for(int b=0;b<4;b++){
    			answerL[b].setClickable(false);
        	}
    		
    		try{
    			if(gotRight){
				right=right+1;
    		rightL.setText(Integer.toString(right));
    			}
    			animView=tick;
    			growAnswer();

    		try {
    			// Sound errors are swallowed so a failing player cannot stop the move to the next
    			// question.
    			yes.start();
    		}
    		catch (Exception e) { }
    		
    		Timer timer = new Timer();
    		timer.schedule(new TimerTask() {
      		    @Override
      		    public void run(){
      		       mHandler.post(mNewQuestion);
      		       timer.cancel();
      		    }
      		}, 2000);
			
    		} catch (IllegalStateException e1) { }
    	} else {
    		try{
    			if(gotRight){
				wrong=wrong+1;
    		    wrongL.setText(Integer.toString(wrong));
    		   
    		    // Later taps on this question, right or wrong, no longer change either counter.
    		    gotRight=false;

    			}
    		
    		animView=cross;
			growAnswer();

    		try {
    			no.start();
    		}
    		catch (Exception e) { }
    		
    		Timer timer = new Timer();
    		timer.schedule(new TimerTask() {
      		    @Override
      		    public void run(){
      		       mHandler.post(mNo);
      		       timer.cancel();
      		    }
      		}, 700);
			
    		} catch (IllegalStateException e1) { }
    	
    	}
    	
    }
	
	/**
	 * Posted 700 ms after a wrong tap, near the end of the 800 ms cross pulse, so the user can try
	 * again on the same question.
	 */
	final Runnable mNo = new Runnable() {
	    public void run() {
	    	for(int i=0; i<4;i++){
	    		answerL[i].setEnabled(true);
	    	}
	    }
	};
	
    /**
     * Frees both sound players; super.onDestroy runs last.
     */
    @Override
	public void onDestroy () {
	    
		if(yes != null){
	    	yes.release();
		}

		if(no != null){
	    	no.release();
		}

		super.onDestroy();
	}
    
    
}
