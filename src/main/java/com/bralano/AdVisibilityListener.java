/*
 * Ad listener that makes the ad view visible only once an ad has loaded, since setupAds hides the
 * view before requesting one.
 */
package com.bralano;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdVisibilityListener extends AdListener {
    private final AdView adView;

    AdVisibilityListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }
}
