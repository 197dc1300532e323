/*
 * Writes the checkbox's current state to AppPreferences.preferences under the tick-sound key
 * whenever the box's checked state changes.
 */
package com.bralano;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class TickSoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    TickSoundCheckListener(BralaNoNewPrefs prefs, CheckBox checkBox)
    {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        // The saved value is read from the stored checkBox, not from isChecked. The key text comes
        // from the PREF_TICK_SOUND string resource.
        editor.putBoolean(this.prefs.getString(R.string.PREF_TICK_SOUND), this.checkBox.isChecked());
        // commit writes synchronously, so the value is saved before this callback returns.
        editor.commit();
    }
}
