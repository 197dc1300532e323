/*
 * Drives the settings, about and pro screens through real clicks and checks what each control
 * writes: the shared preferences, the AppPreferences fields, the wake lock, the sound pool and the
 * started intents. Most tests call openPrefs first. It launches the main screen, clicks its
 * settings icon and builds the settings activity from the captured intent while main is paused.
 * Both activities then exist, and main can be resumed later to see a setting take effect.
 * TimerJobsTest supplies the frame, ring-count, audio and wake-lock readers.
 */
package com.bralano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 10 to 20: settings, about, pro version and ads, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    ActivityController<BralaNoActivity> main;
    BralaNoNewPrefs prefs;

    Intent nextStarted() {
        // Idling first runs posted click work. getNextStartedActivity then removes the oldest
        // unread start, so calls must follow the order of the starts.
        looper.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app and opens its settings from the settings icon, as a user does. */
    void openPrefs() {
        main = MainScreenTest.launch();
        main.get().findViewById(R.id.settingsImage).performClick();
        Intent intent = nextStarted();
        // Pausing main matches it going behind the settings screen, and lets drawMainScale resume
        // it later.
        main.pause();
        prefs = Robolectric.buildActivity(BralaNoNewPrefs.class, intent).setup().get();
    }

    <T extends View> T view(int id) {
        return prefs.findViewById(id);
    }

    boolean saved(int key) {
        // An absent key reads as false.
        return AppPreferences.preferences.getBoolean(app.getString(key), false);
    }

    /** Draws the main scale twice: a settings change marks it stale, the next frame redraws it. */
    BralaNoInput drawMainScale() {
        main.resume();
        BralaNoInput input = main.get().findViewById(R.id.kookwekkerinput);
        // The canvas is sized to the view, so the main screen must already be laid out with a
        // nonzero size.
        Canvas canvas = TimerJobsTest.frame(input);
        input.draw(canvas);
        input.draw(canvas);
        return input;
    }

    @Test
    public void settingsIconAndToastMenuOpenSettings() {
        openPrefs();
        assertNotNull(prefs.findViewById(R.id.tickingCheckbox));
        // Calling the toast's options-menu hook directly, with a null menu, still starts settings:
        // a second way in besides the icon.
        BralaNoActivity.toast.onPrepareOptionsMenu(null);
        assertEquals(BralaNoNewPrefs.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tickSoundFromBoxAndLabel() {
        openPrefs();
        // The box starts checked, so the first click turns ticking off. The lookup's default of
        // true proves that false was actually written.
        view(R.id.tickingCheckbox).performClick();
        assertFalse(AppPreferences.preferences.getBoolean(app.getString(R.string.PREF_TICK_SOUND), true));
        assertFalse(AppPreferences.tickSound);
        // The label toggles the same setting back on, and the static tickSound field follows the
        // stored value.
        view(R.id.tickingTextview).performClick();
        assertTrue(saved(R.string.PREF_TICK_SOUND));
        assertTrue(AppPreferences.tickSound);
    }

    Dialog openDialog(int id) {
        view(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ringVolumeDialogTestsSavesAndCancels() {
        openPrefs();
        // With nothing saved, the dialog opens at 80 percent, and its label tracks the slider
        // live.
        Dialog dialog = openDialog(R.id.prefRingVolumeTextView);
        TextView label = dialog.findViewById(R.id.sliderText);
        assertEquals("80%", label.getText().toString());
        SeekBar slider = dialog.findViewById(R.id.sliderPref);
        slider.setProgress(40);
        assertEquals("40%", label.getText().toString());
        long rings = TimerJobsTest.rings();
        // The test button plays one audible ring and sets the music stream to the slider's percent
        // of its maximum, with integer division. For a maximum of 15, 40 percent gives 15 * 40 /
        // 100 = 6.
        dialog.findViewById(R.id.sliderTest).performClick();
        assertEquals(rings + 1, TimerJobsTest.rings());
        AudioManager audio = TimerJobsTest.audio();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // While the test ring plays, moving the slider changes the live volume too.
        slider.setProgress(20);
        assertEquals(max * 20 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        RingController.getInstance().stopRing();
        dialog.findViewById(R.id.volumeokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, AppPreferences.ringVolume);
        assertEquals("20%", ((TextView) view(R.id.prefRingVolumeValue)).getText().toString());

        // The value text is a second way into the dialog. Cancel must keep the stored 20 even
        // though the slider moved to 10.
        dialog = openDialog(R.id.prefRingVolumeValue);
        ((SeekBar) dialog.findViewById(R.id.sliderPref)).setProgress(10);
        dialog.findViewById(R.id.volumenokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, AppPreferences.preferences.getInt(app.getString(R.string.PREF_RING_VOLUME), 0));
    }

    GridView openBackgrounds(int id) {
        return openDialog(id).findViewById(R.id.backgroundselectiongrid);
    }

    @Test
    public void backgroundPickSavesThemeAndChangesImages() {
        openPrefs();
        GridView grid = openBackgrounds(R.id.prefBackGroundTextView);
        // The grid holds one thumbnail per BACKGROUNDS entry, in array order.
        assertEquals(ProVersionHelper.BACKGROUNDS.length, grid.getAdapter().getCount());
        for (int i = 0; i < ProVersionHelper.BACKGROUNDS.length; i++) {
            ImageView thumb = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertEquals(ProVersionHelper.BACKGROUNDS[i].thumbResId, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }
        // Picking position 3 closes the dialog, stores theme id 3 and swaps the preview to that
        // background's full image. The main scale then has themeId 3 after its draws.
        grid.performItemClick(null, 3, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, AppPreferences.preferences.getInt(app.getString(R.string.PREF_THEME_ID), 0));
        ImageView image = view(R.id.prefBgImage);
        assertEquals(ProVersionHelper.BACKGROUNDS[3].imageResId, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(3, drawMainScale().themeId);

        // The preview image is itself another way into the same picker.
        openBackgrounds(R.id.prefBgImage).performItemClick(null, 5, 0);
        assertEquals(5, AppPreferences.themeId);
    }

    @Test
    public void threeDViewFromBoxAndLabelBendsTheScale() {
        openPrefs();
        // Label click then box click toggles twice, ending off, which shows both views act on the
        // one PREF_3D setting.
        view(R.id.pref3DViewTextView).performClick();
        view(R.id.pref3DViewCheckbox).performClick();
        assertFalse(saved(R.string.PREF_3D));
        view(R.id.pref3DViewCheckbox).performClick();
        assertTrue(saved(R.string.PREF_3D));
        assertTrue(AppPreferences.threeDView);
        BralaNoInput input = drawMainScale();
        assertTrue(input.threeDMode);
        assertFalse(input.needsRedraw);
    }

    @Test
    public void keepScreenOnSavesEnablesDimRowAndTakesTheLock() {
        openPrefs();
        CheckBox dim = view(R.id.prefScreenMayDimCheckBox);
        // Keep-screen-on starts checked. Unchecking it saves false, disables the dim row and
        // releases the lock, so lockLevel reads 0.
        view(R.id.prefKeepScreenOnCheckBox).performClick();
        assertFalse(saved(R.string.PREF_SCREEN_ALWAYS_ON));
        assertFalse(dim.isEnabled() || view(R.id.prefScreenMayDimTextView).isEnabled());
        assertEquals(0, TimerJobsTest.lockLevel());
        view(R.id.prefKeepScreenOnTextView).performClick();
        // Turning it back on takes a bright lock at once, because the dim option is still off.
        assertTrue(saved(R.string.PREF_SCREEN_ALWAYS_ON));
        assertTrue(dim.isEnabled() && view(R.id.prefScreenMayDimTextView).isEnabled());
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TimerJobsTest.lockLevel());
    }

    @Test
    public void screenMayDimRetakesADimLock() {
        openPrefs();
        // With keep-screen-on on, the dim option swaps the bright lock for a dim one, and clearing
        // it goes back to bright.
        view(R.id.prefScreenMayDimCheckBox).performClick();
        assertTrue(saved(R.string.PREF_SCREEN_MAY_BE_DIMMED));
        assertEquals(PowerManager.SCREEN_DIM_WAKE_LOCK, TimerJobsTest.lockLevel());
        view(R.id.prefScreenMayDimTextView).performClick();
        assertFalse(saved(R.string.PREF_SCREEN_MAY_BE_DIMMED));
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TimerJobsTest.lockLevel());
    }

    @Test
    public void aboutOpensFromBothAndOffersLinksVoteBuyShareAndCredits() {
        openPrefs();
        // The info icon and the info text both start the about screen. The first intent is only
        // checked; the second is used to build the activity.
        view(R.id.prefInfoButtonImageView).performClick();
        assertEquals(BralaNoAbout.class.getName(), nextStarted().getComponent().getClassName());
        view(R.id.prefInfoTextView).performClick();
        Activity about = Robolectric.buildActivity(BralaNoAbout.class, nextStarted()).setup().get();

        // Links are read from the URLSpan on each text view, so each text must be a Spanned
        // carrying at least one span.
        Spanned twitter = (Spanned) ((TextView) about.findViewById(R.id.textViewTwit)).getText();
        assertEquals("https://example.com/twitter", twitter.getSpans(0, twitter.length(), URLSpan.class)[0].getURL());
        Spanned manual = (Spanned) ((TextView) about.findViewById(R.id.textViewManual)).getText();
        assertEquals("https://example.com/manual", manual.getSpans(0, manual.length(), URLSpan.class)[0].getURL());

        // The vote and pro buttons start market intents for two different package ids, read back
        // in click order.
        about.findViewById(R.id.votebutton).performClick();
        assertEquals("market://details?id=com.qweqweq.bralano", nextStarted().getDataString());
        about.findViewById(R.id.procheckoutbutton).performClick();
        assertEquals("market://details?id=com.qweqweq.kookwekkerpro", nextStarted().getDataString());
        // Sharing goes through a chooser, and the wrapped intent's text names the app and its
        // package.
        about.findViewById(R.id.shareButton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("BralaNo") && text.contains("com.bralano"));

        // The credits hold seven lines, one per background. Each line has one italic span covering
        // only the credit after the colon.
        Spanned credits = (Spanned) ((TextView) about.findViewById(R.id.textViewBackgroundCredits)).getText();
        String[] lines = credits.toString().split("\n");
        assertEquals(7, lines.length);
        assertEquals("Daisy Flowers Background: sampleshooter / FreeDigitalPhotos.net", lines[0]);
        StyleSpan[] italics = credits.getSpans(0, credits.length(), StyleSpan.class);
        assertEquals(7, italics.length);
        assertEquals(Typeface.ITALIC, italics[0].getStyle());
        assertEquals("sampleshooter / FreeDigitalPhotos.net",
                credits.subSequence(credits.getSpanStart(italics[0]), credits.getSpanEnd(italics[0])).toString());
    }

    @Test
    public void proVersionOptionOpensMarketOrSaysNoMarket() {
        openPrefs();
        // The first click finds a market handler. After checkActivities(true), Robolectric only
        // starts intents that resolve to a registered activity, so the second click fails and the
        // no_market toast appears instead.
        view(R.id.prefCheckOutProVersion).performClick();
        assertEquals("market://details?id=com.qweqweq.kookwekkerpro", nextStarted().getDataString());
        shadowOf(app).checkActivities(true);
        view(R.id.prefCheckOutProVersion).performClick();
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
    }

    long lastUse() {
        // Milliseconds since the epoch, or 0 when nothing was saved.
        return AppPreferences.preferences.getLong(app.getString(R.string.PREF_PREV_USE_TIME), 0);
    }

    void setLastUse(long time) {
        AppPreferences.preferences.edit().putLong(app.getString(R.string.PREF_PREV_USE_TIME), time).commit();
    }

    /**
     * Lets days pass since the last use (the app reads the JVM's own calendar, so its stored last
     * use is moved back instead), then resumes the main screen; returns the dialog it showed, if any.
     */
    Dialog resumeAfterDays(int days) {
        ShadowDialog.reset();
        // Shifts the stored time back by whole days of 86,400,000 ms. Multiplying by a long keeps
        // large day counts from overflowing int.
        setLastUse(lastUse() - days * 86400000L);
        // Pause then resume runs the main screen's resume check against the shifted time.
        main.pause().resume();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dailyPromptShowsEveryOtherNewDay() {
        main = MainScreenTest.launch();
        // The launch itself records the first use.
        long firstUse = lastUse();
        assertTrue(firstUse > 0);
        // On the same day no dialog shows and the stored time is left as it was.
        assertNull(resumeAfterDays(0));
        assertEquals(firstUse, lastUse());
        // A new day shows the prompt. Its check button opens the pro page and its other button
        // closes it.
        Dialog prompt = resumeAfterDays(1);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.checkitbutton).performClick();
        assertEquals("market://details?id=com.qweqweq.kookwekkerpro", nextStarted().getDataString());
        prompt.findViewById(R.id.checkitnotbutton).performClick();
        assertFalse(prompt.isShowing());
        // The next new day shows nothing and the one after shows the prompt again, so it appears
        // on every other new day.
        assertNull(resumeAfterDays(1));
        assertNotNull(resumeAfterDays(1));
    }

    @Test
    public void onlyTheDayOfTheYearTellsANewDay() {
        main = MainScreenTest.launch();
        // 23:59 yesterday can be less than a day ago by the clock, yet it is a different day of
        // the year. It counts as new, so the stored time moves forward to now.
        Calendar yesterdayLate = Calendar.getInstance();
        yesterdayLate.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayLate.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayLate.set(Calendar.MINUTE, 59);
        setLastUse(yesterdayLate.getTimeInMillis());
        UsageTracker.checkDailyUsage(main.get());
        assertTrue(lastUse() > yesterdayLate.getTimeInMillis());

        // Four years back lands on the same day of the year, so it is not a new day and the stored
        // time stays put.
        Calendar leapYearsAgo = Calendar.getInstance();
        leapYearsAgo.add(Calendar.YEAR, -4);
        setLastUse(leapYearsAgo.getTimeInMillis());
        UsageTracker.checkDailyUsage(main.get());
        assertEquals(leapYearsAgo.getTimeInMillis(), lastUse());
    }

    @Test
    public void adsShowOnBothScreensOnceLoaded() {
        openPrefs();
        // Both the main and the settings screen show their ad view straight after setup.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
    }

    @Test
    public void themePicksOutsideTheBackgroundsAreIgnored() {
        openPrefs();
        GridView grid = openBackgrounds(R.id.prefBackGroundTextView);
        // Position -1 and one past the end are both ignored: the picker stays open and no theme id
        // is written.
        grid.performItemClick(null, -1, 0);
        grid.performItemClick(null, ProVersionHelper.BACKGROUNDS.length, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppPreferences.preferences.contains(app.getString(R.string.PREF_THEME_ID)));
    }

    @Test
    public void keyedSettingsReloadOnlyForTheirOwnKey() {
        main = MainScreenTest.launch();
        // Writing only PREF_3D updates threeDView, while ringVolume keeps its hand-set 5. Only a
        // write of its own key, PREF_RING_VOLUME, makes it read 70.
        AppPreferences.ringVolume = 5;
        AppPreferences.tickSound = false;
        AppPreferences.preferences.edit().putBoolean(app.getString(R.string.PREF_3D), true).commit();
        assertTrue(AppPreferences.threeDView);
        assertTrue(AppPreferences.tickSound);
        assertEquals(5, AppPreferences.ringVolume);
        AppPreferences.preferences.edit().putInt(app.getString(R.string.PREF_RING_VOLUME), 70).commit();
        assertEquals(70, AppPreferences.ringVolume);
    }

    @Test
    public void oneWakeLockAtATimeAndPartialReleaseKeepsItWhileScreenStaysOn() {
        main = MainScreenTest.launch();
        BralaNoApplication application = BralaNoApplication.getInstance();
        // The launch already holds a lock, because keep-screen-on is on. A second acquire must
        // reuse that same lock object.
        PowerManager.WakeLock lock = TimerJobsTest.lock();
        application.acquireWakeLock(true);
        assertSame(lock, TimerJobsTest.lock());
        // A partial release keeps the lock while screenAlwaysOn is true; a full release drops it.
        application.releaseWakeLock(false);
        assertTrue(lock.isHeld());
        application.releaseWakeLock(true);
        assertFalse(lock.isHeld());
        application.acquireWakeLock(false);
        // With screenAlwaysOn false, even a partial release lets the lock go.
        AppPreferences.screenAlwaysOn = false;
        application.releaseWakeLock(false);
        assertFalse(TimerJobsTest.lock().isHeld());
    }
}
