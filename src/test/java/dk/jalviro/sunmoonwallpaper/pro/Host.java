package dk.jalviro.sunmoonwallpaper.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Plays the wallpaper host in the tests: starts an engine on a ShadowEngine surface. */
final class Host {
    static final int WIDTH = 540, HEIGHT = 960;

    final SunMoonEngine engine;
    final ShadowEngine surface;
    final SurfaceHolder holder;

    /** Creates the engine as the host does and hands it a surface, not yet changed nor visible. */
    Host() {
        engine = (SunMoonEngine) Robolectric.setupService(SunMoonWallpaper.class).onCreateEngine();
        surface = Shadow.extract(engine);
        holder = engine.getSurfaceHolder();
        holder.setFixedSize(WIDTH, HEIGHT);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
    }

    /** Starts a visible engine and lets its first load end. */
    static Host visible() throws InterruptedException {
        Host host = new Host();
        host.show();
        return host;
    }

    /** Changes the surface, makes the engine visible and lets the load end. */
    void show() throws InterruptedException {
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        awaitLoad();
        idle(200);
    }

    void awaitLoad() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while ((int) ReflectionHelpers.getField(engine, "pendingSurfaces") > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the bitmaps never loaded");
            Thread.sleep(10);
        }
    }

    void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    int pixel(int x, int y) {
        return surface.frame.getPixel(x, y);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static int color(int id) {
        return context().getResources().getColor(id);
    }

    static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    static String key(int id) {
        return context().getString(id);
    }

    /** Custom sunrise and sunset, hours from now, as "H:mm". */
    static void customTimes(int sunriseFromNow, int sunsetFromNow) {
        prefs().edit().putString(key(R.string.key_custom_sunrise_preference), clock(sunriseFromNow))
                .putString(key(R.string.key_custom_sunset_preference), clock(sunsetFromNow)).commit();
    }

    static void day() {
        customTimes(-3, 3);
    }

    static void night() {
        customTimes(3, -3);
    }

    private static String clock(int hoursFromNow) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    /** Whether a colour is within a few steps of another, channel by channel. */
    static boolean near(int color, int expected, int tolerance) {
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }

    static int count(Bitmap bitmap, int expected, int tolerance) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                if (near(bitmap.getPixel(x, y), expected, tolerance)) n++;
        return n;
    }

    /** The rightmost x of a colour along a row, or -1. */
    static int rightmost(Bitmap bitmap, int y, int expected) {
        for (int x = bitmap.getWidth() - 1; x >= 0; x--)
            if (near(bitmap.getPixel(x, y), expected, 12)) return x;
        return -1;
    }
}
