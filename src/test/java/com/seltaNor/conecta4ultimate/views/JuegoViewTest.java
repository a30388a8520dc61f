package com.seltaNor.conecta4ultimate.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.seltaNor.conecta4ultimate.Device;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.actividades.Conecta4Activity;
import com.seltaNor.conecta4ultimate.panel.PanelConecta4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.class)
public class JuegoViewTest {

    @Test
    public void shot() throws Exception {
        Conecta4Activity game = Device.startGame("twop");
        JuegoView view = game.findViewById(R.id.juegoView1);
        Device.Screen screen = (Device.Screen) view.getHolder();
        PanelConecta4 panel = ReflectionHelpers.getField(view, "panel");
        int cell = ReflectionHelpers.getField(view, "tamcasilla");
        int padX = ReflectionHelpers.getField(view, "padX");
        int padY = ReflectionHelpers.getField(view, "padY");
        Device.tap(view, padX + cell * 3.5f, padY + cell);
        Device.waitFor(() -> panel.getOcupados() == 1);
        Device.tap(view, padX + cell * 3.5f, padY + cell);
        Device.waitFor(() -> panel.getOcupados() == 2);
        Thread.sleep(200);
        try (FileOutputStream out = new FileOutputStream("target/game.png")) {
            screen.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
