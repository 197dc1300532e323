/*
 * Receives alarm broadcasts, reads scaleIndex and preAlarm from the extras, defaulting to 0 and
 * false when there are none, and passes them to the application's launchAlarm.
 */
package com.bralano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BralaNoAlarmReceiver extends BroadcastReceiver {
	final String tag =  "BralaNoAlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		int scaleIndex = 0;
		boolean preAlarm = false;
		if (extras != null) {
			scaleIndex = extras.getInt("scaleIndex");
			preAlarm = extras.getBoolean("preAlarm");
		}
		
		BralaNoApplication.getInstance().launchAlarm(scaleIndex, preAlarm);		
		
	}
}
