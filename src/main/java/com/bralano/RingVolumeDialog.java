/*
 * Builds and shows a dialog with a 0 to 100 seek bar for the ring volume, starting at
 * AppPreferences.ringVolume. Moving the bar previews the level and updates the label, Test plays
 * the ring at the bar's level, OK stores it in shared preferences and Cancel closes without
 * storing; each listener reads seekBar and context from this object.
 */
package com.bralano;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public final class RingVolumeDialog {
	
	Dialog dialog;
	Context context;
	SeekBar seekBar;
	
	Handler handler = new Handler();

	
	public RingVolumeDialog(Context context) {
		this.context = context;
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.sliderpreference);
		dialog.setTitle(context.getString(R.string.pref_name_ringvolume));
		final TextView mTextview = (TextView)dialog.findViewById(R.id.sliderText);
		mTextview.setText(AppPreferences.ringVolume+"%");

		seekBar = (SeekBar)dialog.findViewById(R.id.sliderPref);
		seekBar.setMax(100);
		seekBar.setProgress(AppPreferences.ringVolume);
		seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, mTextview));
		
		Button testButton = (Button)dialog.findViewById(R.id.sliderTest);
		testButton.setOnClickListener(new VolumeTestListener(this));

		Button okButton = (Button)dialog.findViewById(R.id.volumeokbutton);
		okButton.setOnClickListener(new VolumeSaveListener(this, dialog));

		Button nOkButton = (Button)dialog.findViewById(R.id.volumenokbutton);
		nOkButton.setOnClickListener(new VolumeCancelListener(this, dialog));

		dialog.show();
	}
}
