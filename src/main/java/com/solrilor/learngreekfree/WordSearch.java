/*
 * Runs a Greek word search: six words of R.array.hangman are hidden across or down in a 10×10
 * grid of random Greek letters, and their English meanings are listed under it. The player taps
 * the first and then the last cell of a word; a pair that bounds a hidden word turns its cells
 * green and marks its meaning as found, any other pair clears the selection. Both data and keys
 * are indexed [row][column].
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WordSearch extends Activity
{
	MediaPlayer yes,no;
	
	/** Grid letters; "-" marks a cell no word has taken while the words are being placed. */
	String data[][]=new String[10][10];
	
	CrosswordText keys[][]=new CrosswordText[10][10];
	
	/** Cells of found words, which stay green when a selection is cleared. */
	boolean green[][]=new boolean[10][10];
	
	/** The hidden words, their meanings and, per word, {row, column, direction} with 0 across, 1 down. */
	ArrayList<String> words=new ArrayList<String>();
	ArrayList<String> meanings=new ArrayList<String>();
	int place[][]=new int[6][3];
	
	boolean found[]=new boolean[6];
	TextView meaningviews[]=new TextView[6];
	
	/** Row and column of the first tapped cell, or -1 when none is selected. */
	int startX=-1,startY;
	
	Random random=new Random();
	
	final Handler mHandler = new Handler();
	
	final String[] letters = new String[]{"α","ά","β","γ","δ","ε","έ","ζ","η","ή","θ","ι","ί","ϊ","κ","λ","μ","ν","ξ","ο","ό","π","ρ",
			"σ","ς","τ","υ","ύ","φ","χ","ψ","ω","ώ"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordsearch);
		setTitle("   "+getIntent().getExtras().getString("NAME"));
		
		yes=MediaPlayer.create(this, R.raw.yes);
		no=MediaPlayer.create(this, R.raw.no);
		
		placeWords();
		
		int width=getWindowManager().getDefaultDisplay().getWidth();
		
		TableLayout table=(TableLayout)findViewById(R.id.table);
		for (int i=0;i<10;i++){
			TableRow row=new TableRow(this);
			for (int j=0;j<10;j++){
				final int x=i,y=j;
				keys[i][j]=new CrosswordText(this,null);
				keys[i][j].setGravity(Gravity.CENTER);
				keys[i][j].setTextColor(Color.BLACK);
				keys[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.055F);
				keys[i][j].setBackgroundColor(Color.WHITE);
				keys[i][j].setText(data[i][j]);
				keys[i][j].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pick(x,y);
					}
				});
				row.addView(keys[i][j],new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT,1));
			}
			table.addView(row);
		}
		
		LinearLayout list=(LinearLayout)findViewById(R.id.meanings);
		for (int k=0;k<6;k++){
			meaningviews[k]=new TextView(this);
			meaningviews[k].setText(meanings.get(k));
			meaningviews[k].setTextColor(Color.BLACK);
			meaningviews[k].setTextSize(TypedValue.COMPLEX_UNIT_PX,width*0.05F);
			list.addView(meaningviews[k]);
		}
		
		// The grid slides in from two screen widths to the right, as in the crossword.
		TranslateAnimation anim = new TranslateAnimation(width*2, 0, 0, 0);
		anim.setDuration(800);
		table.startAnimation(anim);
	}
	
	/**
	 * Draws entries until six words without spaces, of at most 10 letters and none twice, sit in
	 * empty cells only; a word that fits nowhere in 100 tries is dropped for another. Every cell
	 * left empty then gets a random letter.
	 */
	private void placeWords(){
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				data[i][j]="-";
			}
		}
		String[] questions=getResources().getStringArray(R.array.hangman);
		while (words.size()<6){
			String entry=questions[random.nextInt(questions.length)];
			String word=entry.split("---")[0];
			if (word.contains("\n")){
				word=word.substring(0, word.indexOf("\n"));
			}
			if (word.contains(" ") || word.length()>10 || words.contains(word)){
				continue;
			}
			for (int t=0;t<100;t++){
				int dir=random.nextInt(2);
				int x=random.nextInt(dir==1 ? 11-word.length() : 10);
				int y=random.nextInt(dir==0 ? 11-word.length() : 10);
				boolean clear=true;
				for (int c=0;c<word.length();c++){
					if (!data[x+c*dir][y+c*(1-dir)].equals("-")){
						clear=false;
					}
				}
				if (clear){
					for (int c=0;c<word.length();c++){
						data[x+c*dir][y+c*(1-dir)]=word.substring(c,c+1);
					}
					place[words.size()]=new int[]{x,y,dir};
					words.add(word);
					meanings.add(entry.split("---")[1]);
					break;
				}
			}
		}
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				if (data[i][j].equals("-")){
					data[i][j]=letters[random.nextInt(letters.length)];
				}
			}
		}
	}
	
	/**
	 * A first tap selects the cell in orange; a second tap that ends the word starting at the
	 * selected cell marks that word found, and any other second tap clears the selection.
	 */
	private void pick(int x,int y){
		if (startX==-1){
			startX=x;
			startY=y;
			keys[x][y].setBackgroundColor(Color.rgb(255, 165, 0));
			return;
		}
		boolean hit=false;
		for (int k=0;k<6;k++){
			int dir=place[k][2];
			int last=words.get(k).length()-1;
			if (!found[k] && startX==place[k][0] && startY==place[k][1]
					&& x==place[k][0]+last*dir && y==place[k][1]+last*(1-dir)){
				hit=true;
				found[k]=true;
				for (int c=0;c<=last;c++){
					green[startX+c*dir][startY+c*(1-dir)]=true;
					keys[startX+c*dir][startY+c*(1-dir)].setBackgroundColor(Color.GREEN);
				}
				meaningviews[k].setText(meanings.get(k)+"  "+words.get(k));
				meaningviews[k].setBackgroundColor(Color.GREEN);
			}
		}
		if (!hit){
			keys[startX][startY].setBackgroundColor(green[startX][startY] ? Color.GREEN : Color.WHITE);
			try{ no.start(); }catch(Exception ex){}
		}
		else{
			try{ yes.start(); }catch(Exception ex){}
		}
		startX=-1;
		
		int count=0;
		for (int k=0;k<6;k++){
			if (found[k]){ count++; }
		}
		if (hit && count==6){
			// The Timer runs on its own thread, so the dialog is posted through mHandler and
			// appears about one second after the last word is found.
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run(){
					mHandler.post(showAlert);
					timer.cancel();
				};
			}, 1000);
		}
	}
	
	/**
	 * Shows a translucent, untitled dialog built from R.layout.alert; its dismiss button also
	 * closes the activity.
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
	
	final Runnable showAlert = new Runnable() { 
		public void run() { 
			customDiag("Congratulations!","You found all the words.\n");
		} 
	};
	
	@Override
	public void onDestroy() {
		if (yes!=null) {
			yes.release();
		}
		if (no!=null) {
			no.release();
		}
		super.onDestroy();
	}
}
