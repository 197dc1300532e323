/*
 * Click listener that calls openPrefs on the BralaNoActivity it was built with, whichever view was
 * tapped.
 */
package com.bralano;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final BralaNoActivity activity;

    ActivityClickListener(BralaNoActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.openPrefs();
    }
}
