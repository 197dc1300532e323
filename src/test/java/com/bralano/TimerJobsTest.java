/*
 * Exercises the main timer screen end to end. Touch drags and flings on the scale set a countdown,
 * which stores two absolute ring times, schedules a pre-alarm and an alarm, shows a toast and
 * starts the tick loop. Advancing the clock then runs the countdown down. Every test must call
 * start() first: it clears the static timer list, launches the screen and waits for both sounds to
 * load. The static helpers here also serve SettingsJobsTest for frames, alarms, audio, ring counts
 * and the wake lock.
 */
package com.bralano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Jobs 2 to 9 and 21 of the main timer screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {
    ActivityController<BralaNoActivity> controller;
    BralaNoInput input;
    CountdownTimer timer;
    ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** Starts the app with a fresh timer list, as a new process would have, and waits for its sounds. */
    void start() throws InterruptedException {
        ReflectionHelpers.setStaticField(CountdownTimer.class, "instances", null);
        controller = MainScreenTest.launch();
        looper.idle();
        input = controller.get().findViewById(R.id.kookwekkerinput);
        timer = CountdownTimer.getInstances().get(0);
        RingController sounds = RingController.getInstance();
        // The sounds load asynchronously, so this polls every 20 ms for up to 100 rounds, about
        // two seconds. It carries on even if loading never finishes.
        for (int i = 0; i < 100 && !(sounds.tickLoaded && sounds.ringLoaded); i++) {
            Thread.sleep(20);
        }
    }

    void touch(int action, float x, long time) {
        // y is the timer's top minus half the band height, so every event of a drag falls on the
        // same row.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, timer.top - input.bandHeight / 2, 0);
        input.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the scale by dx pixels (left is positive) and releases it releaseMs after the move. */
    void drag(float dx, long releaseMs) {
        // Events are stamped from uptime: down at t, move 50 ms later, up releaseMs after that. A
        // 10 ms gap leaves the scale moving fast enough to fling, while 300 ms lets it settle and
        // set.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 300, t);
        touch(MotionEvent.ACTION_MOVE, 300 - dx, t + 50);
        touch(MotionEvent.ACTION_UP, 300 - dx, t + 50 + releaseMs);
        looper.idle();
    }

    /** A canvas the size of the view, for the host's frames. */
    static Canvas frame(View view) {
        return new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** Draws frames of the scale, as the host does, until its fling ends. */
    void drawWhileFlinging() {
        Canvas canvas = frame(input);
        // Capped at 200 frames, so a fling that never ends fails the caller's assertion instead of
        // hanging.
        for (int i = 0; i < 200 && timer.flinging; i++) {
            input.draw(canvas);
        }
        looper.idle();
    }

    static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    /** Fires the scheduled alarm at index i and returns the activity intent it starts. */
    Intent fireAlarm(int i) throws Exception {
        // Sends the alarm's stored PendingIntent as the system would at trigger time. The
        // receiver's work and the activity start only run when the looper idles.
        alarms().get(i).operation.send();
        looper.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        return BralaNoActivity.toast.messageView.getText().toString();
    }

    static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    static void savePref(int key, Object value) {
        String name = RuntimeEnvironment.getApplication().getString(key);
        if (value instanceof Boolean) {
            AppPreferences.preferences.edit().putBoolean(name, (Boolean) value).commit();
        } else {
            AppPreferences.preferences.edit().putInt(name, (Integer) value).commit();
        }
    }

    /** Rings of the ring sample at full sample volume, leaving out the silent load polls. */
    static long rings() {
        ShadowSoundPool pool = shadowOf(RingController.getInstance().soundPool);
        // Counts only playbacks with a left volume above zero, because loading is checked by
        // silent plays of the same sample.
        return pool.getResourcePlaybacks(R.raw.ring1).stream().filter(p -> p.leftVolume > 0).count();
    }

    static PowerManager.WakeLock lock() {
        return ShadowPowerManager.getLatestWakeLock();
    }

    /** The level of the latest wake lock, or 0 when it is not held. */
    static int lockLevel() {
        // The flags are read by reflection and masked to the level bits; a bright lock gives
        // SCREEN_BRIGHT_WAKE_LOCK.
        int flags = ReflectionHelpers.getField(lock(), "mFlags");
        return lock().isHeld() ? flags & PowerManager.WAKE_LOCK_LEVEL_MASK : 0;
    }

    boolean ticking() {
        // Ticking means the tick runnable is queued on the activity's static handler.
        return BralaNoActivity.handler.hasCallbacks(BralaNoActivity.tickRunnable);
    }

    @Test
    public void dragSetsTimer() throws Exception {
        start();
        long now = ShadowSystem.currentTimeMillis();
        // Ten item spacings from zero map to 90 seconds. The ring time lands 90 s after now,
        // within a second, and the pre-ring time 12 s before it.
        drag(10 * input.itemSpacing, 300);
        assertEquals(90f, timer.value, 0.001f);
        long ring = AppPreferences.preferences.getLong("absoluteRingTimeMs0", 0);
        assertEquals(now + 90000, ring, 1000);
        assertEquals(ring - 12000, AppPreferences.preferences.getLong("absolutePreRingTimeMs0", 0));
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(BralaNoAlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // The pre-alarm is scheduled first, so index 0 is the pre-ring and index 1 the ring;
        // fireAlarm relies on this order.
        assertEquals(ring - 12000, alarms.get(0).triggerAtTime);
        assertEquals(ring, alarms.get(1).triggerAtTime);
        assertEquals("Timer set 1m30s", toast());
        assertFalse(RecordingSoundPool.tickPaused);
        assertTrue(ticking());

        // Two more rows on the running timer move the set time from 90 s to 150 s, shown as 2m30s.
        drag(2 * input.itemSpacing, 300);
        assertEquals("Timer set 2m30s", toast());
    }

    @Test
    public void flingMovesWithFrictionThenSets() throws Exception {
        start();
        drag(100, 10);
        assertTrue(timer.flinging);
        float before = timer.position;
        input.draw(frame(input));
        // The first drawn frame moves 100 × 0.85 × 0.85 = 72.25 px, so the fling slows by a factor
        // of 0.85 per step.
        assertEquals(100 * 0.85f * 0.85f, timer.position - before, 0.01f);
        drawWhileFlinging();
        assertFalse(timer.flinging);
        // When the fling stops, the scale sets the time it landed on, 30 s here, and schedules
        // both alarms.
        assertEquals("Timer set 30s", toast());
        assertEquals(2, alarms().size());
    }

    @Test
    public void countdownFollowsTheClockThenStops() throws Exception {
        start();
        drag(10 * input.itemSpacing, 300);
        float position = timer.position;
        // Advancing the looper 30 s also moves the shadow wall clock, so 90 s falls to about 60 s
        // and the scale moves back toward zero.
        looper.idleFor(Duration.ofSeconds(30));
        assertEquals(60f, timer.value, 0.2f);
        assertTrue(timer.position < position);
        assertTrue(ticking());
        // 61 more seconds pass the ring time: the value clamps at exactly 0 and the tick loop
        // stops.
        looper.idleFor(Duration.ofSeconds(61));
        assertEquals(0f, timer.value, 0f);
        assertFalse(ticking());
    }

    @Test
    public void touchingTheBandCancels() throws Exception {
        start();
        drag(10 * input.itemSpacing, 300);
        // A bare touch-down on a running band cancels it. Both alarms go, and both stored times
        // are written as 0 rather than removed, as the -1 defaults show.
        touch(MotionEvent.ACTION_DOWN, 300, SystemClock.uptimeMillis());
        looper.idle();
        assertTrue(alarms().isEmpty());
        assertEquals(0, AppPreferences.preferences.getLong("absoluteRingTimeMs0", -1));
        assertEquals(0, AppPreferences.preferences.getLong("absolutePreRingTimeMs0", -1));
    }

    @Test
    public void flingBelowOriginCancels() throws Exception {
        start();
        drag(10 * input.itemSpacing, 300);
        // A 400 px fling the other way carries the value below the origin. That cancels the timer
        // instead of setting it, and the tick stream is paused.
        drag(-400, 10);
        drawWhileFlinging();
        assertEquals("Timer canceled", toast());
        assertEquals(0f, timer.value, 0f);
        assertTrue(alarms().isEmpty());
        assertEquals(0, AppPreferences.preferences.getLong("absoluteRingTimeMs0", -1));
        assertTrue(RecordingSoundPool.tickPaused);
    }

    @Test
    public void storedRingTimesAreRestored() throws Exception {
        // The times are written before start, so the launch reads them back as a running timer
        // with 60 s left and ticking.
        long ring = ShadowSystem.currentTimeMillis() + 60000;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("absoluteRingTimeMs0", ring)
                .putLong("absolutePreRingTimeMs0", ring - 12000).commit();
        start();
        assertEquals(ring, timer.ringTime);
        assertEquals(ring - 12000, timer.preRingTime);
        assertTrue(timer.isActive());
        assertEquals(60f, timer.value, 0.1f);
        assertTrue(ticking());
    }

    @Test
    public void alarmRingsAtStoredVolumeAndStops() throws Exception {
        start();
        savePref(R.string.PREF_RING_VOLUME, 60);
        // Turning keep-screen-on off here means the only lock left is the alarm's, so its later
        // release can be seen.
        savePref(R.string.PREF_SCREEN_ALWAYS_ON, false);
        drag(10 * input.itemSpacing, 300);
        int volume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
        long rings = rings();
        // The screen is paused, as if in the background, so the alarm reaches it as a new intent.
        controller.pause();
        // Index 1 is the main alarm. Its intent asks to wake the view and ring for scale 0, and
        // the receiver takes a wake lock.
        Intent started = fireAlarm(1);
        assertEquals(BralaNoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("wakeUpView", false));
        assertTrue(started.getBooleanExtra("ringAlarm", false));
        assertEquals(0, started.getIntExtra("scaleIdx", -1));
        assertTrue(lock().isHeld());

        // Resuming with that intent plays one audible ring and raises the music stream to 60
        // percent of its maximum. After 3 s the earlier volume is back, and the lock is released
        // by 5 s.
        controller.newIntent(started).resume();
        assertEquals(rings + 1, rings());
        int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max * 60 / 100, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        looper.idleFor(Duration.ofMillis(3000));
        assertEquals(volume, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(lock().isHeld());
        looper.idleFor(Duration.ofMillis(2000));
        assertFalse(lock().isHeld());
    }

    @Test
    public void alarmStartsAClosedScreenAndRings() throws Exception {
        start();
        drag(10 * input.itemSpacing, 300);
        long rings = rings();
        // With the activity destroyed, the alarm intent alone must build a new screen that rings.
        controller.pause().stop().destroy();
        Intent started = fireAlarm(1);
        Robolectric.buildActivity(BralaNoActivity.class, started).setup();
        assertEquals(rings + 1, rings());
    }

    @Test
    public void preAlarmOnlyBringsUpTheScreen() throws Exception {
        start();
        drag(10 * input.itemSpacing, 300);
        long rings = rings();
        controller.pause();
        Intent started = fireAlarm(0);
        assertTrue(started.getBooleanExtra("wakeUpView", false));
        // The default of true makes sure the extra really is false and not just missing.
        assertFalse(started.getBooleanExtra("ringAlarm", true));
        assertTrue(lock().isHeld());
        controller.newIntent(started).resume();
        assertEquals(rings, rings());
    }

    @Test
    public void volumeKeysShowTheRingVolumeHint() throws Exception {
        start();
        BralaNoActivity activity = controller.get();
        // onKeyDown returns false, leaving the key to the system, while a hint toast names the
        // ring volume.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(activity.getString(R.string.volume_change_notification, "Ring volume"), toast());
    }

    @Test
    public void keepScreenOnHoldsALockWhileResumed() throws Exception {
        start();
        // Keep-screen-on is on by default, so a resumed screen holds a bright lock. Pausing
        // releases it, and after screen-may-dim is saved the next resume takes a dim one.
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, lockLevel());
        controller.pause();
        assertFalse(lock().isHeld());
        savePref(R.string.PREF_SCREEN_MAY_BE_DIMMED, true);
        controller.resume();
        assertEquals(PowerManager.SCREEN_DIM_WAKE_LOCK, lockLevel());
    }

    @Test
    public void soundsLoadAndTickFollowsTheTimers() throws Exception {
        start();
        RingController sounds = RingController.getInstance();
        assertTrue(sounds.tickLoaded && sounds.ringLoaded);
        // The tick sample starts looping (-1) but stays paused while no timer runs. Setting a
        // timer resumes it, and pausing the screen pauses it again.
        assertTrue(shadowOf(sounds.soundPool).getResourcePlaybacks(R.raw.tictac).stream().anyMatch(p -> p.loop == -1));
        assertTrue(RecordingSoundPool.tickPaused);
        drag(10 * input.itemSpacing, 300);
        assertFalse(RecordingSoundPool.tickPaused);
        controller.pause();
        assertTrue(RecordingSoundPool.tickPaused);
    }

    long nextTickDelay(long secondsLeft) {
        // Puts the ring time secondsLeft from now and measures how far ahead the next tick is
        // posted.
        timer.ringTime = ShadowSystem.currentTimeMillis() + secondsLeft * 1000;
        BralaNoActivity.scheduleNextTick();
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void tickPacingIsAQuarterOfTheSecondsPerPixelWithin40To60000() throws Exception {
        start();
        // With 3 s left the delay drops to the 40 ms floor. At 5400 s the segment spans 3600 s per
        // item spacing, and the delay is a quarter of its seconds per pixel, in ms. With a 60 px
        // spacing that is 3600 / 60 × 1000 / 4 = 15000.
        assertEquals(40, nextTickDelay(3));
        assertEquals((int) (3600f / input.itemSpacing * 1000 / 4), nextTickDelay(5400));
        // A 200 px tall layout stretches the upper segments, so 36000 s reaches the 60000 ms
        // ceiling.
        input.layout(0, 0, 320, 200);
        looper.idle();
        assertEquals(200, input.height);
        assertEquals(60000, nextTickDelay(36000));
    }

    @Test
    public void timeSetToastRoundsToSecondsAndDropsZeroParts() throws Exception {
        start();
        // Values round to whole seconds and zero parts are dropped. 3725.4 becomes 3725 = 1h2m5s,
        // 59.6 becomes 60 = 1m, and 90.5 rounds up to 91 = 1m31s.
        String[][] cases = {{"3725.4", "1h2m5s"}, {"3600", "1h"}, {"59.6", "1m"}, {"0.4", "0s"}, {"90.5", "1m31s"}};
        for (String[] c : cases) {
            input.showTimeSet(Float.parseFloat(c[0]));
            assertEquals("Timer set " + c[1], toast());
        }
    }

    @Test
    public void dragsSnapToSubdivisionsAndKeepTheRemainder() throws Exception {
        start();
        // 30 px from zero snaps to 1 s and 5 px more to 2 s, so the part below a subdivision
        // carries into the next drag. The last drag is sized to land on 35 s from that remainder.
        drag(30, 300);
        assertEquals(1f, timer.value, 0.001f);
        drag(5, 300);
        assertEquals(2f, timer.value, 0.001f);
        drag(6 * input.itemSpacing - 35 + input.itemSpacing * 0.4f, 300);
        assertEquals(35f, timer.value, 0.001f);
    }

    @Test
    public void timeMapsToScalePositionUpToTheLastRow() throws Exception {
        start();
        List<TimerScale> rows = CountdownTimer.getTimerScales();
        // 60 s sits on row 9, 75 s halfway between rows 9 and 10, and 43200 s on row 30. 50000 s
        // clamps to row 30, and the rate used is row 29's, the last segment's.
        float[][] cases = {{60, rows.get(9).position}, {75, (rows.get(9).position + rows.get(10).position) / 2},
                {43200, rows.get(30).position}, {50000, rows.get(30).position}};
        for (float[] c : cases) {
            timer.ringTime = ShadowSystem.currentTimeMillis() + (long) (c[0] * 1000);
            timer.updateValue(true);
            assertEquals(c[1], timer.position, 0.01f);
        }
        assertEquals(rows.get(29).secondsPerPixel, timer.secondsPerPixel, 0f);
    }

    @Test
    public void eachScaleAndAlarmKindHasItsOwnRequestCode() throws Exception {
        start();
        // Two scales times pre and main alarm make four PendingIntents. Their request codes must
        // differ, because extras alone don't keep PendingIntents apart in the alarm manager.
        int[] codes = new int[4];
        for (int scale = 0; scale < 2; scale++) {
            timer.scaleIndex = scale;
            for (int pre = 0; pre < 2; pre++) {
                ShadowPendingIntent pending = shadowOf(timer.createPendingIntent(pre == 1));
                Intent sent = pending.getSavedIntent();
                assertEquals(scale, sent.getIntExtra("scaleIndex", -1));
                // The default is the opposite of the expected value, so a missing extra fails.
                assertEquals(pre == 1, sent.getBooleanExtra("preAlarm", pre == 0));
                codes[scale * 2 + pre] = pending.getRequestCode();
            }
        }
        assertEquals(4, java.util.Arrays.stream(codes).distinct().count());
    }

    @Test
    public void ringVolumeIsAPercentOfTheMaximumAndIsRestored() throws Exception {
        start();
        RingController ring = RingController.getInstance();
        int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // playRing remembers the user's volume of 3. setRingVolume changes the stream only while a
        // ring plays, and stopRing restores 3.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ring.playRing(50);
        assertEquals(max * 50 / 100, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        ring.setRingVolume(100);
        assertEquals(max, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        ring.stopRing();
        assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        ring.setRingVolume(100);
        assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aStopTaskStopsOnlyItsOwnRing() throws Exception {
        start();
        RingController ring = RingController.getInstance();
        ring.playRing(50);
        // A stop task carries the stream id it was made for. One with another id leaves the
        // current ring playing, so a late task can't cut off a newer ring.
        new StopRingTask(ring, ring.activeStreamId + 1).run();
        assertTrue(ring.activeStreamId >= 0);
        new StopRingTask(ring, ring.activeStreamId).run();
        assertEquals(-1, ring.activeStreamId);
    }

    @Test
    public void theToastHidesOnlyAfterItsLatestMessage() throws Exception {
        start();
        View toastView = BralaNoActivity.toast.getWindow().getDecorView();
        // The later message's longer time wins. At 1.5 s the toast still shows though the first
        // message's 1 s is up, and it hides at 3 s.
        BralaNoActivity.showToast("first", 1000);
        BralaNoActivity.showToast("second", 3000);
        looper.idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, toastView.getVisibility());
        looper.idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, toastView.getVisibility());
    }
}
