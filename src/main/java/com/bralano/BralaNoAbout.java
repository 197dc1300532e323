/*
 * Fills the about screen and handles its actions. onCreate turns string resources into clickable
 * HTML links, wires the vote, pro-checkout and share buttons to listener objects that are given
 * this activity, and shows the background credits. openMarket is static and takes the activity as
 * a parameter, so it can open the pro listing or this app's own store page from any activity.
 * shareApp builds a plain-text send intent and hands it to a chooser.
 */
package com.bralano;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BralaNoAbout extends Activity {

	final String tag =  "BralaNoAbout";
	
	/**
	 * The app name fills both the subject and the first text template, and the package name fills
	 * the second template, so the shared text names whatever package is installed.
	 */
	public final void shareApp() {
    	// Let the user pick an app to share a link to this app with.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format( getString(R.string.share_subject), getString(R.string.app_name) ) );
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), getString(R.string.app_name)) + " " + String.format(getString(R.string.share_text2), getPackageName()));
        // Wrapping the intent in a chooser makes the user pick a target each time instead of using
        // a remembered default.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_choose_text)));
  
	}

    /**
     * isBuy true opens the pro listing and false opens this app's own listing;
     * FLAG_ACTIVITY_NEW_TASK lets the store open in its own task.
     */
    public static void openMarket(Activity activity, boolean isBuy) {
		Uri uri = null;
        if (isBuy) {
        	uri = Uri.parse("market://details?id=com.qweqweq.kookwekkerpro");
        } else {
        	uri = Uri.parse("market://details?id=com.qweqweq.bralano");
        }
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
            activity.startActivity(intent);
		} catch(ActivityNotFoundException anfe) {
			Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.no_market), Toast.LENGTH_LONG).show();
		}
	}
    
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        // These flags let the about screen appear over the lock screen and turn the display on,
        // matching the main activity.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.about);
        
        TextView textViewTwit = (TextView) findViewById(R.id.textViewTwit);
        textViewTwit.setText(
        		Html.fromHtml(
        				getString(R.string.about_twitter_pre) + " <a href=\"" + getString(R.string.about_twitter_url) + "\">" + getString(R.string.about_twitter_name) + "</a>"
        		)
        );
        // Without this movement method the HTML anchor would still look like a link, but taps on
        // it would not open it.
        textViewTwit.setMovementMethod(LinkMovementMethod.getInstance());

        TextView textViewManual = (TextView) findViewById(R.id.textViewManual);
        textViewManual.setText(
        		Html.fromHtml(
        				 "<a href=\"" + getString(R.string.about_manual_url) + "\">" + getString(R.string.about_manual_name) + "</a>"
        		)
        );
        textViewManual.setMovementMethod(LinkMovementMethod.getInstance());
        
        Button votebutton = (Button)findViewById(R.id.votebutton);
        // The null checks let layouts that leave out a button still load.
        if (votebutton != null) {
        	votebutton.setOnClickListener( new AboutClickListener(this, this) );
        }
        // The checkout button is only wired in builds whose resource flag says this is not the pro
        // version.
        if (!getResources().getBoolean(R.bool.this_is_the_pro_version)) {
            Button buybutton = (Button)findViewById(R.id.procheckoutbutton);
            if (buybutton != null) {
            	buybutton.setOnClickListener( new AboutProClickListener(this, this) );
            }
        }
        
        Button shareButton = (Button)findViewById(R.id.shareButton);
        if (shareButton != null) {
        	shareButton.setOnClickListener( new AboutActionListener(this) );
        }
        
        TextView textviewBackgroundCredits = (TextView) findViewById(R.id.textViewBackgroundCredits);
        textviewBackgroundCredits.setText(BackgroundItem.buildCredits(ProVersionHelper.BACKGROUNDS));
    }
}
