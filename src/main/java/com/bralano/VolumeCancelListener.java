/*
 * Closes the ring volume dialog without writing the seek bar level, so the stored volume
 * preference stays as it was.
 */
package com.bralano;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class VolumeCancelListener implements OnClickListener {

	final RingVolumeDialog owner;
	private final Dialog dialog;

	VolumeCancelListener(RingVolumeDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// no action, just close
		dialog.cancel();
	}
}
