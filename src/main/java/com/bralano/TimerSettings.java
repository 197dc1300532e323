/*
 * Empty settings holder that each CountdownTimer creates in its constructor.
 */
package com.bralano;

public final class TimerSettings {

	TimerSettings() {
	}
}
