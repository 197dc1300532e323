/*
 * Shows a new BackgroundPickerDialog, built on the context held by the given BralaNoNewPrefs, each
 * time the view is clicked.
 */
package com.bralano;

import android.view.View;

final class ShowAlarmDialogAltClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowAlarmDialogAltClickListener(BralaNoNewPrefs prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v)
    {
        // Each click builds a fresh dialog, so nothing carries over between showings.
        new BackgroundPickerDialog(this.prefs.context).show();
    }
}
