/*
 * Runnable that schedules the pre-ring and ring alarms of one CountdownTimer as wakeup alarms at
 * the absolute times given to its constructor.
 */
package com.bralano;

import android.app.AlarmManager;
import android.content.Context;

final class AlarmSetTask implements Runnable {
    final CountdownTimer owner;
	private final long preRingTime;
	private final long ringTime;

    AlarmSetTask(CountdownTimer owner, long preRingTime, long ringTime) {
        this.owner = owner;
        this.preRingTime = preRingTime;
        this.ringTime = ringTime;

    }

    public final void run() {
        Context context = BralaNoApplication.getInstance();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP times are milliseconds since the epoch, as CountdownTimer builds them from
        // System.currentTimeMillis(); setting again with an equal pending intent replaces the
        // earlier alarm.
        am.set(AlarmManager.RTC_WAKEUP, preRingTime, owner.createPendingIntent(true));
        am.set(AlarmManager.RTC_WAKEUP, ringTime, owner.createPendingIntent(false));
    }
}
