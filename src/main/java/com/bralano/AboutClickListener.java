/*
 * Handles a click by opening the market through BralaNoAbout.openMarket, passing true when the
 * about screen's pro-version boolean resource is set and false otherwise.
 */
package com.bralano;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class AboutClickListener implements OnClickListener {
	final BralaNoAbout about;
	private final Activity activity;


	AboutClickListener(BralaNoAbout about, Activity activity) {
		this.about = about;
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (about.getResources().getBoolean(R.bool.this_is_the_pro_version))
			BralaNoAbout.openMarket(activity, true);
		else
			BralaNoAbout.openMarket(activity, false);
	}
}
