/*
 * Plays the ring at the seek bar's current level, stopping any ring in progress first.
 */
package com.bralano;

import android.view.View;
import android.view.View.OnClickListener;

final class VolumeTestListener implements OnClickListener {

	final RingVolumeDialog owner;

	VolumeTestListener(RingVolumeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		RingController.getInstance().stopRing();
		RingController.getInstance().playRing(owner.seekBar.getProgress());				
	}
}
