/*
 * Renders the launched main screen into a bitmap the size of its decor view and saves it as a
 * full-quality PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.bralano;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the manifest's launcher activity and writes the main screen to target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenshot {
    @Test
    public void start() throws Exception {
        Activity activity = MainScreenTest.launch().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized after setup, once layout has given the decor view its width and
        // height. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
