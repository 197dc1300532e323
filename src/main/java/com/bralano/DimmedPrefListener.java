/*
 * Checkbox listener that, on each change, commits the box's checked state to the shared
 * preferences under the screen-may-be-dimmed key, whose string comes from the BralaNoNewPrefs
 * resources.
 */
package com.bralano;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DimmedPrefListener implements CompoundButton.OnCheckedChangeListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    DimmedPrefListener(BralaNoNewPrefs prefs, CheckBox checkBox) {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor ed = AppPreferences.preferences.edit();
        ed.putBoolean(prefs.getString(R.string.PREF_SCREEN_MAY_BE_DIMMED), checkBox.isChecked());
        ed.commit();
    }
}
