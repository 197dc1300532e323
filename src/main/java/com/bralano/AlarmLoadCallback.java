/*
 * Load callback for RingController's two samples: the tick sample is started looping and paused at
 * once, so resumeTick can later just resume that stream, while the ring sample is only flagged as
 * loaded.
 */
package com.bralano;

import android.media.SoundPool;

final class AlarmLoadCallback extends SoundLoadWaiter {
    final RingController owner2;
    
    
    AlarmLoadCallback(RingController owner,  RingController owner2, SoundPool soundpool) {
        super(owner, soundpool);
        this.owner2 = owner2;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId) {
        if (sampleId == owner2.tickSoundId) {
            owner2.tickStreamId = soundPool.play(sampleId, 1.0f, 1.0f, 1, -1, 1.0f);
            soundPool.pause(owner2.tickStreamId);
            owner2.tickLoaded = true;
        } else if (sampleId == owner2.ringSoundId)
            owner2.ringLoaded = true;
    }
}
