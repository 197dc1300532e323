/*
 * A plain data row: the constructor fills only the time, label and subdivisions, so position and
 * secondsPerPixel stay 0 until a size change sets them.
 */
package com.bralano;

/**
 * One row of the countdown scale: a time in seconds, its label and the number of subdivision ticks
 * up to the next row. BralaNoInput.onSizeChanged sets the pixel position and secondsPerPixel, for
 * the segment up to the next row.
 */
public final class TimerScale {
	float timeValue;
	String label;
	int subdivisions;
	float position;
	float secondsPerPixel;

	TimerScale(int timeValue, String label, int subdivisions, int unusedKind) {
		this.timeValue = timeValue;
		this.label = label;
		this.subdivisions = subdivisions;
	}
}
