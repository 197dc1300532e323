package com.bralano;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One countdown scale. It maps a pixel position on the scale to a value in seconds, handles drag
 * and fling, and schedules the pre-ring and ring alarms.
 */
public final class CountdownTimer {
	

	private static List<CountdownTimer> instances;

	public TimerSettings settings;
	public UtilityHolder state;
	
	private BralaNoInput input;
	private BralaNoActivity activity;
	
	/** Relative offset of center of tick marks */
	float position;
	/** Countdown value in seconds */
	float value;
	/** Previous position after touch */
	float touchX;
	float velocity;
	/** Seconds per pixel of the scale segment the value lies in */
	float secondsPerPixel;
	/** Timestamp of ring time */
	long ringTime;
	/** Timestamp of pre-ring time */
	long preRingTime;
	
	/** The timer scale index of this instance */
	public int scaleIndex;
	/** When true, the scale is flinging after a release */
	boolean flinging;
	/** Time of previous MotionEvent */
	long touchTime;
	/** Value of countdown when the touch began */
	float dragStartValue;
	/** 
	 * Offset removed by snapping, reapplied on the next move.
	 */
	float offsetRemainder;
	/** Position at the last redraw, to detect significant exterior movement */
	float lastDrawnPosition;
	/** True when we are touching this scale */
	boolean touching;
	/** True when we are dragging the left handle */
	boolean draggingLeft;
	/** True when we are dragging the right handle */
	boolean draggingRight;
	/** Baseline of this timer's scale, in pixels from input top */
	public int top;
	/** Size to recognize touch near the scale, in pixels */
	public int touchSlop;

	/**
	 * Created lazily with one timer, so callers always get at least one instance.
	 */
	public static List<CountdownTimer> getInstances() {
		if (instances == null) {
			instances = new ArrayList<CountdownTimer>();
			instances.add(new CountdownTimer());
		}
		return instances;
	}

	static ArrayList<TimerScale> timerScales;

	/**
	 * Table of all possible countdown timer scale markers
	 * @return list of timer scale markers
	 */
	public static List<TimerScale> getTimerScales() {
		// Rows must stay in ascending time order. moveBy and updateValue scan this list linearly
		// and interpolate between neighbouring rows.
		if (timerScales == null) {
			timerScales = new ArrayList<TimerScale>();
			timerScales.add(new TimerScale(0, "0s", 4, 2));
			timerScales.add(new TimerScale(5, "5s", 4, 2));
			timerScales.add(new TimerScale(10, "10s", 4, 2));
			timerScales.add(new TimerScale(15, "15s", 4, 2));
			timerScales.add(new TimerScale(20, "20s", 4, 2));
			timerScales.add(new TimerScale(25, "25s", 4, 2));
			timerScales.add(new TimerScale(30, "30s", 1, 2));
			timerScales.add(new TimerScale(40, "40s", 1, 2));
			timerScales.add(new TimerScale(50, "50s", 1, 2));
			timerScales.add(new TimerScale(60, "1m", 2, 3));
			timerScales.add(new TimerScale(90, "1m30", 2, 2));
			timerScales.add(new TimerScale(120, "2m", 2, 3));
			timerScales.add(new TimerScale(150, "2m30", 2, 2));
			timerScales.add(new TimerScale(180, "3m", 5, 3));
			timerScales.add(new TimerScale(240, "4m", 5, 3));
			timerScales.add(new TimerScale(300, "5m", 5, 3));
			timerScales.add(new TimerScale(360, "6m", 5, 3));
			timerScales.add(new TimerScale(420, "7m", 5, 3));
			timerScales.add(new TimerScale(480, "8m", 5, 3));
			timerScales.add(new TimerScale(540, "9m", 5, 3));
			timerScales.add(new TimerScale(600, "10m", 3, 3));
			timerScales.add(new TimerScale(720, "12m", 2, 3));
			timerScales.add(new TimerScale(900, "15m", 4, 3));
			timerScales.add(new TimerScale(1200, "20m", 4, 3));
			timerScales.add(new TimerScale(1800, "30m", 2, 3));
			timerScales.add(new TimerScale(2700, "45m", 2, 3));
			timerScales.add(new TimerScale(3600, "1h", 5, 3));
			timerScales.add(new TimerScale(7200, "2h", 3, 3));
			timerScales.add(new TimerScale(14400, "4h", 3, 3));
			timerScales.add(new TimerScale(28800, "8h", 3, 3));
			timerScales.add(new TimerScale(43200, "12h", 0, 3));
		}
		
		return timerScales;
	}


	private CountdownTimer() {
		settings = new TimerSettings();
		state = new UtilityHolder();
		position = 0.f;
		value = 0.f;
		touchX = 0.f;
		velocity = 0.f;
		secondsPerPixel = 0.f;
		scaleIndex = 0;
		flinging = false;
		touchTime = 0;
		dragStartValue = 0;
		offsetRemainder = 0;
		lastDrawnPosition = 0;
		touching = false;
		draggingLeft = false;
		draggingRight = false;
	}


	/**
	 * Is the user dragging the left handle of the countdown timer?
	 */
	private static boolean isOnLeftHandle(MotionEvent event) {
		return 0 < event.getX() && event.getX() < 0;
	}


	/**
	 * Is the user dragging the right handle of the countdown timer?
	 */
	private static boolean isOnRightHandle(MotionEvent event) {
		return 0 < event.getX() && event.getX() < 0;
	}


	/**
	 * Checks if this countdown timer is in a state where pre-ring
	 * and ring will get set.
	 * @return true if this countdown timer is active
	 */
	public final boolean isActive() {

		// After stop sets ringTime to 0, the timer counts as inactive, because the current time is
		// always later.
		boolean isActive = ringTime >= System.currentTimeMillis();

		boolean isNotDragged = AlarmStartMode.NONE == AlarmStartMode.NONE;

		return isActive && isNotDragged;
	}


	public final void moveBy(float moveOffset, boolean snapping) {
		// A non-snapping move (a fling step) that would pass below the origin cancels the timer.
		// The value resets to 0, the alarms are cancelled and a toast is shown.
		if (!snapping && moveOffset > 0 && position - moveOffset + offsetRemainder < input.originX) {
			if (input != null) {
				position = input.originX;
			}
			offsetRemainder = 0;
			value = 0;
			stop(true);
			flinging = false;

			invalidateView();

            BralaNoActivity.showToast(BralaNoApplication.getInstance().getString(R.string.timer_canceled), 2000);
		}

		// Keeps the position within originX..trackWidth.
		position = Math.min(input.trackWidth, Math.max(input.originX,  position - moveOffset + offsetRemainder));

		float newPosition = position;
		if (snapping) {
			// Find the last base tick at or below newPosition
			int i = -1;
			while (i + 1 < timerScales.size() && newPosition >= timerScales.get(i+1).position)
				++i;

			// Snap to nearby subdivision
			float diff = input.itemSpacing / (timerScales.get(i).subdivisions + 1.f);
			int subDiv = (int)((newPosition - timerScales.get(i).position + 0.5f * diff) / diff);
			newPosition = timerScales.get(i).position + subDiv * diff;

			// The 7 pixels snapped off in that example are added back on the next move, so slow
			// drags add up instead of being lost to rounding.
			offsetRemainder = position - newPosition;
			position = newPosition;
		}
		else {
			offsetRemainder = 0;
		}

		// Find scale position to specify the corresponding time value
		int i = 0;
		// Finds the first tick beyond newPosition, then interpolates from the previous tick.
		// Example: ticks 60 s at 100 px and 90 s at 160 px, newPosition 130 gives fraction 0.5, so
		// 75 s.
		while (i < timerScales.size() && !(timerScales.get(i).position > newPosition))
			i++;

		float newValue;
		// Beyond the last tick the value stays at the last row's time, 43200 s.
		if (i >= timerScales.size()) {
			newValue = timerScales.get(timerScales.size() - 1).timeValue;
		} else if (i > 0) {
			float fraction = (newPosition - timerScales.get(i - 1).position) / (timerScales.get(i).position - timerScales.get(i - 1).position);
			newValue = timerScales.get(i - 1).timeValue + (timerScales.get(i).timeValue - timerScales.get(i - 1).timeValue)
					* fraction;
		} else {
			newValue = 0.f;
		}

		value = newValue;
		invalidateView();
	}


	private void invalidateView() {
		if (input != null) {
			// Redraws only this scale's band, from top - bandHeight + 1 down to top.
			input.invalidate(0, top - input.bandHeight + 1, input.width - 1, top);
		}
	}


	//-------------------------------- Touch handling --------------------------------

	public final void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch counts if it lies within touchSlop pixels above the band or below the
			// baseline.
			if (event.getY() >= top - input.bandHeight - touchSlop
					&& event.getY() < top + touchSlop) {

				touchX = event.getX();
				if (isOnLeftHandle(event)) {
					draggingLeft = true;
				} else if (isOnRightHandle(event)) {
					draggingRight = true;
				} else {
					// Touching the scale body cancels the running alarm at once and remembers the
					// starting value.
					stop(false);
					dragStartValue = value;
					flinging = false;
				}
				touching = true;

			} else {
				touching = false;
			}
		}
		// The handle threshold scales with width, using integer division: 800 px gives 3, 1080 px
		// gives 4.
		int maxDeltaForHandleGesture = input.width * 3 / 800;

		// Left and right drag
		if (touching && event.getAction() == MotionEvent.ACTION_MOVE
				&& (!draggingLeft || !isOnLeftHandle(event) || !(Math.abs(event.getX() - touchX) <= maxDeltaForHandleGesture))
				&& (!draggingRight || !isOnRightHandle(event) || !(Math.abs(event.getX() - touchX) <= maxDeltaForHandleGesture))) {

			// Subtract touchX from the current value to move and focus ticks
			velocity = (event.getX() - touchX);
			touchTime = event.getEventTime();
			moveBy(velocity, true);
			// Once a drag that started on a handle moves, it turns into an ordinary drag.
			if (draggingLeft || draggingRight) {
				// Reset after dragging
				stop(false);
				flinging = false;
				dragStartValue = value;
				draggingLeft = false;
				draggingRight = false;
			}
			touchX = event.getX();
		}

		// End of drag on top of left handle
		if (draggingLeft && event.getAction() == MotionEvent.ACTION_UP) {
			draggingLeft = false;
			if (isOnLeftHandle(event)) {
				BralaNoActivity activity = this.activity;
				ProVersionHelper.isFreeEdition();
			}
		}

		// End of drag on top of right handle
		if (draggingRight && event.getAction() == MotionEvent.ACTION_UP) {
			draggingRight = false;
			if (isOnRightHandle(event)) {
				BralaNoActivity activity = this.activity;
				ProVersionHelper.isLicenseValid();
			}
		}

		// Velocity fling
		if (touching && event.getAction() == MotionEvent.ACTION_UP) {
			// A release more than 250 ms after the last move flings with zero velocity, so the
			// timer just settles and is set.
			if (event.getEventTime() - touchTime > 250) {
				velocity = 0;
			}
 			// Fling only if value was not zero
			if (!(value < 0.01) || !(dragStartValue < 0.01)) {
				flinging = true;
				fling();
			}
			touching = false;
		}
	}

	/**
	 * Must be called before onTouchEvent or moveBy, which read the input fields directly.
	 */
	public final void attach(BralaNoInput input, BralaNoActivity activity) {
		this.input = input;
		this.activity = activity;
	}


	final void updateValue(boolean forceDraw) {
		// During a touch or a fling the gesture owns the value, so it is not recomputed from
		// ringTime.
		if (touching || flinging) return;

		boolean controlsUnlocked = AlarmStartMode.NONE == AlarmStartMode.NONE;

		long timerMs;
		if (controlsUnlocked) {
			// Remaining time is clamped at 0 once the ring time has passed. For example, 90500 ms
			// becomes a value of 90.5 s.
			timerMs = ringTime - System.currentTimeMillis();
			if (timerMs < 0) {
				// Ring time has passed
				timerMs = 0;
			}
			value = timerMs * 0.001f;
		} else {
			timerMs = (long) (value*1000);
		}

		boolean draw = forceDraw || timerMs == 0;
		// Update any visible input area, update position
		if (draw || input != null) {
			float newPosition = 0;

			float newValue = value;
			List<TimerScale> timerScales = getTimerScales();

			// Find scale position to specify the newValue time
			int i = 0;
			// The reverse of moveBy's lookup: it turns a time into a position by interpolating
			// between ticks.
			while (i < timerScales.size() && !(timerScales.get(i).timeValue > newValue))
				i++;

			if (i >= timerScales.size()) {
				newPosition = timerScales.get(timerScales.size() - 1).position;
				if (timerScales.size() > 1) {
					secondsPerPixel = timerScales.get(timerScales.size() - 2).secondsPerPixel;
				}
			} else if (i > 0) {
				float fraction = (newValue - timerScales.get(i - 1).timeValue) / (timerScales.get(i).timeValue - timerScales.get(i - 1).timeValue);
				newPosition = timerScales.get(i - 1).position + (timerScales.get(i).position - timerScales.get(i - 1).position)
						* fraction;
				secondsPerPixel = timerScales.get(i - 1).secondsPerPixel;
			}

			position = newPosition;
			// The scale is redrawn only if forced, at zero, or after the position moved more than
			// 0.15 px since the last draw.
			if (Math.abs(position - lastDrawnPosition) > 0.15) {
				draw = true;
			}
		}
		if (draw) {
			lastDrawnPosition = position;
			invalidateView();
		}
	}


	public final PendingIntent createPendingIntent(boolean preRing) {
		// Each scale and alarm kind gets its own request code. Scale 0 uses 1 for pre-ring and 0
		// for ring; scale 1 uses 3 and 2. FLAG_UPDATE_CURRENT replaces the extras of an existing
		// intent.
		int requestCode = scaleIndex * 2 + (preRing ? 1 : 0);
		Context context = BralaNoApplication.getInstance();
		Intent intent = new Intent(context, BralaNoAlarmReceiver.class);
		intent.putExtra("scaleIndex", scaleIndex);
		intent.putExtra("preAlarm", preRing);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}


	/** Used to decelerate the swiping gesture */
	private static final float FRICTION = 0.85f;


	final void fling() {

		// Each step keeps 85% of the velocity. Starting at 20 px, it drops below 0.6 after 22
		// steps.
		velocity *= FRICTION;
		if (Math.abs(velocity) < 0.6f) {
			// The final step snaps to a tick before the alarm is set from the resulting value.
			moveBy(velocity, true);
			velocity = 0;
			flinging = false;

			boolean controlsUnlocked = AlarmStartMode.NONE == AlarmStartMode.NONE;

			if (controlsUnlocked) {
				// If no timer was active before, make sure handler is scheduled
				int activeCount = countActive();

				// The pre-ring time is set 12 s before the ring. For values under 12 s it already
				// lies in the past, and AlarmManager fires past alarms immediately.
				ringTime = System.currentTimeMillis() + (long)(value*1000);
				// pre-ring 12 seconds before the ring
				preRingTime = ringTime - 12000L;

				if (activeCount == 0 && countActive() > 0) {
					BralaNoActivity.scheduleNextTick();
				}

				saveState();
				RingController.getInstance().resumeTick();
				// Copied into the posted task, so later changes to these fields do not alter what
				// gets scheduled.
				BralaNoActivity.handler.post(new AlarmSetTask(this, preRingTime, ringTime));
				BralaNoActivity.scheduleNextTick();
				BralaNoApplication.getInstance().releaseWakeLock(false);
			} 

			input.showTimeSet(value);
		}
		else
		{
			moveBy(velocity, false);
		}
	}


	/**
	 * Stop the alarm
	 * @param pauseTickWhenIdle whether to pause the tick sound when no timer remains active
	 */
	private void stop(boolean pauseTickWhenIdle) {

		// Cancel active alarms
		BralaNoActivity.handler.post(new AlarmCancelTask(this));

		// Reset state for all
		ringTime = 0;
		// Zeroing the times makes this timer inactive before anyActive is checked below.
		preRingTime = 0;
		CountdownTimer.saveState();

		// Stop tick noise
		if (pauseTickWhenIdle && !anyActive()) {
			RingController.pauseTick();
		}
	}


	/**
	 * @return true if any countdown instance is active
	 */
	static boolean anyActive() {
		boolean anyActive = false;
		// Stops at the first active instance.
		for (int i = 0; i < instances.size(); ++i) {
			anyActive = instances.get(i).isActive();
			if (anyActive) {
				break;
			}
		}
		return anyActive;
	}


	/**
	 * Store state of timers in non-volatile storage
	 */
	private static void saveState() {
		// Times are stored per instance index, as absoluteRingTimeMs0, absolutePreRingTimeMs0 and
		// so on. commit writes synchronously.
		SharedPreferences.Editor prefsEditor = AppPreferences.preferences.edit();
		int i = 0;
		Iterator<CountdownTimer> it = CountdownTimer.getInstances().iterator();
		while (it.hasNext()) {
			CountdownTimer timer = it.next();

			prefsEditor.putLong("absoluteRingTimeMs" + i, timer.ringTime);
			prefsEditor.putLong("absolutePreRingTimeMs" + i, timer.preRingTime);
			++i;
		}

		prefsEditor.commit();
	}


	private static int countActive() {
		int activeCount = 0;
		Iterator<CountdownTimer> it = CountdownTimer.getInstances().iterator();
		while (it.hasNext()) {
			CountdownTimer timer = it.next();

			if (timer.isActive()) {
				++activeCount;
			}
		}
		return activeCount;
	}
}
