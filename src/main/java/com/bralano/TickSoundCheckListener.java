package com.bralano;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class TickSoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    TickSoundCheckListener(BralaNoNewPrefs paramBralaNoNewPrefs, CheckBox paramCheckBox)
    {
        this.prefs = paramBralaNoNewPrefs;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        SharedPreferences.Editor localEditor = AppPreferences.preferences.edit();
        // Saves the box's current state under the key held in the PREF_TICK_SOUND string resource.
        localEditor.putBoolean(this.prefs.getString(R.string.PREF_TICK_SOUND), this.checkBox.isChecked());
        // commit writes to disk synchronously on the calling thread.
        localEditor.commit();
    }
}
