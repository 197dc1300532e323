/*
 * Hosts the timer input screen and drives the shared CountdownTimer list. onCreate restores each
 * timer's ring and pre-ring times from preferences by list position. onResume attaches every timer
 * to the input view and to this activity, while onPause and onDestroy stop ticking, and onDestroy
 * also detaches the timers. State that outlives one instance is static, including the tick handler
 * and runnable, the toast dialog and the lifecycle counters, so each new instance replaces the
 * previous toast. Alarm extras arrive through onNewIntent, are stored in wakeUpView, scaleIdx and
 * ringAlarm, and are acted on in the next onResume; onPause clears the two flags, so a later
 * resume does not ring again.
 */
package com.bralano;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class BralaNoActivity extends Activity {
	/**
	 * instanceCount counts every instance created, and each instance copies its creation order
	 * into instanceIndex.
	 */
	static int instanceCount = 0;
	int instanceIndex = 0;
	int pendingIndex = 0;
	boolean wakeUpView = false;
	boolean ringAlarm = false;
	/**
	 * Stays -1 until an intent with extras arrives; a bundle without the key gives 0.
	 */
	int scaleIdx = -1;
	
	static ToastDialog toast;
	
	static Handler handler = new Handler();

	public static int createCount = 0;
	public static int resumeCount = 0;
	public static int pauseCount = 0;
	public static int startCount = 0;
	public static int stopCount = 0;
	public static int finishCount = 0;
	public static int destroyCount = 0;
	
	public static boolean active = true;
	
	/**
	 * The single runnable that scheduleNextTick posts; because one shared object is used,
	 * removeCallbacks can drop a pending tick before a new one is posted.
	 */
	public static Runnable tickRunnable = new ActivityStartTask();

	/**
	 * Reposts the one shared tick at a quarter of the shortest active secondsPerPixel, clamped to
	 * 40..60000 ms. Example: 10 s gives 2500 ms, 0.1 s gives 40 ms, 300 s gives 60000 ms.
	 */
	public static void scheduleNextTick() {
		float shortestInterval = Float.MAX_VALUE;
		for(int i = 0; i < CountdownTimer.getInstances().size(); i++) {
			CountdownTimer timer = CountdownTimer.getInstances().get(i);
			// Every timer is refreshed, including inactive ones, before its interval is compared.
			timer.updateValue(false);
			if (timer.secondsPerPixel < shortestInterval && timer.isActive()) {
				shortestInterval = timer.secondsPerPixel;
			}
		}
		
		// With no active timer, shortestInterval stays Float.MAX_VALUE, the product becomes
		// infinity and the cast gives Integer.MAX_VALUE, which is clamped to 60000 below; no tick
		// is posted in that case anyway.
		int millis = (int) ((shortestInterval * 1000.0f)/4.0f);
		if (millis < 40) {
			millis = 40; // minimum of 40 millis, 1/25th of a second
		}
		if (millis > 60000) {
			millis = 60000; // maximum of one minute
		}
		
		// Removing the pending tick first means at most one tick is ever queued, however often
		// this method is called.
		handler.removeCallbacks(tickRunnable);
		
		
		if (CountdownTimer.anyActive()) {
			handler.postDelayed(tickRunnable, millis);
		}
	}
	
	
    public static void showToast(String message, int duration) {
    	// Before any onCreate has set the toast, messages only go to the log.
    	if (toast != null) {
	    	toast.showMessage(message, duration);
    	} else {
    		Log.w("BralaNo", "Error: have no toast to show message " + message);
    	}
	}
	
	public final void openPrefs() {
		Intent i = new Intent(this, BralaNoNewPrefs.class);
		this.startActivityForResult(i, 0);
	}
	
	@Override
    public void onConfigurationChanged(Configuration cfg) {
		super.onConfigurationChanged(cfg);
    }
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	createCount++;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        instanceIndex = instanceCount;
        instanceCount++;
        
        getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        ); 
        
        AppPreferences.init();
        
        
        toast = new ToastDialog(this); // Yes, replace it with the new activity, always. 
        toast.setOwnerActivity(this);
        
        RingController.getInstance();
        setContentView(R.layout.timeinput);
        
        // Read the stored ring times of the timers
        int i=0;
        for(CountdownTimer timer : CountdownTimer.getInstances() ) {
        	
        	
        	// Keys pair with timers by their position in the list, and a missing key reads as 0.
        	timer.ringTime = AppPreferences.preferences.getLong("absoluteRingTimeMs" + i, 0 );
        	timer.preRingTime = AppPreferences.preferences.getLong("absolutePreRingTimeMs" + i, 0);
        	
        	i++;
        }

        
        
        ImageView openPrefs = (ImageView) findViewById(R.id.settingsImage);
        openPrefs.setOnClickListener( new ActivityClickListener(this) );
        
        ProVersionHelper.setupAds(this);
        // An alarm that starts this activity brings its extras here, not to onNewIntent.
        if (savedInstanceState == null) {
        	onNewIntent(getIntent());
        }
    }
    
    @Override
    protected void onDestroy() {
    	destroyCount ++;
    	if (toast != null) {
    		// Dismissing the shared toast here keeps it from outliving the window it belongs to.
    		toast.dismiss();
    	}
    	for(CountdownTimer timer : CountdownTimer.getInstances() ) {
        	// Attaching nulls drops the timers' references to the input view and to this activity.
        	timer.attach(null, null);
        }
    	RingController.pauseTick();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
    	// A hint is shown only when the input view exists; super still handles the key and adjusts
    	// the music stream chosen in onCreate.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			BralaNoInput input = (BralaNoInput)this.findViewById(R.id.kookwekkerinput);
			if (input != null) {
				BralaNoActivity.showToast(
					String.format(getString(R.string.volume_change_notification), getString(R.string.pref_name_ringvolume)),
					4000
				);
			}
    	}
    	return super.onKeyDown(keyCode, e);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		// The flags are reset first, so an intent without extras clears an earlier alarm request;
		// scaleIdx keeps its old value in that case.
		wakeUpView = false;
		ringAlarm = false;
		if (intent != null) {
			if (intent.getExtras() != null) {
				wakeUpView = intent.getExtras().getBoolean("wakeUpView");
				scaleIdx = intent.getExtras().getInt("scaleIdx");
				ringAlarm = intent.getExtras().getBoolean("ringAlarm", false);
			}
		}
		super.onNewIntent(intent);
	}
    
	@Override
    protected void onPause() {
    	pauseCount++;
    	// Clearing the flags means only the resume that follows an alarm intent rings.
    	wakeUpView = false;
		ringAlarm = false;
    	RingController.pauseTick();
    	// Passing true releases the lock even when the screen-always-on preference would otherwise
    	// keep it.
    	BralaNoApplication.getInstance().releaseWakeLock(true);
    	handler.removeCallbacks(tickRunnable);
    	
    	super.onPause();
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
    	super.onResume();
    	resumeCount ++;

    	BralaNoInput input = (BralaNoInput)this.findViewById(R.id.kookwekkerinput);
    	
    	for(CountdownTimer timer : CountdownTimer.getInstances() ) {
    		timer.attach(input, this);	
    	}
    	// Ticks restart here because onPause removed them.
    	scheduleNextTick();
    	RingController.getInstance().resumeTick();
    	if (AppPreferences.screenAlwaysOn) {
    		// wakeUpView selects ON_AFTER_RELEASE, so when an alarm brought the activity up, the
    		// screen stays on briefly after the lock is released.
    		BralaNoApplication.getInstance().acquireWakeLock(this.wakeUpView);
    	}
    	if (ringAlarm) {
    		RingController.getInstance().playRing( AppPreferences.ringVolume );
    		// After ringing, the controller's tick is paused again if no timer is still counting.
    		if (!CountdownTimer.anyActive() ) {
    			RingController.pauseTick();
    		}
    		
    	}
		UsageTracker.checkDailyUsage(this);
    }
}
