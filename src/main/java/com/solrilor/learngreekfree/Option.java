/*
 * Lets the user set three flashcard options (translation direction, transliteration and order)
 * before a category starts, then passes them on. Each button flips its boolean and relabels
 * itself. The OK button hands the launching intent's extras to submit, which adds the three values
 * and starts the INPUT or FLASH action.
 */
package com.solrilor.learngreekfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Option extends Activity {
	
	Button transliterationb, orderb, sequenceb, submit;
	boolean greek=true;boolean trans=true;boolean random=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.options);
	
		orderb=(Button)findViewById(R.id.orderbutton);

		sequenceb=(Button)findViewById(R.id.sequencebutton);
		
		
		// Expects the launching intent to carry a NAME extra, as Menu supplies for every row it
		// sends here.
		setTitle("   "+getIntent().getExtras().getString("NAME"));
		transliterationb=(Button) findViewById(R.id.transliterationbutton);
		submit=(Button) findViewById(R.id.okbutton);
		transliterationb.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(trans)
				{trans=false; transliterationb.setText("Hide transliteration");}
				else
				{trans=true; transliterationb.setText("Show transliteration");}
			}});
		orderb.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(greek)
				{greek=false; orderb.setText("English >>> Greek");}
				else
				{greek=true; orderb.setText("Greek >>> English");}
			}});

		// random starts false, so on creation the button always reads "In sequence".
		if(random)
		{sequenceb.setText("Random order");}
		else sequenceb.setText("In sequence");
		
		sequenceb.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(random)
				{random=false; sequenceb.setText("In sequence");}
				else
				{random=true; sequenceb.setText("Random order");}
			}});
		submit.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				submit(getIntent().getExtras());
			}});
		submit.requestFocus();
		// With a 720-pixel-wide display, the three option buttons get 50.4 px text and the OK
		// button gets 57.6 px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Text sizes scale with the screen width
		orderb.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*.07f);
		sequenceb.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*.07f);
		transliterationb.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*.07f);
		submit.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*.08f);

		
		}
	
	/**
	 * Keys differ in case ("greek" versus "RANDOM" and "TRANS"), so receivers must read them
	 * exactly as written, alongside the original NAME.
	 */
	private void submit(Bundle bundle)
	{
		bundle.putBoolean("greek", greek);
		bundle.putBoolean("RANDOM", random);
		bundle.putBoolean("TRANS", trans);
		String name;
		// NAME "Spelling trainer" selects the INPUT action; any other name, for example "Colors",
		// selects FLASH.
		if(bundle.get("NAME").equals("Spelling trainer"))
		{name = "INPUT";}
		else
		{name = "FLASH";}
			Intent intent = new Intent(
					"com.solrilor.learngreekfree."+name);
		intent.putExtras(bundle);
		startActivity(intent);
	}}
