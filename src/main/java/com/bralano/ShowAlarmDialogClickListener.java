/*
 * Click handler that builds and shows a new BackgroundPickerDialog from the context stored in the
 * given BralaNoNewPrefs.
 */
package com.bralano;

import android.view.View;

final class ShowAlarmDialogClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowAlarmDialogClickListener(BralaNoNewPrefs prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v)
    {
        new BackgroundPickerDialog(this.prefs.context).show();
    }
}
