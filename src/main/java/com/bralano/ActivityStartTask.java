package com.bralano;

/**
 * Runnable that asks BralaNoActivity to schedule its next tick.
 */
final class ActivityStartTask implements Runnable {
    @Override
    public void run() {
        BralaNoActivity.scheduleNextTick();
    }
}
