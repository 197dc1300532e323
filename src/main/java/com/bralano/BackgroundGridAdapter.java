/*
 * Feeds the background picker grid one square thumbnail per entry of ProVersionHelper.BACKGROUNDS,
 * so a grid position is the same index ThemeSelectListener saves as the theme id.
 */
package com.bralano;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class BackgroundGridAdapter extends BaseAdapter { 
    private Context context;
    int itemSize;
    final BackgroundPickerDialog picker;
    
    public BackgroundGridAdapter(BackgroundPickerDialog picker, Context context) {
        this.picker = picker;
        this.context = context;
        // Thumbnail side in pixels, equal to the picker's 120 column width so each image fills its
        // column.
        itemSize = 120;
    }
 
    public int getCount() {
        return ProVersionHelper.BACKGROUNDS.length;
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
 
        // A supplied view is reused and only a missing one gets a new, configured ImageView;
        // either way the image is set again for this position, so recycled views never show a
        // stale thumbnail.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0, 0, 0, 0);
        } else
            imageView = (ImageView)convertView;
        imageView.setImageResource(ProVersionHelper.BACKGROUNDS[position].thumbResId);
        return imageView;
    }
}
