package com.seltaNor.conecta4ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.seltaNor.GraphUtil.conecta4ultimate.HBitmap;
import com.seltaNor.conecta4ultimate.actividades.Conecta4Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The device's part, which Robolectric leaves out: a SurfaceView whose surface is created and
 * whose canvas draws into a Bitmap, touches and the launcher.
 */
@Implements(SurfaceView.class)
public class Device extends ShadowSurfaceView {

    private final Screen screen = new Screen();

    @Implementation
    protected SurfaceHolder getHolder() {
        return screen;
    }

    /** A surface that is valid once created, handing out canvases over one Bitmap. */
    public static class Screen implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private volatile Bitmap frame;
        public volatile int posted;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return frame != null;
            }
        };

        public Bitmap frame() {
            return frame;
        }

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return frame == null ? null : new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
        @Override public Surface getSurface() { return surface; }
    }

    private static final List<Screen> created = new CopyOnWriteArrayList<>();

    /** Creates the view's surface, the size of the display, as a device does once it is shown. */
    public static Screen createSurface(SurfaceView view) {
        Screen screen = ((Device) Shadow.extract(view)).screen;
        created.add(screen);
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        screen.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback callback : screen.callbacks) {
            callback.surfaceCreated(screen);
            callback.surfaceChanged(screen, 0, width, height);
        }
        return screen;
    }

    /** Destroys the surfaces created, as a device does when the screens go, so their loops end. */
    public static void stopGames() {
        for (Screen screen : created)
            for (SurfaceHolder.Callback callback : screen.callbacks) callback.surfaceDestroyed(screen);
        created.clear();
    }

    /** The launcher's intent, resolved from the manifest. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        main.setClassName(context, name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
    }

    /** Taps the named HButton field of a view in its middle, where a user touches it. */
    public static void press(View view, String button) {
        Rect r = ((HBitmap) ReflectionHelpers.getField(view, button)).getDimensiones();
        tap(view, r.exactCenterX(), r.exactCenterY());
    }

    /** The menu as the launcher starts it, once its surface is created. */
    public static Activity menu() throws Exception {
        Activity menu = launch().get();
        Screen screen = createSurface(menu.findViewById(R.id.menuView1));
        waitFor(() -> screen.posted > 0);
        return menu;
    }

    /** From the launcher to the game that the menu button opens, its surface created. */
    public static Conecta4Activity startGame(String menuButton) throws Exception {
        Activity menu = menu();
        press(menu.findViewById(R.id.menuView1), menuButton);
        Intent game = shadowOf(menu).getNextStartedActivity();
        Conecta4Activity activity = Robolectric.buildActivity(Conecta4Activity.class, game).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        createSurface(activity.findViewById(R.id.juegoView1));
        return activity;
    }

    /** The app's settings file, as its activities open it. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Configuracion.SHARED_PREFERENCES_STRING, Context.MODE_PRIVATE);
    }

    /** A dialog's button pressed, and what the press posts run. */
    public static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The consent form on the screen, if one shows. */
    public static android.app.AlertDialog consentForm() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()
                    && "Ads and your data".equals(((ShadowAlertDialog) Shadow.extract(d)).getTitle()))
                return (android.app.AlertDialog) d;
        return null;
    }

    /** A finger put down and lifted at (x, y). */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper until the condition holds, the view's own frames running meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
