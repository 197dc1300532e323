/*
 * Runnable that cancels both alarms of one CountdownTimer; the pre-ring and ring pending intents
 * use different request codes, so each needs its own cancel call.
 */
package com.bralano;

import android.app.AlarmManager;
import android.content.Context;

final class AlarmCancelTask implements Runnable {
    final CountdownTimer owner;

    AlarmCancelTask(CountdownTimer owner) {
        this.owner = owner;
    }

    public final void run() {
        Context context = BralaNoApplication.getInstance();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(owner.createPendingIntent(true));
        am.cancel(owner.createPendingIntent(false));
    }
}
