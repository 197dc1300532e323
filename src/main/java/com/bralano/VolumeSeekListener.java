/*
 * Seek bar listener for the ring volume dialog that passes each new level to the RingController as
 * a preview and shows it as a percentage.
 */
package com.bralano;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

final class VolumeSeekListener implements OnSeekBarChangeListener {

	final RingVolumeDialog owner;
	private final TextView valueLabel;

	VolumeSeekListener(RingVolumeDialog owner, TextView valueLabel) {
		this.owner = owner;
		this.valueLabel = valueLabel;

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// preview ringtone volume
		RingController.getInstance().setRingVolume(progress);

		// progress stays within 0 to 100 because RingVolumeDialog sets the bar's max to 100;
		// changes with fromUser false are handled the same way.
		valueLabel.setText(progress+"%");
		
	}
}
