/*
 * Stores the seek bar level as the ring volume preference, then closes the dialog.
 */
package com.bralano;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

final class VolumeSaveListener implements OnClickListener{

	final RingVolumeDialog owner;
	private final Dialog dialog;

	VolumeSaveListener(RingVolumeDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// save volume in prefs
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putInt(owner.context.getString(R.string.PREF_RING_VOLUME), owner.seekBar.getProgress());
		// commit() writes synchronously and notifies the registered listeners, which update
		// AppPreferences.ringVolume and the preferences screen's volume text.
		editor.commit();
		// close
		dialog.cancel();
	}
}
