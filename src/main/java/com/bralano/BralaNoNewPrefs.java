/*
 * Preferences screen that shows the current values from AppPreferences, hands each row to a
 * listener class that edits them, and refreshes its background image and volume text whenever any
 * shared preference changes. It relies on AppPreferences.init() having run, since it uses the
 * static preferences object directly. The change listener is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bralano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

public class BralaNoNewPrefs extends Activity implements OnSharedPreferenceChangeListener {
	Context context;
	final String tag = "BralaNoNewPrefs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A caller may pass the boolean extra orientModeLandscape to force landscape; with no
        // extras or false the requested orientation is left as is.
        if (this.getIntent().getExtras() != null) {
            boolean orientLandscape = this.getIntent().getExtras().getBoolean("orientModeLandscape");
            if (orientLandscape) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);                
            }        	
        }
        
        context = this;

		// requestWindowFeature has to come before setContentView below, otherwise Android throws
		// an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);        

		AppPreferences.preferences.registerOnSharedPreferenceChangeListener(this);

		UsageTracker.markPrefsVisited(this);

		// These flags let this screen appear over the lock screen and switch the display on.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.newpreflayout);

		TextView infoText = (TextView)findViewById(R.id.prefInfoTextView);
		infoText.setOnClickListener(new OpenAboutClickListener(this));

		ImageView infoBtn = (ImageView)findViewById(R.id.prefInfoButtonImageView);
		infoBtn.setOnClickListener(new OpenAboutButtonListener(this));

		TableRow numberTimersRow = (TableRow)findViewById(R.id.numberTimersTableRow);
		numberTimersRow.setVisibility(View.GONE);


		// preference tick noise
		CheckBox tickNoiseCheckBox = (CheckBox)findViewById(R.id.tickingCheckbox);
		tickNoiseCheckBox.setChecked(AppPreferences.tickSound);
		TextView tickNoiseTextView = (TextView)findViewById(R.id.tickingTextview);

		tickNoiseTextView.setOnClickListener(new ToggleBoxClickListener(this, tickNoiseCheckBox));
		tickNoiseCheckBox.setOnCheckedChangeListener(new TickSoundCheckListener(this, tickNoiseCheckBox));

		// preference ring volume
		TextView ringtoneVolumeTextView = (TextView)findViewById(R.id.prefRingVolumeTextView);

		ringtoneVolumeTextView.setOnClickListener(new ShowDialogClickListener(this));
		TextView ringVolumeValue = (TextView)findViewById(R.id.prefRingVolumeValue);

		if (ringVolumeValue != null)
			ringVolumeValue.setText(AppPreferences.ringVolume+"%");
		ringVolumeValue.setOnClickListener(new ShowSecondDialogClickListener(this));			        


        // preference background switcher
        TextView backGroundTextView = (TextView)findViewById(R.id.prefBackGroundTextView);
        backGroundTextView.setOnClickListener(new ShowAlarmDialogClickListener(this));
        
        ImageView backGroundImageView = (ImageView)findViewById(R.id.prefBgImage);       
        backGroundImageView.setOnClickListener(new ShowAlarmDialogAltClickListener(this));
        
        backGroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // themeId is used directly as an index into BACKGROUNDS, so the stored id must lie within
        // that array's range, here and in onSharedPreferenceChanged.
        backGroundImageView.setImageResource(ProVersionHelper.BACKGROUNDS[AppPreferences.themeId].imageResId);


		// preference 3D view
		CheckBox pref3DViewCheckBox = (CheckBox)findViewById(R.id.pref3DViewCheckbox);
		pref3DViewCheckBox.setChecked(AppPreferences.threeDView);
		TextView pref3DViewTextView = (TextView)findViewById(R.id.pref3DViewTextView);

		pref3DViewTextView.setOnClickListener(new CheckBoxToggleListener(this, pref3DViewCheckBox));
		pref3DViewCheckBox.setOnCheckedChangeListener(new Pref3DListener(this, pref3DViewCheckBox));

		// 3D view can be changed only while exactly one timer exists; getInstances() creates the
		// first timer if none exists yet.
		pref3DViewCheckBox.setEnabled(CountdownTimer.getInstances().size() == 1);
		pref3DViewTextView.setEnabled(CountdownTimer.getInstances().size() == 1);


		// preference for always on 
		CheckBox scrnMayDimCheckBox = (CheckBox)findViewById(R.id.prefScreenMayDimCheckBox);
		TextView scrnMayDimTextView = (TextView)findViewById(R.id.prefScreenMayDimTextView);

		CheckBox scrnAlwaysOnCheckBox = (CheckBox)findViewById(R.id.prefKeepScreenOnCheckBox);
		scrnAlwaysOnCheckBox.setChecked(AppPreferences.screenAlwaysOn);
		TextView scrnAlwaysOnTextView = (TextView)findViewById(R.id.prefKeepScreenOnTextView);

		scrnAlwaysOnTextView.setOnClickListener(new ToggleCheckBoxClickListener(this, scrnAlwaysOnCheckBox));
		scrnAlwaysOnCheckBox.setOnCheckedChangeListener(new AlwaysOnListener(this, scrnAlwaysOnCheckBox, scrnMayDimCheckBox, scrnMayDimTextView));

		// The dim option depends on keep-screen-on, so it starts enabled only when that box is
		// checked; AlwaysOnListener receives both dim widgets to follow later changes.
		if (scrnAlwaysOnCheckBox.isChecked()) {
			scrnMayDimCheckBox.setEnabled(true);
			scrnMayDimTextView.setEnabled(true);

		} else {
			scrnMayDimCheckBox.setEnabled(false);
			scrnMayDimTextView.setEnabled(false);
		}
		// The box is set before its listener is attached, so this initial value does not reach
		// DimmedPrefListener; the other boxes follow the same order.
		scrnMayDimCheckBox.setChecked(AppPreferences.screenMayBeDimmed);
		scrnMayDimTextView.setOnClickListener(new ToggleCheckListener(this, scrnMayDimCheckBox));
		scrnMayDimCheckBox.setOnCheckedChangeListener(new DimmedPrefListener(this, scrnMayDimCheckBox));

        ProVersionHelper.hookProVersionOption(this);

        ProVersionHelper.setupAds(this);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so the destroyed activity no longer receives
		// preference changes.
		AppPreferences.preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored: every dialog request gets a new RingVolumeDialog, whose constructor
		// already shows it.
		return (new RingVolumeDialog(context)).dialog;
	}


	//----------------------------------- OnSharedPreferenceChangeListener -----------------------------------

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		// Update the background image
		int themeId = AppPreferences.preferences.getInt(context.getString(R.string.PREF_THEME_ID), 0);
		// Runs on a change of any key, so both views refresh even when an unrelated preference
		// changed; the null checks skip views the layout lacks.
		ImageView backGroundImageView = (ImageView)findViewById(R.id.prefBgImage);
			
		if (backGroundImageView != null) {
		    backGroundImageView.setImageResource(ProVersionHelper.BACKGROUNDS[themeId].imageResId);
		}

		
		// Update the volume numbers
		TextView ringVolumeValue = (TextView)findViewById(R.id.prefRingVolumeValue);
		// Reads the stored volume directly, like the theme id above, because AppPreferences may
		// not yet have processed the same change when this listener runs.
		if (ringVolumeValue != null)
			ringVolumeValue.setText(AppPreferences.preferences.getInt(context.getString(R.string.PREF_RING_VOLUME), AppPreferences.ringVolume)+"%");
	}
}
