package com.bralano;

import android.view.View;

// ---------- ActivityClickListener -----------
final class ActivityClickListener implements View.OnClickListener {
    /**
     * Opens the preferences screen when the bound view is tapped.
     */
    final BralaNoActivity activity;

    ActivityClickListener(BralaNoActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.openPrefs();
    }
}
