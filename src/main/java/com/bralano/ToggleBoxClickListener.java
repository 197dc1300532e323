/*
 * Click handler that flips the given checkbox, so clicking another view acts like tapping the box
 * itself.
 */
package com.bralano;

import android.view.View;
import android.widget.CheckBox;

final class ToggleBoxClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    ToggleBoxClickListener(BralaNoNewPrefs prefs, CheckBox checkBox)
    {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v)
    {
        // toggle changes the checked state, which fires any OnCheckedChangeListener set on the
        // box.
        this.checkBox.toggle();
    }
}
