/*
 * Click handler that calls showDialog with id 0 on the given BralaNoNewPrefs each time the view is
 * clicked.
 */
package com.bralano;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    ShowDialogClickListener(BralaNoNewPrefs prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v)
    {
        this.prefs.showDialog(0);
    }
}
