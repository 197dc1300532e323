/*
 * Click listener that toggles the stored checkbox on every click of the view it is set on, which
 * also fires the box's checked-change listener.
 */
package com.bralano;

import android.view.View;
import android.widget.CheckBox;

final class ToggleCheckBoxClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    ToggleCheckBoxClickListener(BralaNoNewPrefs prefs, CheckBox checkBox) {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override public void onClick(View v) {
        checkBox.toggle();
    }
}
