/*
 * Click listener that starts BralaNoAbout through an explicit intent built on the preferences
 * screen's application context, just as OpenAboutClickListener does.
 */
package com.bralano;

import android.content.Intent;
import android.view.View;

// Open the About activity from Preferences
final class OpenAboutButtonListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    OpenAboutButtonListener(BralaNoNewPrefs prefs) {
        this.prefs = prefs;
    }

    @Override public void onClick(View v) {
        Intent prefsIntent = new Intent(prefs.getApplicationContext(), BralaNoAbout.class);
        prefs.startActivity(prefsIntent);
    }
}
