package com.bralano;

import android.view.View;

final class ShowAlarmDialogClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowAlarmDialogClickListener(BralaNoNewPrefs paramBralaNoNewPrefs)
    {
        this.prefs = paramBralaNoNewPrefs;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Builds a fresh BackgroundPickerDialog on each click, same as
        // ShowAlarmDialogAltClickListener.
        new BackgroundPickerDialog(this.prefs.context).show();
    }
}
