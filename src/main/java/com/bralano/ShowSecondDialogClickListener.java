/*
 * On each click, asks the given BralaNoNewPrefs to show dialog id 0, the same id
 * ShowDialogClickListener passes.
 */
package com.bralano;

import android.view.View;

final class ShowSecondDialogClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowSecondDialogClickListener(BralaNoNewPrefs prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v)
    {
        this.prefs.showDialog(0);
    }
}
