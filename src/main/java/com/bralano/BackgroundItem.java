/*
 * Describes one background choice and builds the combined credit text for a list of choices, with
 * only the credit part in italics.
 */
package com.bralano;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * One selectable background. tiled tells whether a tile scale was given, so the image is repeated
 * as a pattern. Otherwise it is stretched and tileScale stays 0.
 */
public final class BackgroundItem {
    int imageResId, thumbResId;
    boolean tiled;
    float tileScale;
    boolean enabled = true;
    String title, credit;

    public BackgroundItem(int imageResId, int thumbResId, float tileScale, String title, String credit) {
        this.imageResId = imageResId;
        this.thumbResId = thumbResId;
        tiled = true;
        this.tileScale = tileScale;
        this.title = title;
        this.credit = credit;
    }
    
    public BackgroundItem(int imageResId, int thumbResId, String title, String credit) {
        this.imageResId = imageResId;
        this.thumbResId = thumbResId;
        tiled = false;
        this.title = title;
        this.credit = credit;
    }
    
    /**
     * Writes one line per item with a non-null credit, as title, colon, credit; an array with no
     * credits gives empty text. Example: title "Beige" and credit "xy" append "Beige: xy" plus a
     * newline, with italics over indexes 7 to 9.
     */
    static CharSequence buildCredits(BackgroundItem[] items) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        
        for (BackgroundItem item: items)
            if (item.credit != null) {
                sb.append("" + item.title + ": ");
                int start = sb.length();
                sb.append(item.credit);
                int end = sb.length();
                sb.append("\n");
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at the span's edges from
                // turning italic.
                sb.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        return sb;
    }
}
