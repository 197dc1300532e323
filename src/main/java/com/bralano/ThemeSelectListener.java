package com.bralano;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/** callback invoked when one of the background tiles is selected. Verifies bounds, sets the theme preference. */
final class ThemeSelectListener implements AdapterView.OnItemClickListener {
    final BackgroundPickerDialog picker;
    
    ThemeSelectListener(BackgroundPickerDialog picker) {
        this.picker = picker;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // Ignores positions outside BACKGROUNDS, so a stored theme id is always a valid index.
        if ((position < 0) || (position >= ProVersionHelper.BACKGROUNDS.length))
            return;
        SharedPreferences.Editor ed = AppPreferences.preferences.edit();
        ed.putInt(picker.context.getString(R.string.PREF_THEME_ID), position);
        // commit writes synchronously, so the choice is saved before the dialog closes.
        ed.commit();
        picker.dismiss();
    }
}
