/*
 * Plays the alarm ring and a looping tick through one lazily built SoundPool that every caller
 * shares via getInstance. getInstance loads both samples and hands them to an AlarmLoadCallback,
 * whose polling timer thread sets ringLoaded and tickLoaded; playRing and resumeTick wait up to
 * about two seconds for those flags, which is why they are volatile. playRing raises the music
 * stream volume for the ring, and stopRing, called directly or by StopRingTask three seconds
 * later, puts back the saved level.
 */
package com.bralano;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

public class RingController {
    int activeStreamId, savedVolume, ringSoundId, tickSoundId, tickStreamId;
    volatile boolean ringLoaded, tickLoaded;
    SoundPool soundPool;
    Handler handler;
    private static RingController instance;

    public RingController() {
        ringLoaded = false;
        tickLoaded = false;
        handler = new Handler();
        // -1 means no ring is playing; playRing, stopRing and setRingVolume test the sign.
        activeStreamId = -1;
    }
    
    public static RingController getInstance() {
        if (instance == null) {
            instance = new RingController();
            // Allows up to four streams at once and plays on the music stream, whose volume
            // playRing adjusts.
            instance.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            SoundLoadWaiter lw = new AlarmLoadCallback(instance, instance, instance.soundPool);
            instance.tickSoundId = instance.soundPool.load(BralaNoApplication.getInstance(), R.raw.tictac, 1);
            instance.ringSoundId = instance.soundPool.load(BralaNoApplication.getInstance(), R.raw.ring1, 1);
            lw.addPendingSound(instance.tickSoundId);
            lw.addPendingSound(instance.ringSoundId);
        }
        
        return instance;
    }

    public final void playRing(int maxVolumePercent) {
        if (activeStreamId < 0) {
            if (!ringLoaded) {
                // Waits at most 20 × 100 ms = 2 s; if the sample is still not loaded, the ring is
                // silently skipped.
                for (int k = 0; (!ringLoaded) && (k < 20); ++k) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (ringLoaded) {
                AudioManager am = (AudioManager)BralaNoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: 50 percent of a maximum of 15 gives 750 / 100 = 7 by integer division.
                int desiredVolume = (maxVolumePercent * maxVolume) / 100;
                am.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolume, 0);
                activeStreamId = soundPool.play(ringSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                // The task keeps this stream id, so its stop after 3 s is skipped if this ring was
                // already stopped or another one started.
                handler.postDelayed(new StopRingTask(this, activeStreamId), 3000);
            }
        }
    }

    public final void stopRing() {
        if (activeStreamId >= 0) {
            soundPool.stop(activeStreamId);
            AudioManager am = (AudioManager)BralaNoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            activeStreamId = -1;
        }
    }

    public final void setRingVolume(int newPercentageVolume) {
        if (activeStreamId >= 0) {
            AudioManager am = (AudioManager)BralaNoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int desiredVolume = (newPercentageVolume * maxVolume) / 100;
            am.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolume, 0);
        }
    }

    // -------- TICK sound --------
    public final void resumeTick() {
        if (AppPreferences.tickSound && CountdownTimer.anyActive()) {
            if (!tickLoaded) {
                for (int k = 0; (!tickLoaded) && (k < 20); ++k) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            soundPool.resume(tickStreamId);
        }
    }
    
    private static String logTag = RingController.class.getName();

    public static void pauseTick() {
        RingController s = getInstance();
        s.soundPool.pause(s.tickStreamId);
    }
}
