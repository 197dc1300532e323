/*
 * Click listener that starts the BralaNoAbout activity from the BralaNoNewPrefs screen, using an
 * explicit intent built on its application context.
 */
package com.bralano;

import android.content.Intent;
import android.view.View;

final class OpenAboutClickListener implements View.OnClickListener {
    final BralaNoNewPrefs prefs;

    OpenAboutClickListener(BralaNoNewPrefs prefs) {
        this.prefs = prefs;
    }

    @Override public void onClick(View v) {
        Intent prefsIntent = new Intent(prefs.getApplicationContext(), BralaNoAbout.class);
        prefs.startActivity(prefsIntent);
    }
}
