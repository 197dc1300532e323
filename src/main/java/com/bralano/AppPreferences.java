/*
 * Mirrors the app's settings from the default shared preferences into static fields and reacts to
 * their changes. init() must run before anything reads preferences: it loads every value, then
 * registers the instance so each later change reruns loadPreferences with the changed key.
 * Keep-awake settings are applied to the application's wake lock as they flip, and the timer-count
 * setting adds scales through ProVersionHelper.
 */
package com.bralano;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppPreferences implements OnSharedPreferenceChangeListener {

	/**
	 * Defaults in effect until init() loads the stored values; they match the defaults passed to
	 * the getters below.
	 */
	public static boolean tickSound = true;
	public static boolean screenAlwaysOn = true;
	public static boolean screenMayBeDimmed = false;
	public static boolean threeDView = false;
	public static int ringVolume = 80;
	public static int themeId = 0;

	static AppPreferences instance;
	static SharedPreferences preferences;
	static final String TAG = AppPreferences.class.getSimpleName();
	
	public static void init() {
		instance = new AppPreferences();
		preferences = PreferenceManager.getDefaultSharedPreferences(BralaNoApplication.getInstance());
		loadPreferences(null);
		preferences.registerOnSharedPreferenceChangeListener(instance);
	}

	private static void loadPreferences(String key) {
		BralaNoApplication app = BralaNoApplication.getInstance();
		
		tickSound = preferences.getBoolean(app.getString(R.string.PREF_TICK_SOUND), true);

		
		// The wake lock changes only on a transition, so rereading an unchanged value, as happens
		// on every change of an unrelated key, neither acquires nor releases it again.
		boolean oldScreenAlwaysOn = screenAlwaysOn;
		screenAlwaysOn = preferences.getBoolean(app.getString(R.string.PREF_SCREEN_ALWAYS_ON), true);
		if (!oldScreenAlwaysOn && screenAlwaysOn) {
			app.acquireWakeLock(false);
		}
		if (oldScreenAlwaysOn && !screenAlwaysOn) {
			app.releaseWakeLock(false);
		}
		
		boolean oldMayBeDimmed = screenMayBeDimmed;
		screenMayBeDimmed = preferences.getBoolean(app.getString(R.string.PREF_SCREEN_MAY_BE_DIMMED), false);
		if (oldMayBeDimmed != screenMayBeDimmed) {
			if (!screenAlwaysOn)
				Log.e (TAG, "wrong state condition");

			app.releaseWakeLock(true);
			screenAlwaysOn = true;
			app.acquireWakeLock(false);			
		}

		// A null key means the full load from init(); otherwise only the changed key is reread.
		if (key == null || app.getString(R.string.PREF_THEME_ID).equals(key)) {
			themeId = preferences.getInt(app.getString(R.string.PREF_THEME_ID), 0);
		}

		if (key == null || app.getString(R.string.PREF_3D).equals(key)) {
			threeDView = preferences.getBoolean(app.getString(R.string.PREF_3D), false);
		}
		

		if (key == null || app.getString(R.string.PREF_RING_VOLUME).equals(key)) {
			ringVolume = preferences.getInt(app.getString(R.string.PREF_RING_VOLUME), 80);
		}
		
		
		if (key == null || app.getString(R.string.PREF_NR_SCALES).equals(key)) {
			int prefNrScales = preferences.getInt(app.getString(R.string.PREF_NR_SCALES), 1);
			
			// at most one scale is supported
			int nrScales = prefNrScales > 1 ? 1 : prefNrScales;
			
			// Scales are only added, never removed: wanting 1 with 1 existing instance gives 0
			// iterations, and a negative difference runs none.
			int nrScalesToAdd = nrScales - CountdownTimer.getInstances().size();
			for (int i = 0; i < nrScalesToAdd; i++) {
				ProVersionHelper.addScale();
			}
		}


	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (!sharedPreferences.equals(preferences)) {
			Log.e(TAG, "not our preferences changes");
			new Exception().printStackTrace();
		}
		loadPreferences(key);
	}
}
