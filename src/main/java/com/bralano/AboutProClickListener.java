package com.bralano;

import android.app.Activity;
import android.view.View;

/**
 * Opens the market page through BralaNoAbout. The about reference is not used here.
 */
final class AboutProClickListener implements View.OnClickListener {
    private final Activity activity;
    final BralaNoAbout about;

    AboutProClickListener(BralaNoAbout about, Activity activity) {
        this.about = about;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BralaNoAbout.openMarket(activity, true);
    }
}
