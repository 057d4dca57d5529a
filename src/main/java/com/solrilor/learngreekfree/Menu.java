/*
 * Presents the app's main list of games and flashcard categories and gates it on an "unlocked"
 * flag kept in the "PREF" preferences. While locked, onCreate binds to the in-app billing service
 * and caps the list at 10 rows. On the first connection FirstCheck asks for owned purchases and,
 * if any exist, unlockApp sets the flag and relaunches the app. Row clicks either start an
 * activity by action string or, for locked and limited rows, open customDiag, whose activate
 * button calls buy(); a successful purchase result comes back through onActivityResult to
 * unlockApp. The google field chooses between the billing service and the PurchasingManager calls
 * made in onStart and onResume.
 */
package com.solrilor.learngreekfree;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class Menu extends ListActivity {
	private String currentUser;
	/**
	 * Number of rows treated as open: names.length when unlocked, otherwise 10; it is passed to
	 * the adapter and checked in onListItemClick.
	 */
	int limit;
	/**
	 * Set when the billing service connects and cleared when it disconnects, so a non-null value
	 * means the bind succeeded and onDestroy must unbind.
	 */
	IInAppBillingService mService;
	SharedPreferences prefs;
	/**
	 * Order matters: onListItemClick maps positions 0 to 8 to specific game actions and sends
	 * every later position to OPTION with the row text as NAME, and customDiag reads names[0] and
	 * names[4] directly.
	 */
	String[] names = new String[] { "Vocabulary trainer", "True or false",
			
			"Hangman", "Crossword","Spelling test",
			"Anagram", "Word search", 

			 "Memory recall",
			"Memory match",
			"Alphabet", "Adjectives","Adverbs",
			"Prepositions", "Pronouns", "Numbers",
			"Days & months", "Family", "Sports", "Clothes",
			"Colors", "Food & drink", "Body", "Countries",
			"Professions", "Animals", "Household objects"};
	/**
	 * choose and spelling are set just before customDiag for the limited rows, so its cancel
	 * button still starts the reduced game.
	 */
	boolean choose = false;
	boolean first=true;
	/**
	 * Selects the billing path: the billing service when true, PurchasingManager when false.
	 */
	boolean google=true;
	
	ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }
		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       mService = IInAppBillingService.Stub.asInterface(service);
		       // "firstRun" is written false before FirstCheck runs, so the owned-purchase query
		       // happens only on the first connection ever; later launches rely on the stored
		       // "unlocked" flag.
		       if(prefs.getBoolean("firstRun", true))
		       {
		    	 prefs.edit().putBoolean("firstRun", false).commit();
		    	 FirstCheck();
		       }  
		   }
		};
	
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (mService != null) {
	        unbindService(mServiceConn);
	    }
	}
	
	/**
	 * Queries billing API version 3 for "inapp" items; response code 0 means success, and any
	 * owned item at all unlocks the app, whatever its SKU. A RemoteException is only printed and
	 * leaves the app locked.
	 */
	private void FirstCheck()
	{
		try
			{
				Bundle ownedItems = mService.getPurchases(3, getPackageName(),"inapp", null);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
				   ArrayList<String> ownedSkus =
				      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				      ArrayList<String>  purchaseDataList =
				      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				   ArrayList<String>  signatureList =
				      ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
				   String continuationToken = 
				   ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				   
				   if(ownedSkus.size() > 0 )
			    	 {  unlockApp();}
				}
			}
			catch(RemoteException e)
			{
				e.printStackTrace();
			}
		
	}

	
	/**
	 * Persists the flag, then finishes and starts the launch intent with CLEAR_TOP and NEW_TASK,
	 * so a fresh Menu runs onCreate again and reads limit = names.length.
	 */
	private void unlockApp()
	{
		SharedPreferences prefs = getSharedPreferences("PREF", 0);
    	
    	prefs.edit().putBoolean("unlocked", true).commit();
    	finish();
        Intent i = getBaseContext().getPackageManager().
        		getLaunchIntentForPackage( getBaseContext().getPackageName());
        		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(i);
	}
	boolean spelling=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("   "+"Learn Greek Deluxe");
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		prefs = getSharedPreferences("PREF", 0);
		
    	// Unlocked users get every row; otherwise the billing service is bound, and its connection
    	// callback may unlock and restart the app.
    	if(prefs.getBoolean("unlocked", false))
    	{ limit=names.length; }
    	else 
    	{
    		if(google)
    		{
    		    
    			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	            serviceIntent.setPackage("com.android.vending");
	            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    	    }
        	limit=10;
    	}
    	
	
    	
		
		setListAdapter(new ImageAndTextAdapter(this, R.layout.listrows, names, this, limit));
		getListView().setVerticalScrollBarEnabled(true);
	
		
		getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bgm));
		
		
		// A transparent cache hint keeps the bgm background visible while the list scrolls.
		getListView().setCacheColorHint(0x00000000);
		
		getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"),Mode.SRC);
		
		
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows past limit only show the "Locked category" dialog; for example, while locked with
		// limit 10, position 12 never starts an activity.
		if(position<=limit)
		{
		getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"),Mode.SRC);
		super.onListItemClick(l, v, position, id);
		
		// The unlocked path also seeds RIGHT and WRONG at 0; the locked path below sends only
		// NAME.
		if(prefs.getBoolean("unlocked", false))
    	{ 
			Intent intent;
			Bundle bundle;
			if (position == 0)
				intent = new Intent(
						"com.solrilor.learngreekfree.CHOOSE");
			else if(position==1)
			{
				intent = new Intent(
						"com.solrilor.learngreekfree.TRUEORFALSE");
			}
			
			
			else if (position == 2)
				intent = new Intent(
						"com.solrilor.learngreekfree.HANGMAN");
			else if(position==3)
			{
				intent = new Intent(
						"com.solrilor.learngreekfree.CROSSWORD");
			}
			else if(position==4)
			{
				intent = new Intent(
						"com.solrilor.learngreekfree.SPELLINGTEST");
			}
			else if (position == 5)
				intent = new Intent(
						"com.solrilor.learngreekfree.ANAGRAM");
			else if (position == 6)
				intent = new Intent(
						"com.solrilor.learngreekfree.WORDSEARCH");
		
			
			else if (position == 7)
				intent = new Intent(
						"com.solrilor.learngreekfree.MEMORYRECALL");
			
			
			else if (position == 8)
				intent = new Intent(
						"com.solrilor.learngreekfree.MEMORYMATCH");
			
			
			
			else
				intent = new Intent(
						"com.solrilor.learngreekfree.OPTION");
			bundle = new Bundle();
			bundle.putString("NAME", names[position]);
			bundle.putInt("RIGHT", 0);
			bundle.putInt("WRONG", 0);
			intent.putExtras(bundle);
			startActivity(intent);
    	}
		else
		{ if(position==0)
		{
			choose=true;
			customDiag("Limited feature","This feature has a " +
					"limited set of vocabulary. Please activate this app for the " +
					"full range.");
		}
			else if(position==1)
			{
				customDiag("Locked feature",
						"This feature is locked. Please activate this app to unlock it.");
			}
		else if(position==4)
		{
			spelling=true;
			customDiag("Limited feature","This feature has a " +
					"limited set of vocabulary. Please activate this app for the " +
					"full range.");
		}
			else if(position==5)
			{
				customDiag("Locked feature",
						"This feature is locked. Please activate this app to unlock it.");
			}	
		
			else if(position==7)
			{
				customDiag("Locked feature",
						"This feature is locked. Please activate this app to unlock it.");
			}	
		
		else {	Intent intent;
		Bundle bundle;
		if (position == 0)
			intent = new Intent(
					"com.solrilor.learngreekfree.CHOOSE");
		else if(position==1)
		{
			intent = new Intent(
					"com.solrilor.learngreekfree.TRUEORFALSE");
		}
		
		
		else if (position == 2)
			intent = new Intent(
					"com.solrilor.learngreekfree.HANGMAN");
		else if(position==3)
		{
			intent = new Intent(
					"com.solrilor.learngreekfree.CROSSWORD");
		}
		else if(position==4)
		{
			intent = new Intent(
					"com.solrilor.learngreekfree.SPELLINGTEST");
		}
		else if (position == 5)
			intent = new Intent(
					"com.solrilor.learngreekfree.ANAGRAM");
		else if (position == 6)
			intent = new Intent(
					"com.solrilor.learngreekfree.WORDSEARCH");
	
		
		else if (position == 7)
			intent = new Intent(
					"com.solrilor.learngreekfree.MEMORYRECALL");
		
		
		else if (position == 8)
			intent = new Intent(
					"com.solrilor.learngreekfree.MEMORYMATCH");
		
		
		
		else
			intent = new Intent(
					"com.solrilor.learngreekfree.OPTION");
		bundle = new Bundle();
		bundle.putString("NAME", names[position]);
		intent.putExtras(bundle);
		startActivity(intent);}
		}
		}
		else
		{
			customDiag("Locked category","This flashcard category is locked. " +
					"Please activate this app to unlock it.");
		}
		

	}

	/**
	 * Shows the translucent "pay" layout with the given title and message. The dismiss listener
	 * clears choose and spelling so that closing the dialog any other way leaves no pending
	 * launch. Cancel starts the limited Vocabulary trainer or Spelling test when the matching flag
	 * was set; activate clears both flags first and then calls buy(), so buying never also opens
	 * the game.
	 */
	public void customDiag(String title, String message) {
		
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.pay);
		
		
		dialog.setOnDismissListener (new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{choose=false; spelling=false;}
		});
		
		
		TextView titlet=(TextView) dialog.findViewById(R.id.title);

		titlet.setText(title);
		
		TextView text=(TextView) dialog.findViewById(R.id.text);

		text.setText(message);

		Button cancel=(Button)dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				dialog.cancel();
			
				if(choose)
				{
					
					
					Intent intent = new Intent(
						"com.solrilor.learngreekfree.CHOOSE");
				Bundle bundle = new Bundle();
				bundle.putString("NAME", names[0]);
				intent.putExtras(bundle);
				startActivity(intent);
				}
				else if(spelling)
				{
					Intent intent = new Intent(
							"com.solrilor.learngreekfree.SPELLINGTEST");
					Bundle bundle = new Bundle();
					bundle.putString("NAME", names[4]);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				choose=false;
				spelling=false;
			}});




		Button delete=(Button)dialog.findViewById(R.id.activate);
		delete.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				spelling=false;
				choose=false;
				buy();
				
			}});

		dialog.show();

	}
	
	
	/**
	 * On the billing path it requests a buy intent for "com.learngreekfree.paid" with an empty
	 * payload, and only on response 0 starts the purchase screen with request code 1001, which
	 * onActivityResult matches. Any exception is only printed and leaves the menu as it was.
	 */
	private void buy()
	{
		if(google)
		{
				try {
		  
		    Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "com.learngreekfree.paid", "inapp", "");
		    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		    int  response = buyIntentBundle.getInt("RESPONSE_CODE");
		    if(response == 0)
		    {  
		    	startIntentSenderForResult(pendingIntent.getIntentSender(),
	                1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
	                Integer.valueOf(0));
		    }
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
		else
		{
		
		// The PurchasingManager request runs right away on the calling thread through r.run().
		final Runnable r = new Runnable() {
			public void run() {
		          String requestId = PurchasingManager.initiatePurchaseRequest("com.learngreekfree.paid");
		          }
		    };

		   
		    r.run(); 
		}
		
		}
	
	/**
	 * Holds a user ID for the PurchasingManager path; here it is only stored and returned.
	 */
	String getCurrentUser() {
        return currentUser;
    }
	 void setCurrentUser(String currentUser) {
	        this.currentUser = currentUser;
	    }
	
	
	 /**
	  * Registers the purchase observer on every start while the app is locked and the
	  * PurchasingManager path is selected.
	  */
	 public void onStart() {
	        super.onStart();
	        
	        prefs = getSharedPreferences("PREF", 0);
	        
            	if(!(prefs.getBoolean("unlocked", false)))
            	{ 
            		if(google==false)
            	       {
	            		ButtonClickerObserver buttonClickerObserver = new ButtonClickerObserver(this);
	            		PurchasingManager.registerObserver(buttonClickerObserver);
            	       }
            	
            	}
        
	   
		
	    }
	/**
	 * Rebuilding the adapter on each resume makes the list reflect the current limit after
	 * returning from a game or a dialog.
	 */
	protected void onResume() {
        super.onResume();
        
        prefs = getSharedPreferences("PREF", 0);
        
    	if(!(prefs.getBoolean("unlocked", false)))
    	{ 	
    		
    		if(google==false)
		       {
    			    
    	            PurchasingManager.initiateGetUserIdRequest();
		    
		       }
    	}
		
		setListAdapter(new ImageAndTextAdapter(this, R.layout.listrows, names, this, limit));
		
	}

	/**
	 * Restarts the app the same way unlockApp does but writes no flag, so the new Menu shows
	 * whatever "unlocked" already holds.
	 */
	public void update()
	{
			finish();
        	
	        Intent i = getBaseContext().getPackageManager().
	        		getLaunchIntentForPackage( getBaseContext().getPackageName());
	        		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(i);
	    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request 1001, the code buy() uses, is handled, and the unlock decision rests solely
	    // on resultCode being RESULT_OK.
	    if (requestCode == 1001) {           
	        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

	        if (resultCode == RESULT_OK) {
	        	unlockApp();
	        }
	    }
	}
}
