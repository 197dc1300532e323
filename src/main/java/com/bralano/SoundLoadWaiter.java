/*
 * Detects when SoundPool samples finish loading by polling: addPendingSound queues an id and
 * starts a timer when the queue goes from empty to one, and on each tick PollTask calls
 * checkPendingSounds, which passes loaded ids to onLoadComplete and cancels the timer once none
 * are left.
 */
package com.bralano;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Timer;

abstract class SoundLoadWaiter {
    final RingController owner;
    final int pollIntervalMillis;
    private Timer pollTimer;
    private ArrayList<Integer> pendingSoundIds;
    private SoundPool soundPool;

    public SoundLoadWaiter(RingController owner, SoundPool soundPool) {
        this.owner = owner;
        this.pollIntervalMillis = 100;
        this.pendingSoundIds = new ArrayList<Integer>();
        this.soundPool = soundPool;
    }
    
    final synchronized void checkPendingSounds() {
        ArrayList<Integer> toRemove = new ArrayList<Integer>();
        for (Integer soundId: pendingSoundIds) {
            // A silent play returns a nonzero stream id only for a loaded sample, and that test
            // stream is stopped at once.
            int streamId = soundPool.play(soundId, 0.0f, 0.0f, 0, 0, 1.0f);
            if (streamId > 0) {
                soundPool.stop(streamId);
                onLoadComplete(soundPool, soundId);
                toRemove.add(soundId);
            }
        }
        
        pendingSoundIds.removeAll(toRemove);
        
        if (pendingSoundIds.size() == 0) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }
    
    public final void addPendingSound(int sampleId) {
        boolean startTimer;
        
        synchronized (this) {
            pendingSoundIds.add(sampleId);
            // Only the add that takes the list from empty to one starts a timer, and the timer is
            // created outside the lock.
            startTimer = pendingSoundIds.size() == 1;
        }
        
        if (startTimer) {
            pollTimer = new Timer();
            PollTask pt = new PollTask(this);
            pollTimer.scheduleAtFixedRate(pt, 0, pollIntervalMillis);
        }
    }
    
    public abstract void onLoadComplete(SoundPool soundPool, int sampleId);
}
