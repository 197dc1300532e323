/*
 * Keeps a static reference to the application, set in its constructor, and owns one wake lock with
 * a held flag. launchAlarm forces a fresh wake lock, starts the main activity with the alarm
 * extras, and for a real alarm posts ApplicationInitTask five seconds later.
 */
package com.bralano;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

public class BralaNoApplication extends Application {
	static String tag = BralaNoApplication.class.getSimpleName();
	
	private static BralaNoApplication instance;
	private PowerManager.WakeLock wakeLock;
	private boolean wakeLockHeld = false;
	
	Handler handler = new Handler();
	
	
	public BralaNoApplication() {
		instance = this;
	}
	
	public static BralaNoApplication getInstance() {
		return instance;
	}
	
	
	public final void launchAlarm(int scaleIndex, boolean preAlarm) {
		// Releasing fully first lets the acquire build a new lock with wakeup and
		// ON_AFTER_RELEASE, even if one from onResume was already held.
		releaseWakeLock(true);
		acquireWakeLock(true);
		
		Intent intent = new Intent(this, BralaNoActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.putExtra("wakeUpView", true); // every alarm brings up the main window, not only "prealarms"
		intent.putExtra("scaleIdx", scaleIndex);
		// A pre-alarm only brings up the window; ringAlarm tells onResume whether to play the
		// ring.
		intent.putExtra("ringAlarm", !preAlarm);
		
		startActivity(intent);
		
		if (!preAlarm) {
			handler.postDelayed(new ApplicationInitTask(this), 5000);
		}
	}
	
	@SuppressWarnings("deprecation")
	final synchronized void acquireWakeLock(boolean onAfterRelease) {
 		// While a lock is held, this does nothing, so the flags of the first acquire stay in force
 		// until release.
 		if (!wakeLockHeld) {
 			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
 			int extraWakeFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP;
 			if (onAfterRelease) {
 				extraWakeFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
 			}
 			int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;

			// The dim preference picks a dim lock instead of a bright one.
			if (AppPreferences.screenMayBeDimmed) {
				flags = PowerManager.SCREEN_DIM_WAKE_LOCK;
			}
	            
			wakeLock =  pm.newWakeLock(flags | extraWakeFlags, "BralaNo");
			wakeLock.acquire();
			wakeLockHeld = true;
 		}
	}
	
	final synchronized void releaseWakeLock(boolean wantsFullRelease) {
		if (wakeLockHeld) {
			// Called with false, the lock survives while the screen-always-on preference is set;
			// true releases it regardless.
			if (AppPreferences.screenAlwaysOn  && !wantsFullRelease) {
				// keep the lock while the screen should stay on
				return;
			}
			wakeLock.release();
			wakeLockHeld = false;
		}
	}
}
