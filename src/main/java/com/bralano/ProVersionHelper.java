/*
 * Gathers the edition-specific hooks: ad setup, the pro version option and dialog, license checks
 * and the table of selectable backgrounds. In this build the license, premium and free-edition
 * checks all return false, and hideAds, showAds and addScale do nothing. BACKGROUNDS is shared by
 * index: BackgroundGridAdapter draws thumbnails in array order and ThemeSelectListener saves the
 * tapped position as the theme id, so reordering the array changes which background a saved id
 * means.
 */
package com.bralano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class ProVersionHelper {
    // ads
    public static void setupAds(Activity activity) {
        // The layout must contain R.id.adView; the view stays hidden until AdVisibilityListener
        // sees an ad load, so no empty ad area shows meanwhile.
        AdView adView = (AdView)activity.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdVisibilityListener(adView));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void hideAds() {
    }
    
    public static void showAds() {
    }

    // This build keeps one scale, so there is no further scale to add.
    public static void addScale() {
    }

    public static boolean isFreeEdition() {
        return false;
    }

    public static void hookProVersionOption(Activity activity) {
        // The activity's layout must contain R.id.prefCheckOutProVersion, or the next call fails
        // on null.
        TextView prefCheckOutProVersion = (TextView)activity.findViewById(R.id.prefCheckOutProVersion);
        // Tapping the option opens the market page through BralaNoAbout.
        prefCheckOutProVersion.setOnClickListener(new OpenAboutListener(activity));
    }
    
    // show pro version dialog
    public static void showProVersionDialog(final BralaNoActivity activity)
    {
        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, so it comes straight
        // after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so that setContentView can attach it to the dialog.
        final View view = inflater.inflate(R.layout.proversionnotification, null, false);
        Button checkButton = (Button)view.findViewById(R.id.checkitbutton);
        Button checkNotButton = (Button)view.findViewById(R.id.checkitnotbutton);
        // The check button opens the market page, and the decline button cancels this dialog.
        checkButton.setOnClickListener(new MarketClickListener(activity));
        checkNotButton.setOnClickListener(new DismissClickListener(dialog));

        dialog.setContentView(view);
        dialog.show();
    }
    
    public static boolean isLicenseValid() {
        return false;
    }

    public static boolean isPremiumUnlocked() {
        return false;
    }    
    
    // backgrounds
    public static BackgroundItem[] BACKGROUNDS = new BackgroundItem[] {
        new BackgroundItem(R.drawable.daisyflowers, R.drawable.thumb_daisyflowers,
            "Daisy Flowers Background", "sampleshooter / FreeDigitalPhotos.net"),
        new BackgroundItem(R.drawable.browneggsinabowl, R.drawable.thumb_browneggsinabowl,
            "Brown Eggs In A Bowl", "Alex Sample / FreeDigitalPhotos.net"),
        new BackgroundItem(R.drawable.beefsteakandchips, R.drawable.thumb_beefsteakandchips,
            "Beef Steak And Chips", "examplecook / FreeDigitalPhotos.net"),
        new BackgroundItem(R.drawable.christmastree, R.drawable.thumb_christmastree,
            "Christmas tree", "appmaker.example"),
        new BackgroundItem(R.drawable.fireworks, R.drawable.thumb_fireworks,
            "Sydney New Year Fireworks", "Example Pics / FreeDigitalPhotos.net"),
        new BackgroundItem(R.drawable.hothearts, R.drawable.thumb_hothearts, 0.6f,
            "Hot hearts pattern", "patterncooler.com"),
        new BackgroundItem(R.drawable.arabesque, R.drawable.thumb_arabesque, 1.0f,
            "Arabesque pattern", "patterncooler.com"),
        new BackgroundItem(R.drawable.theme1b, R.drawable.thumb_theme1b, 0.6f, null, null),
        new BackgroundItem(R.drawable.beige, R.drawable.thumb_beige, 1.0f, null, null)
    };
}
