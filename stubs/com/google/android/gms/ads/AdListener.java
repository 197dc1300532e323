// Stand-in for the ad service's listener: the events that AdView reports to the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
