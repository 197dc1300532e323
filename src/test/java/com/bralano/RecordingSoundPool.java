/*
 * Takes over SoundPool's pause and resume so tests can read one static flag telling whether a
 * stream was last paused or resumed. The flag ignores which stream id was passed.
 */
package com.bralano;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Robolectric's SoundPool shadow, also telling whether the looping tick stream is paused. */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    static boolean tickPaused;

    @Implementation
    protected void pause(int streamId) {
        tickPaused = true;
    }

    @Implementation
    protected void resume(int streamId) {
        tickPaused = false;
    }
}
