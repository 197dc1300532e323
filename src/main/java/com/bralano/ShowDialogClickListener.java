package com.bralano;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowDialogClickListener(BralaNoNewPrefs paramBralaNoNewPrefs)
    {
        this.prefs = paramBralaNoNewPrefs;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Shows dialog id 0, the same one ShowSecondDialogClickListener shows.
        this.prefs.showDialog(0);
    }
}
