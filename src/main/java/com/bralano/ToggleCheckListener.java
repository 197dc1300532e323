/*
 * Click listener with the same effect as ToggleCheckBoxClickListener: each click flips the checked
 * state of the stored checkbox.
 */
package com.bralano;

import android.view.View;
import android.widget.CheckBox;

final class ToggleCheckListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    ToggleCheckListener(BralaNoNewPrefs prefs, CheckBox checkBox) {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override public void onClick(View v) {
        checkBox.toggle();
    }
}
