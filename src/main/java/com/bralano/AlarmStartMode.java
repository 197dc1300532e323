/*
 * Lists the alarm start modes NONE, MANUAL and STARTS_ON_TIMER_ABOVE.
 */
package com.bralano;

public enum AlarmStartMode { NONE, MANUAL, STARTS_ON_TIMER_ABOVE }
