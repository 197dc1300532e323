/*
 * Click listener that forwards every tap, whatever the view, to shareApp on the stored
 * BralaNoAbout.
 */
package com.bralano;

import android.view.View;

final class AboutActionListener implements View.OnClickListener {
    final BralaNoAbout about;

    AboutActionListener(BralaNoAbout about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        about.shareApp();
    }
}
