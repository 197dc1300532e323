package com.bralano;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * a background tile; either a resource image to stretch, a resource pattern to tile, or a small rect
 * filled with the owner's paint
 */
final class BackgroundTile {
    Bitmap bitmap;
    Paint paint = new Paint();
    /**
     * A scale of 1 is used unless the three-argument constructor sets one.
     */
    float scale = 1.0f;
    boolean stretched = false;
    final BralaNoInput owner;
    
    BackgroundTile(BralaNoInput owner) {
        this.owner = owner;
        bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), owner.gridPaint);
    }
    
    BackgroundTile(BralaNoInput owner, int resourceId) {
        this.owner = owner;
        bitmap = BitmapFactory.decodeResource(owner.getContext().getResources(), resourceId);
        stretched = true;
    }
    
    BackgroundTile(BralaNoInput owner, int resourceId, float scale) {
        this.owner = owner;
        bitmap = BitmapFactory.decodeResource(owner.getContext().getResources(), resourceId);
        this.scale = scale;
        stretched = false;
    }
}
