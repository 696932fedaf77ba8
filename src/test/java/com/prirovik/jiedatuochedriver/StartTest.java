/*
 * Launches MainActivity through the full Robolectric lifecycle against the fresh server and runs
 * the main looper for 1.5 s so that startup requests and popups can arrive. It then prints the
 * visible texts of the screen and of any showing dialog, and saves a PNG of the screen with the
 * popup drawn on top. agreed() is never called, so the test asserts that the agreement summary
 * popup is the one showing.
 */
package com.prirovik.jiedatuochedriver;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prirovik.jiedatuochedriver.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: App, then the launcher MainActivity, as Android opens them on a first launch; prints
 * what the first screen shows and writes a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        View screen = activity.getWindow().getDecorView();
        Dialog popup = latestDialog();
        System.out.println("== first screen ==\n" + texts(screen) + "== popup ==\n" + dialogText());

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window and is not part of the activity's decor view, so it must be
        // drawn onto the canvas separately.
        if (popup != null && popup.isShowing()) {
            View p = popup.getWindow().getDecorView();
            canvas.drawARGB(96, 0, 0, 0);
            // Centers the popup on the screen. For example, a 320 px wide screen and a 280 px wide
            // popup give an x offset of 20.
            canvas.translate((screen.getWidth() - p.getWidth()) / 2f, (screen.getHeight() - p.getHeight()) / 2f);
            p.draw(canvas);
        }
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(dialogText().contains("用户服务协议和隐私政策概要"));
    }
}
