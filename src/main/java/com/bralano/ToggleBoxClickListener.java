package com.bralano;

import android.view.View;
import android.widget.CheckBox;

final class ToggleBoxClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;
    private final CheckBox checkBox;

    ToggleBoxClickListener(BralaNoNewPrefs paramBralaNoNewPrefs, CheckBox paramCheckBox)
    {
        this.prefs = paramBralaNoNewPrefs;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Goes through setChecked, so the box's checked-change listener fires as on a direct tap.
        this.checkBox.toggle();
    }
}
