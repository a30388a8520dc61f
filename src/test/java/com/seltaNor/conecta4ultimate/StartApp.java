package com.seltaNor.conecta4ultimate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes the menu's first frame, drawn by the app's own
 * GameLoop, to target/screens/menu.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity menu = Device.menu();
        Device.Screen screen = (Device.Screen) ((SurfaceView) menu.findViewById(R.id.menuView1)).getHolder();
        File png = new File("target/screens/menu.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screen: " + png.getAbsolutePath());
    }
}
