/*
 * Builds the rows of a menu list, each showing a name from the supplied array beside an icon
 * chosen by its position. A row is drawn dimmed with a locked icon when its position is past the
 * given limit. Positions 1, 5 and 7 are also drawn locked when the "unlocked" flag in the "PREF"
 * preferences is unset. The menu activity supplies the resources, the preferences and the screen
 * width that scales the label text.
 */
package com.solrilor.learngreekfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAndTextAdapter extends ArrayAdapter<String> {

	/**
	 * Activity that owns the list; it provides the resources, the shared preferences and the
	 * display width.
	 */
	Menu menu;
	int width;
	/**
	 * Highest position left unlocked; every row after it is drawn locked, whatever the stored flag
	 * says.
	 */
	int limit;
	Context context;
	private LayoutInflater mInflater;
	/**
	 * Same array handed to the superclass; getCount and getItem read it directly.
	 */
	private String[] names;
	private int mViewResourceId;
	
	
	public ImageAndTextAdapter(Context context, int textViewResourceId,
			String[] objects, Menu menu, int limit) {
		super(context, textViewResourceId, objects);
		this.menu = menu;
		this.limit = limit;
		names = objects;
		this.context = context;
				
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewResourceId = textViewResourceId;
		
		// Read once here, so the label size set in getView follows the width at construction time.
		width = menu.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public int getCount() {
		return names.length;
	}
	
	public String getItem(int id) {
		return names[id];
	}
	
	/**
	 * Returns 0 for every position, so ids don't tell rows apart.
	 */
	public long getItemId(int id) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused, so every row starts
		// from the layout's defaults before the icon and lock state are applied.
		View row = mInflater.inflate(mViewResourceId, null);
		ImageView pic = (ImageView)row.findViewById(R.id.icon);
			
		// Positions 0 to 8 each get their own drawable, looked up by name in the app package; any
		// later position falls back to the flashcard icon.
		if (position == 0) { 
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("choose", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 1) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("truei", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 2) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("hangman", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 3) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("crossword", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 4) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("spellingtest", "drawable", "com.solrilor.learngreekfree")));
		}else if (position == 5) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("anagram", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 6) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("wordsearch", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 7) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("memoryrecall", "drawable", "com.solrilor.learngreekfree")));
		}
		else if (position == 8) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("memory", "drawable", "com.solrilor.learngreekfree")));
		}
		else
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("flashcard", "drawable", "com.solrilor.learngreekfree")));

		TextView name = (TextView) row.findViewById(R.id.label);
		name.setText(" " + names[position]);
		// Text size is 6% of the screen width in pixels, e.g. a 1080 px wide screen gives 64.8 px.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width*.06));
		
		SharedPreferences pref = menu.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		
		// The limit test comes first, so a row past the limit gets the flashcard-locked icon even
		// at positions 1, 5 or 7. With limit 3, position 5 is locked by the limit alone, while
		// position 1 is locked only if the preference is false.
		if (position > limit) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("flashcardlocked", "drawable", "com.solrilor.learngreekfree")));
			// Translucent black background marks the row as locked.
			row.setBackgroundColor(Color.parseColor("#66000000"));
		}
		
		else if (position == 1 && !pref.getBoolean("unlocked", false)) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("trueilocked", "drawable", "com.solrilor.learngreekfree")));
			row.setBackgroundColor(Color.parseColor("#66000000"));
		}
	
		else if (position == 5 && !pref.getBoolean("unlocked", false)) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("anagramlocked", "drawable", "com.solrilor.learngreekfree")));
			row.setBackgroundColor(Color.parseColor("#66000000"));
		}
		
		else if (position == 7 && !pref.getBoolean("unlocked", false)) {
			pic.setBackgroundDrawable(menu.getResources().getDrawable(
					menu.getResources().getIdentifier("memoryrecalllocked", "drawable", "com.solrilor.learngreekfree")));
			row.setBackgroundColor(Color.parseColor("#66000000"));
		}
		name.setTextColor(Color.BLACK);
		return row;	
	}

}
