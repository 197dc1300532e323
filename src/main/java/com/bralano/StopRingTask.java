/*
 * Delayed stop that ends the ring only if the stream it was posted for is still the active one.
 */
package com.bralano;

final class StopRingTask implements Runnable {
    private final int startId;
    final RingController owner;

    StopRingTask(RingController owner, int startId) {
        this.owner = owner;
        this.startId = startId;
    }
    
    @Override public void run() {
        if (owner.activeStreamId == startId)
            owner.stopRing();
    }
}
