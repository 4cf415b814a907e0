/*
 * Drives SunMoonEngine through Host and ShadowEngine's frame bitmap, covering the loading spinner,
 * the two scenes, parallax offsets, the shooting star, the eyes following touch, the clock, the
 * frame rate, the licence blackout and teardown. Assertions read pixels of host.surface.frame and
 * private engine state reached by reflection. Frames come either from idling the main looper or
 * from calling engine.draw() directly. Loads run on the engine's worker thread, so some tests poll
 * or sleep. Each test keeps its Host so destroy can end the engine.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.view.MotionEvent;

import dk.jalviro.sunmoonwallpaper.pro.astro.moon.MoonPhase;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.BitmapCache;
import dk.jalviro.sunmoonwallpaper.pro.celestial.ArcState;
import dk.jalviro.sunmoonwallpaper.pro.render.sky.SkyAnimator;
import dk.jalviro.sunmoonwallpaper.pro.render.sky.SkyPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BiPredicate;

/** The wallpaper's jobs, each through an engine that the service creates, on the host's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Exact colour that the sun face checks match, within 12 per channel.
     */
    private static final int SUN = 0xFFFFC828;

    private Host host;

    @After
    public void destroy() {
        if (host != null) host.engine.onDestroy();
    }

    /**
     * The spinner counts as shown when two opposite corners are pure black and more than 50 pixels
     * in the central 100 by 100 square are within 20 of a light grey.
     */
    private void assertSpinner() {
        Bitmap frame = host.surface.frame;
        assertEquals(Color.BLACK, frame.getPixel(5, 5));
        assertEquals(Color.BLACK, frame.getPixel(Host.WIDTH - 5, Host.HEIGHT - 5));
        int light = 0;
        for (int y = Host.HEIGHT / 2 - 50; y < Host.HEIGHT / 2 + 50; y++)
            for (int x = Host.WIDTH / 2 - 50; x < Host.WIDTH / 2 + 50; x++)
                if (Host.near(frame.getPixel(x, y), 0xFFEEEEEE, 20)) light++;
        assertTrue("spinner pixels: " + light, light > 50);
    }

    @Test
    public void aNewSurfaceShowsTheSpinnerUntilItsLastLoadEnds() throws InterruptedException {
        Host.day();
        host = new Host();
        // The engine's own lock object. The polling loop below holds it around each read of
        // pendingSurfaces and the check that follows.
        Object lock = ReflectionHelpers.getField(host.engine, "lock");
        // Holding the cache keeps the worker's loads waiting.
        synchronized (BitmapCache.getInstance()) {
            host.engine.onSurfaceChanged(host.holder, PixelFormat.RGBA_8888, Host.WIDTH, Host.HEIGHT);
            // Two changes in a row queue two loads, so pendingSurfaces should step from 2 through
            // 1 to 0.
            host.engine.onSurfaceChanged(host.holder, PixelFormat.RGBA_8888, Host.WIDTH, Host.HEIGHT);
            host.engine.onVisibilityChanged(true);
            assertSpinner();
        }
        boolean oneLoadLeft = false;
        while (true) {
            synchronized (lock) {
                int pending = ReflectionHelpers.getField(host.engine, "pendingSurfaces");
                if (pending == 0) break;
                // When exactly one load is left, one 40 ms idle draws a frame that must still be
                // the spinner. oneLoadLeft makes this run once and records that the count of 1 was
                // seen.
                if (pending == 1 && !oneLoadLeft) {
                    oneLoadLeft = true;
                    host.idle(40);
                    assertSpinner();
                }
            }
            Thread.sleep(1);
        }
        assertTrue(oneLoadLeft);
        host.idle(40);
        // After the last load ends, the next frame shows the day sky.
        assertTrue(Host.near(host.pixel(5, 5), Host.color(R.color.day_sky_top), 12));
    }

    @Test
    public void theDaySceneFollowsTheOffsetByEachLayersFactor() throws InterruptedException {
        Host.day();
        host = Host.visible();
        Bitmap frame = host.surface.frame;
        assertTrue(Host.near(host.pixel(5, 2), Host.color(R.color.day_sky_top), 12));
        // Each count samples every second pixel in each direction, so 5000 hits cover roughly
        // 20000 pixels.
        assertTrue(Host.count(frame, SUN, 12) > 5000);
        assertTrue(Host.count(frame, 0xFFEBF2FA, 4) > 5000);
        assertTrue(Host.count(frame, Color.WHITE, 4) > 5000);

        int[] sun = new int[2], clouds = new int[2];
        for (int i = 0; i < 2; i++) {
            // Offsets of 0.6 and then 0.7, with a step of 0.25, as the host would report during a
            // swipe.
            host.engine.onOffsetsChanged(0.6f + 0.1f * i, 0, 0.25f, 0, 0, 0);
            host.idle(40);
            sun[i] = Host.rightmost(frame, Host.HEIGHT / 2, SUN);
            clouds[i] = Host.rightmost(frame, 750, Color.WHITE);
        }
        // A tenth of the offset moves each layer by a tenth of its width beyond the screen:
        // the face's is 1.25 heights wide, the front clouds' 2.
        assertEquals(0.1 * (1.25 * Host.HEIGHT - Host.WIDTH), sun[0] - sun[1], 3);
        assertEquals(0.1 * (2 * Host.HEIGHT - Host.WIDTH), clouds[0] - clouds[1], 3);

        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        host.idle(40);
        int centred = Host.rightmost(frame, Host.HEIGHT / 2, SUN);
        // In preview, an offset of 0 leaves the face where offset 0.5 put it.
        host.surface.preview = true;
        host.engine.onOffsetsChanged(0f, 0, 0.25f, 0, 0, 0);
        host.idle(40);
        assertEquals(centred, Host.rightmost(frame, Host.HEIGHT / 2, SUN));
    }

    @Test
    public void theNightSceneShowsStarsAndTheMoonInItsPhase() throws InterruptedException {
        Host.night();
        host = Host.visible();
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        host.idle(40);
        Bitmap frame = host.surface.frame;
        assertTrue(Host.count(frame, Host.color(R.color.night_sky_top), 12) > 1000);
        assertTrue(Host.count(frame, 0xFF3C4264, 4) > 1000);
        assertTrue(Host.count(frame, 0xFF5A6082, 4) > 1000);
        int stars = 0;
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < Host.WIDTH; x++) {
                int c = frame.getPixel(x, y);
                if (Color.red(c) > 60 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c)) stars++;
            }
        assertTrue("star pixels: " + stars, stars > 100);
        // The shadow's blurred edge, halfway from the shaded red 120 to the moon's 225, crosses
        // row 330 where the phase puts it: its path is a half disc and a half ellipse in a 100 by
        // 100 box, 410 px a side around the moon's centre, x 270; row 330 is 0.68 of its width.
        double phase = MoonPhase.moonPhase(Calendar.getInstance());
        boolean waxing = phase <= 0.5;
        double expected = 270 + ((waxing ? 50 : 150) - 200 * phase) * 410 / 100 * 0.68;
        int edge = 135;
        while (edge < 404 && waxing != (Color.red(frame.getPixel(edge, 330)) > 172)) edge++;
        assertEquals(expected, edge, 10);
    }

    @Test
    public void theShootingStarWaitsForTheNightSkyToShowThenCrossesItsWindow() throws InterruptedException {
        Host.night();
        host = new Host();
        // The shooting star of the first night layer, reached by reflection.
        SkyAnimator star = ReflectionHelpers.getField(layer("nightLayers", 0), "shootingStar");
        // Time for any thread that construction started: none may move the star.
        Thread.sleep(100);
        // readState answers true before the sky shows and false once a run has begun, as the
        // assertion after show checks.
        assertTrue(star.readState(new SkyPoint(), new PointF()));
        // Pauses of 0 s (nextInt(1)), so the first run begins as the sky shows.
        ReflectionHelpers.setField(star, "maxPauseSeconds", 1);
        host.show();
        host.idle(15);
        assertFalse(star.readState(new SkyPoint(), new PointF()));

        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        // Stopping the star and drawing once gives a baseline. The head, the previous position and
        // idle are then set by hand, so the second draw adds only the streak.
        star.stop();
        host.engine.draw();
        Bitmap without = host.surface.frame.copy(Bitmap.Config.ARGB_8888, false);
        SkyPoint head = ReflectionHelpers.getField(star, "position");
        head.setX(0.4f);
        head.setY(0.2f);
        ReflectionHelpers.<PointF>getField(star, "previousPosition").set(0.3f, 0.15f);
        ReflectionHelpers.setField(star, "idle", false);
        host.engine.draw();
        // The stars' square is 1037 px a side; at offset 0.5 the window starts at (249, 39).
        double headX = 0.4 * 1037 - 249, headY = 0.2 * 1037 - 39;
        double angle = Math.atan2(-0.05, -0.1), length = 1037 * Math.hypot(0.1, 0.05);
        assertChangesLieOn(without, 50, (x, y) -> distance(x - headX, y - headY, angle, length) < 4);
    }

    private Object layer(String group, int index) {
        Object renderer = ReflectionHelpers.getField(host.engine, "renderer");
        // Reads renderer.<group>.layers[index] by reflection. The cast assumes layers is an object
        // array.
        return ((Object[]) ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, group), "layers"))[index];
    }

    private ArcState orbit() {
        // The ArcState held by the renderer of the second day layer, whose angle, glow, intensity
        // and progress the tests read.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(layer("dayLayers", 1), "renderer"), "orbit");
    }

    private void touch(int action, float x, float y) {
        // The down time, event time and meta state are all 0. Drawing right away puts the result
        // in the frame without waiting for the looper.
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        host.engine.draw();
    }

    /** The centre of the left eye's iris, the green pixels around the eye. */
    private float irisX() {
        float sum = 0;
        int n = 0;
        for (int y = 400; y < 485; y++)
            for (int x = 160; x < 245; x++) {
                int c = host.pixel(x, y);
                // A pixel counts as iris when its green beats both red and blue by more than 30.
                if (Color.green(c) > Color.red(c) + 30 && Color.green(c) > Color.blue(c) + 30) {
                    sum += x;
                    n++;
                }
            }
        // With no matching pixel, 0f / 0 is NaN, and the comparisons with 205 then fail.
        return sum / n;
    }

    @Test
    public void theEyesFollowADragAndKeepItsDirectionOnRelease() throws InterruptedException {
        Host.day();
        host = Host.visible();
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        ArcState orbit = orbit();
        // Ten moves at y 442, the middle of the eye's search box, bring intensity and progress to
        // 1.
        for (int i = 0; i < 10; i++) touch(MotionEvent.ACTION_MOVE, 500, 442);
        assertEquals(1f, orbit.getIntensity(), 0);
        assertEquals(1f, orbit.getProgress(), 0);
        // The left eye's centre is at x 201; the finger is to its right.
        assertTrue(irisX() > 205);
        touch(MotionEvent.ACTION_UP, 500, 442);
        // (angle + 180) % 360 - 180 maps 359 to -1, so an angle just below a full turn also counts
        // as pointing right.
        assertEquals(0, (orbit.getAngle() + 180) % 360 - 180, 2);
        // On release the glow settles at 0.75 while the angle keeps the drag's direction.
        assertEquals(0.75f, orbit.getGlow(), 0);
        assertTrue(irisX() > 205);
    }

    @Test
    public void theSunFaceMovesOnlyWhileVisible() throws InterruptedException {
        Host.day();
        host = new Host();
        ArcState orbit = orbit();
        float[] before = pose(orbit);
        // Time for any thread that construction started: none may move the face.
        Thread.sleep(100);
        // Eight seconds of looper time before show must leave all four pose values unchanged.
        host.idle(8000);
        assertArrayEquals(before, pose(orbit), 0);
        host.show();
        before = pose(orbit);
        host.idle(8000);
        assertFalse(Arrays.equals(before, pose(orbit)));
        host.engine.onVisibilityChanged(false);
        // The 100 ms idle lets the hide take effect before the new baseline is read.
        host.idle(100);
        before = pose(orbit);
        host.idle(8000);
        assertArrayEquals(before, pose(orbit), 0);
    }

    private static float[] pose(ArcState orbit) {
        return new float[] {orbit.getAngle(), orbit.getGlow(), orbit.getIntensity(), orbit.getProgress()};
    }

    @Test
    public void theClockSettingDrawsTheHandsAtTheCurrentTimeAtOnce() throws InterruptedException {
        Host.day();
        host = Host.visible();
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        host.engine.draw();
        Bitmap without = host.surface.frame.copy(Bitmap.Config.ARGB_8888, false);
        Host.prefs().edit().putString(Host.key(R.string.key_show_clock), "true").commit();
        host.engine.draw();
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, and subtracting 90 degrees makes 0 point up on a canvas
        // whose y grows downward. Worked: at 3:30, (0.25 + 30 / 720) * 360 - 90 = 15 degrees.
        double hour = Math.toRadians((now.get(Calendar.HOUR) / 12f + now.get(Calendar.MINUTE) / 720f) * 360 - 90);
        double minute = Math.toRadians((now.get(Calendar.MINUTE) / 60f + now.get(Calendar.SECOND) / 3600f) * 360 - 90);
        // The origin sits 0.75% of the width, about 4 px, left of centre. Hands of 0.24 and 0.32
        // of the width are about 130 and 173 px long, and pixels within 8 px of either count.
        float originX = Host.WIDTH / 2f - 0.0075f * Host.WIDTH, originY = Host.HEIGHT / 2f;
        assertChangesLieOn(without, 100, (x, y) -> distance(x - originX, y - originY, hour, 0.24 * Host.WIDTH) < 8
                || distance(x - originX, y - originY, minute, 0.32 * Host.WIDTH) < 8);
    }

    /** More than the given number of pixels changed since the earlier frame, 95% of them on the shape. */
    private void assertChangesLieOn(Bitmap earlier, int atLeast, BiPredicate<Integer, Integer> shape) {
        int changed = 0, onShape = 0;
        for (int y = 0; y < Host.HEIGHT; y++)
            for (int x = 0; x < Host.WIDTH; x++)
                if (earlier.getPixel(x, y) != host.pixel(x, y)) {
                    changed++;
                    if (shape.test(x, y)) onShape++;
                }
        assertTrue("changed " + changed, changed > atLeast);
        assertTrue("on the shape " + onShape + " of " + changed, onShape > 0.95 * changed);
    }

    /** A point's distance from a hand of the given angle and length that starts at the origin. */
    private static double distance(double dx, double dy, double angle, double length) {
        // Projecting onto the hand and clamping to between 0 and the length turns the hand into a
        // segment. The distance is then measured to its nearest point.
        double along = Math.max(0, Math.min(length, dx * Math.cos(angle) + dy * Math.sin(angle)));
        return Math.hypot(dx - along * Math.cos(angle), dy - along * Math.sin(angle));
    }

    @Test
    public void theFrameRateSettingSetsThePauseBetweenFramesAtOnce() throws InterruptedException {
        host = Host.visible();
        // A 100 ms pause should give 10 frames per second of looper time, allowing 1 either way.
        Host.prefs().edit().putString(Host.key(R.string.key_list_frame_rate_pause_millis), "100").commit();
        int frames = host.surface.frames;
        host.idle(1000);
        assertEquals(10, host.surface.frames - frames, 1);
        Host.prefs().edit().putString(Host.key(R.string.key_list_frame_rate_pause_millis), "25").commit();
        frames = host.surface.frames;
        host.idle(1000);
        // A 25 ms pause is expected to give 36 to 40 frames per second.
        assertEquals(38, host.surface.frames - frames, 2);
    }

    @Test
    public void theRefusedLicenceCheckAfterTenMinutesBlacksOutAndStopsDrawing() throws InterruptedException {
        host = Host.visible();
        host.engine.onVisibilityChanged(false);
        // Hidden for one second short of ten minutes, the engine is still in WALLPAPER. Two more
        // seconds cross ten minutes.
        host.idle(10 * 60 * 1000 - 1000);
        assertEquals(DrawState.WALLPAPER, host.engine.state);
        host.idle(2000);
        assertEquals(DrawState.NOT_LICENCED, host.engine.state);
        host.engine.onVisibilityChanged(true);
        assertEquals(Color.BLACK, host.pixel(Host.WIDTH / 2, Host.HEIGHT / 2));
        assertEquals(Color.BLACK, host.pixel(5, 5));
        assertEquals(Host.key(R.string.not_licensed), ShadowToast.getTextOfLatestToast());
        int frames = host.surface.frames;
        host.idle(2000);
        // Once the state is NOT_LICENCED, two seconds of looper time post no frame.
        assertEquals(frames, host.surface.frames);
    }

    @Test
    public void destroyingTheEngineEndsItsWorkerAndItsFrames() throws InterruptedException {
        host = Host.visible();
        // Taken before onDestroy so it can be joined afterwards.
        Thread worker = ReflectionHelpers.getField(host.engine, "worker");
        // A visible engine has a location listener registered, and onDestroy removes it.
        assertFalse(shadowOf(Host.locationManager()).getLocationUpdateListeners().isEmpty());
        host.engine.onDestroy();
        assertTrue(shadowOf(Host.locationManager()).getLocationUpdateListeners().isEmpty());
        worker.join(5000);
        assertFalse(worker.isAlive());
        int frames = host.surface.frames;
        host.idle(1000);
        assertEquals(frames, host.surface.frames);
        // Cleared so destroy does not destroy the engine a second time.
        host = null;
    }
}
