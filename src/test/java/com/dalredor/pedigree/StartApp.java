package com.dalredor.pedigree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalredor.pedigree.page.AppLaunchAt;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the app's launcher activity under Robolectric, with the real MyApplication,
 * on the stand-in server. It runs the main looper for a few seconds and saves what shows in
 * target/screen.png. Surefire runs it only when asked: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StandIn.baseUrl());
        Activity launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        // 150 passes with a 20 ms sleep each give about three seconds for replies from other
        // threads to reach the main looper and be run.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = launch.getWindow().getDecorView();
        // setup() has laid the decor view out. A zero width or height would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        // A dialog has its own window, outside the activity's decor view. It is drawn centred over
        // the screen, dimmed to 60% black (0x99).
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, which is the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("next page: " + shadowOf(launch).peekNextStartedActivity() + "; screen saved in target/screen.png");
    }
}
