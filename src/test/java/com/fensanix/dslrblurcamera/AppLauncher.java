/*
 * main runs the nested Robolectric test through JUnitCore and turns its outcome into the exit
 * status: 0 on success, 1 otherwise. The test builds Start_activity with setup, which takes it
 * through creation and resume. It then draws the decor view at its laid-out size into an ARGB
 * bitmap and writes that as a PNG.
 */
package com.fensanix.dslrblurcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fensanix.dslrblurcamera.activity.Start_activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host: runs Start_activity, draws the home screen into
 * target/home-screen.png and prints that path. Not a test; see the README for the command.
 */
public class AppLauncher {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(HomeScreen.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class HomeScreen {
        @Test
        public void show() throws Exception {
            Start_activity activity = Robolectric.buildActivity(Start_activity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so this relies on setup having already
            // laid the window out.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File file = new File("target/home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument has no effect for PNG, which is lossless.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen drawn to " + file);
        }
    }
}
