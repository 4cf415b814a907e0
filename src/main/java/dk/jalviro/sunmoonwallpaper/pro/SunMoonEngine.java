/*
 * Runs one wallpaper instance: draw picks what to paint from state and, while visible, queues
 * itself on the Handler every frameDelayMillis. Each onSurfaceChanged increments pendingSurfaces
 * and posts a LoadBitmapsTask to the worker thread, and each onFinished decrements it; only when
 * the count reaches zero does state go from WAIT to WALLPAPER. The counter and that state switch
 * are guarded by lock. A licence check is posted ten minutes after onCreate, and once state is
 * NOT_LICENCED nothing in this class sets it back.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.android.vending.licensing.a_2;
import com.android.vending.licensing.h;
import com.android.vending.licensing.l;
import com.android.vending.licensing.u;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.Callback;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.LoadBitmapsTask;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.LooperThread;
import dk.jalviro.sunmoonwallpaper.pro.render.LoadingRenderer;
import dk.jalviro.sunmoonwallpaper.pro.render.SkyRenderer;

final class SunMoonEngine extends WallpaperService.Engine
        implements SharedPreferences.OnSharedPreferenceChangeListener, Callback {

    final SunMoonWallpaper wallpaper;

    /**
     * Created on the thread that builds the engine; it carries both the frame chain and the
     * delayed licence check.
     */
    private Handler handler;

    h licenseChecker;

    l licenseCallback;

    /**
     * Guards pendingSurfaces together with the WAIT/WALLPAPER transitions in onSurfaceChanged and
     * onFinished.
     */
    private Object lock = new Object();

    /**
     * Number of posted bitmap loads not yet answered by onFinished. Example: two quick surface
     * changes raise it to 2, and the first onFinished brings it to 1, so state stays WAIT.
     */
    private int pendingSurfaces;

    private SkyRenderer renderer;

    private LooperThread worker;

    /**
     * Read by draw on every frame; LicenseCallback can set it to NOT_LICENCED.
     */
    DrawState state;

    private LoadingRenderer loadingRenderer;

    private SharedPreferences prefs;

    /**
     * Pause after each frame before the next; a preference value that is not a number makes
     * Integer.parseInt throw.
     */
    private int frameDelayMillis;

    private boolean visible;

    /**
     * Last horizontal home-screen offset from onOffsetsChanged; ignored in preview.
     */
    private float offsetX;

    /**
     * Finger position during a drag, or -1 when none; handed to the renderer unchanged.
     */
    private float touchX;

    private float touchY;

    private float effectiveOffset;

    public SunMoonEngine(SunMoonWallpaper wallpaper) {
        wallpaper.super();
        this.handler = new Handler();

        this.wallpaper = wallpaper;

        prefs = PreferenceManager.getDefaultSharedPreferences(wallpaper);
        prefs.registerOnSharedPreferenceChangeListener(this);

        renderer = new SkyRenderer(wallpaper);
        pendingSurfaces = 0;
        worker = new LooperThread(this);
        worker.start();
        state = DrawState.WAIT;
        loadingRenderer = new LoadingRenderer();

        // The list preference stores the delay as a string, so it is parsed; the integer resource
        // supplies the default when the key is unset.
        frameDelayMillis = Integer.parseInt(prefs.getString(wallpaper.getString(
                R.string.key_list_frame_rate_pause_millis), String.valueOf(wallpaper.getResources().getInteger(
                R.integer.default_frame_rate_pause_millis))));
        visible = false;
        offsetX = 0f;
        touchX = -1;
        touchY = -1;
    }

    /**
     * Paints one frame and, while visible and not NOT_LICENCED, queues the next. If lockCanvas
     * returns null nothing is painted, but the next frame is still queued.
     */
    final void draw() {
        final SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;
        try {
            c = holder.lockCanvas();
            if (c != null) {
                if (isPreview()) {
                    // Preview has no scrolling home screen, so the scene is centred at 0.5.
                    effectiveOffset = 0.5f;
                } else {
                    effectiveOffset = offsetX;
                }

                switch (state) {
                    case WAIT:
                        loadingRenderer.draw(c);
                        break;
                    case WALLPAPER:
                        renderer.draw(c, effectiveOffset, touchX, touchY);
                        break;
                    case NOT_LICENCED:
                        c.drawColor(Color.BLACK);
                        // Because the frame chain stops in this state, the toast reappears only
                        // when draw is called again, as from onVisibilityChanged.
                        Toast.makeText(wallpaper, R.string.not_licensed, Toast.LENGTH_LONG).show();
                        break;
                    default:
                }
            }
        } finally {
            // Unlocking in finally keeps the surface usable even if a renderer throws.
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }

        // Removing any queued frame first keeps at most one drawRunnable pending, for example when
        // onVisibilityChanged calls draw while a frame is already queued.
        cancelDraw();
        if (visible && state != DrawState.NOT_LICENCED) {
            handler.postDelayed(drawRunnable, frameDelayMillis);
        }
    }

    /**
     * One shared instance, so removeCallbacks in cancelDraw matches exactly the frame that was
     * posted.
     */
    private final Runnable drawRunnable = new DrawRunnable(this);

    private void cancelDraw() {
        handler.removeCallbacks(drawRunnable);
    }

    /**
     * Called once per finished bitmap load; the last outstanding one switches to WALLPAPER and
     * starts the renderer if visible. If the state has become NOT_LICENCED in the meantime, it is
     * left as it is.
     */
    @Override
    public final void onFinished() {
        synchronized (lock) {
            pendingSurfaces--;
            if (pendingSurfaces == 0 && state != DrawState.NOT_LICENCED) {
                if (visible) {
                    renderer.start();
                }
                state = DrawState.WALLPAPER;
            }
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        surfaceHolder.setFormat(PixelFormat.RGBA_8888);

        setTouchEventsEnabled(true);

        licenseCallback = new LicenseCallback(this);
        // ANDROID_ID, the package name and the service's salt are passed together into the
        // construction of the checker.
        String deviceId = Settings.Secure.getString(wallpaper.getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseChecker = new h(wallpaper, new u(wallpaper, new a_2(SunMoonWallpaper.salt, wallpaper.getPackageName(),
                deviceId)), licensePublicKey);
        // The check is only queued here and runs after MILLIS, so the wallpaper draws normally
        // until then.
        handler.postDelayed(licenseRunnable, MILLIS);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        licenseChecker.a();

        // Rendering and any queued frame are stopped before the worker thread quits.
        renderer.stop();
        cancelDraw();
        renderer.unregister();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        worker.quit();
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                       int xPixelOffset, int yPixelOffset) {
        this.offsetX = xOffset;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the frame-rate key is handled; the new delay applies from the next frame queued.
        if (key.equals(wallpaper.getString(R.string.key_list_frame_rate_pause_millis))) {
            frameDelayMillis = Integer.parseInt(preferences.getString(
                    wallpaper.getString(R.string.key_list_frame_rate_pause_millis),
                    String.valueOf(wallpaper.getResources().getInteger(
                            R.integer.default_frame_rate_pause_millis))));
        }
    }

    /**
     * Every size or format change forces a bitmap reload. The first of overlapping changes drops
     * back to WAIT, stopping the renderer if visible, and each change queues its own
     * LoadBitmapsTask with the new format and size.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        synchronized (lock) {
            if (pendingSurfaces == 0 && state != DrawState.NOT_LICENCED) {
                if (visible) {
                    renderer.stop();
                }
                state = DrawState.WAIT;
            }
            pendingSurfaces++;
        }
        worker.post(new LoadBitmapsTask(wallpaper.getResources(), format, width, height));
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Cleared first so that no later draw queues another frame onto a surface that no longer
        // exists.
        visible = false;
        renderer.stop();
        cancelDraw();
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Only ACTION_MOVE carries a position; down, up and cancel all reset to -1, so a plain tap
        // never reaches the renderer with coordinates.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
        } else {
            touchX = -1;
            touchY = -1;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;

        // Drawing at once starts the postDelayed chain; hiding cancels the queued frame so it
        // stops.
        if (visible) {
            renderer.start();
            draw();
        } else {
            renderer.stop();
            cancelDraw();
        }
    }

    /**
     * Posted once from onCreate with the MILLIS delay.
     */
    private Runnable licenseRunnable = new LicenseCheckRunnable(this);

    // Delay before the licence check is started (10 minutes).
    private static final long MILLIS = 1000 * 60 * 10;

    private static final String licensePublicKey = "REPLACE_WITH_BASE64_PUBLIC_KEY";
}
