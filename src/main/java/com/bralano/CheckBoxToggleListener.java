/*
 * Click listener that toggles the given check box, so a tap on its label changes the box and fires
 * the box's own change listener.
 */
package com.bralano;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements OnClickListener {

	final BralaNoNewPrefs prefs;
	private final CheckBox checkBox;

	CheckBoxToggleListener(BralaNoNewPrefs prefs, CheckBox checkBox) {

		this.prefs = prefs;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		checkBox.toggle();
	}
}
