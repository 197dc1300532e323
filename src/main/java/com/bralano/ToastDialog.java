/*
 * Non-modal, undimmed dialog at the bottom of the screen that shows one text message for a set
 * time, much like a toast. Each showMessage increments showCounter and posts a HideToastTask
 * holding the new value, so only the newest message's timer hides the dialog, and an earlier timer
 * that finds a larger counter does nothing.
 */
package com.bralano;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class ToastDialog extends Dialog {
    TextView messageView;
    Context context;
    int showCounter;
    Handler handler;

    ToastDialog(Context context) {
        super(context);
        handler = new Handler();
        showCounter = 0;
        this.context = context;
        messageView = new TextView(context);
        messageView.setPadding(12, 6, 12, 6);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().gravity =  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
    
    final String TOAST_TAG = "mytoast";
    
    final void showMessage(String message, int duration_ms) {
        messageView.setText(message);

        // hide after a while
        ++showCounter;
        this.show();
        // Example: two 2000 ms messages shown 1 s apart post tasks holding 1 and 2; the first
        // fires at 2 s, sees counter 2 and leaves the dialog up until 3 s.
        handler.postDelayed(new HideToastTask(this, showCounter), duration_ms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
       setContentView(messageView);

       super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intent intent = new Intent(this.context, BralaNoNewPrefs.class);
        this.context.startActivity(intent);
        return super.onPrepareOptionsMenu(menu);
        
    }
}
