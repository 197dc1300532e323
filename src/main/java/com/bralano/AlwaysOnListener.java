/*
 * Ties the dim option to the always-on option: on each change the dim box and its label are
 * enabled only while the always-on box is checked, and the always-on state is committed to the
 * shared preferences under the screen-always-on key.
 */
package com.bralano;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

final class AlwaysOnListener implements CompoundButton.OnCheckedChangeListener {
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads alwaysOnBox itself, not the isChecked argument, so the outcome follows that box
        // whichever view fires the listener.
        if (alwaysOnBox.isChecked()) {
            dimBox.setEnabled(true);
            dependentLabel.setEnabled(true);
        } else {
            dimBox.setEnabled(false);
            dependentLabel.setEnabled(false);
        }
        SharedPreferences.Editor ed = AppPreferences.preferences.edit();
        ed.putBoolean(prefs.getString(R.string.PREF_SCREEN_ALWAYS_ON), alwaysOnBox.isChecked());
        ed.commit();
    }

    private final TextView dependentLabel;
    private final CheckBox alwaysOnBox, dimBox;
    final BralaNoNewPrefs prefs;

    AlwaysOnListener(BralaNoNewPrefs prefs, CheckBox alwaysOnBox, CheckBox dimBox, TextView dependentLabel) {
        this.prefs = prefs;
        this.alwaysOnBox = alwaysOnBox;
        this.dimBox = dimBox;
        this.dependentLabel = dependentLabel;
    }
}
