/*
 * Click listener that opens a market details page for one fixed package through an ACTION_VIEW
 * intent, and shows a long toast with the no_market text when no activity can handle it.
 */
package com.bralano;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class MarketClickListener implements View.OnClickListener {
    private final BralaNoActivity activity;

    MarketClickListener(BralaNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("BralaNo", "Showing market");
        String url = "market://details?id=com.qweqweq.kookwekkerpro";
        Uri uri = Uri.parse(url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.getApplicationContext().startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Log.w("BralaNo.VersionSpecific", "Activity not found");
            Toast.makeText(activity, activity.getString(R.string.no_market), Toast.LENGTH_LONG).show();
        }
    }
}
