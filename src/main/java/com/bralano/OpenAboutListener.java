package com.bralano;

import android.app.Activity;
import android.view.View;

/**
 * Opens the market page through BralaNoAbout when the pro version option is tapped.
 */
final class OpenAboutListener implements View.OnClickListener {
    private final Activity activity;

    OpenAboutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BralaNoAbout.openMarket(activity, true);
    }
}
