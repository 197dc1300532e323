/*
 * Checkbox listener that, on every change, commits the box's checked state to the shared
 * preferences under the PREF_3D key, with the key string taken from the BralaNoNewPrefs resources.
 */
package com.bralano;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class Pref3DListener implements CompoundButton.OnCheckedChangeListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    Pref3DListener(BralaNoNewPrefs prefs, CheckBox checkBox) {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor ed = AppPreferences.preferences.edit();
        ed.putBoolean(prefs.getString(R.string.PREF_3D), checkBox.isChecked());
        ed.commit();
    }
}
