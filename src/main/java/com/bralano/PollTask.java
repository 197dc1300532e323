/*
 * Timer task that makes its SoundLoadWaiter check every pending sound on each tick.
 */
package com.bralano;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final SoundLoadWaiter owner;

    PollTask(SoundLoadWaiter owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.checkPendingSounds();
    }
}
