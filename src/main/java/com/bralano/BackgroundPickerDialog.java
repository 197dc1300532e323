/*
 * Dialog that shows the background thumbnails in a grid; ThemeSelectListener stores the tapped
 * index as the theme and then dismisses the dialog.
 */
package com.bralano;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;

public final class BackgroundPickerDialog extends Dialog {
    Context context;
    /**
     * Column width in pixels, matching BackgroundGridAdapter's 120 item size so every thumbnail
     * fits its column.
     */
    private final int columnWidth = 120;

    public BackgroundPickerDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first so the grid can be found by id before it is configured.
        setContentView(R.layout.backgroundgrid);
        GridView gridView = (GridView)findViewById(R.id.backgroundselectiongrid);
        setTitle(context.getString(R.string.pref_name_pick_background));
        gridView.setAdapter(new BackgroundGridAdapter(this, context));
        gridView.setColumnWidth(columnWidth);
        gridView.setOnItemClickListener(new ThemeSelectListener(this));
        setContentView(gridView);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }
}
