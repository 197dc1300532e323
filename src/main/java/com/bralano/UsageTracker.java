/*
 * Records in the default shared preferences that the preferences screen was seen, and once per
 * calendar day decides whether to show the pro version dialog. checkDailyUsage compares the day of
 * year of the stored previous-use time with today; on a change it stores the new time and flips a
 * notified flag, and it shows the dialog only when this is not the pro version and the flag was
 * false, so the dialog appears on every other new day.
 */
package com.bralano;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

// track usage; prompt the user of the free edition about the pro version from time to time.
public class UsageTracker {
    static final String TAG = UsageTracker.class.getSimpleName();
    
    public static void markPrefsVisited(Activity activity) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(BralaNoApplication.getInstance()).edit();
        ed.putBoolean(activity.getString(R.string.PREF_PREFERENCES_EVER_VISITED), true);
        ed.commit();
    }
    
    // on the first use of a new day, the free edition shows the pro version dialog every other such day.
    static void checkDailyUsage(BralaNoActivity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BralaNoApplication.getInstance());
        long lastDoErrorCheck = prefs.getLong(activity.getString(R.string.PREF_PREV_USE_TIME), 0);

        Calendar prevTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        prevTime.setTime(new Date(lastDoErrorCheck));
        final int prevDayOfYear = prevTime.get(Calendar.DAY_OF_YEAR);
        final int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        
        // Only the day of year is compared, so a use exactly one year later on the same date
        // counts as the same day.
        if (prevDayOfYear != nowDayOfYear) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong(activity.getString(R.string.PREF_PREV_USE_TIME), now.getTime().getTime());
            ed.commit();
            boolean proVersion = activity.getResources().getBoolean(R.bool.this_is_the_pro_version);
            // Defaults to true, so on the first new day the else branch stores false and the
            // dialog waits for the next new day.
            boolean shownWarning = prefs.getBoolean(activity.getString(R.string.PREF_NOTIFIED_PRO_VERSION_ON_LAST_DAY), true);
            if (!proVersion && !shownWarning) {
                SharedPreferences.Editor edSecond = prefs.edit();
                edSecond.putBoolean(activity.getString(R.string.PREF_NOTIFIED_PRO_VERSION_ON_LAST_DAY), true);
                edSecond.commit();
                ProVersionHelper.showProVersionDialog(activity);
            } else {
                SharedPreferences.Editor ed2 = prefs.edit();
                ed2.putBoolean(activity.getString(R.string.PREF_NOTIFIED_PRO_VERSION_ON_LAST_DAY), false);
                ed2.commit();
            }
        }

    }
}
