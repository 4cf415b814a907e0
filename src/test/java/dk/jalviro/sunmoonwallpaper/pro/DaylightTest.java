/*
 * Checks how the wallpaper chooses between its day and night scenes: by custom sunrise and sunset
 * times, by a simulated GPS fix, and through the fade that swaps the scenes. Settings are written
 * to the default preferences through Host before or during a run, and time is moved on by idling
 * the main looper, which runs the engine's periodic checks. Tests that start an engine keep it in
 * host so restore can destroy it. Tests that change the default time zone have it put back by
 * restore, because Host.clock writes custom times on the default zone's clock.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import dk.jalviro.sunmoonwallpaper.pro.render.SkyRenderer;
import dk.jalviro.sunmoonwallpaper.pro.solar.SunCalculator;
import dk.jalviro.sunmoonwallpaper.pro.solar.Twilight;
import dk.jalviro.sunmoonwallpaper.pro.solar2.DaylightTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Day or night: by the custom times, by the location, and the fade between the two scenes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaylightTest {
    /**
     * Captured when the instance is created, which JUnit does once per test, so restore brings
     * back whatever default a test replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Host host;

    @After
    public void restore() {
        // Destroying the engine removes its location listener and ends its worker, as
        // WallpaperTest checks, so neither runs on into the next test.
        if (host != null) host.engine.onDestroy();
        TimeZone.setDefault(zone);
    }

    /**
     * Sets the interval between the engine's day or night checks. commit stores it synchronously,
     * so the engine or tracker created next reads the new value.
     */
    private static void checkEvery(int millis) {
        Host.prefs().edit().putInt(Host.key(R.string.key_time_of_day_check_time_millis), millis).commit();
    }

    @Test
    public void changedCustomTimesSwitchTheSceneAtTheNextCheckThroughBlack() throws InterruptedException {
        // A 2 s interval means night times written after start take effect within the 8 s of
        // frames below.
        checkEvery(2000);
        // An update time of "0" switches location updates off, leaving the custom times to decide,
        // as the last step of the location test shows.
        Host.prefs().edit().putString(Host.key(R.string.key_location_update_time_millis), "0").commit();
        Host.day();
        host = Host.visible();
        assertTrue(Host.near(host.pixel(5, 2), Host.color(R.color.day_sky_top), 12));
        // Night is written only after the engine is running, so the switch has to come from a
        // later check, not from the first load.
        Host.night();
        boolean black = false;
        for (int frame = 0; frame < 200; frame++) {
            host.idle(40);
            // Both the corner and the centre must be black in the same frame, which proves the
            // whole screen passed through black and not just the sky.
            black |= host.pixel(5, 2) == Color.BLACK && host.pixel(Host.WIDTH / 2, Host.HEIGHT / 2) == Color.BLACK;
        }
        assertTrue(black);
        // count samples every second pixel in each direction, so more than 1000 hits means roughly
        // 4000 pixels of night sky.
        assertTrue(Host.count(host.surface.frame, Host.color(R.color.night_sky_top), 12) > 1000);
    }

    private DaylightTracker tracker() {
        // Reads the renderer's own tracker by reflection, so the assertions see the same state the
        // engine draws from.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(host.engine, "renderer"), "dayCycle");
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamping the fix with the current wall and elapsed clocks makes it a fresh fix. The 1.5
        // s idle then lets at least one 1 s check pick it up.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(Host.locationManager()).simulateLocation(location);
        host.idle(1500);
    }

    @Test
    public void aLocationFixDecidesUntilTheProviderIsLostOrUpdatesAreOff() throws InterruptedException {
        // A zone whose longitude has its noon now, so the sun is up there.
        long now = System.currentTimeMillis();
        // Worked: at 06:00 UTC, (12 - 6) * 15 = 90; 90 + 540 = 630; 630 % 360 = 270; 270 - 180 =
        // 90. That is 90 degrees east, where noon falls at 06:00 UTC. The +540 and the final -180
        // keep the result within -180 to 180.
        double longitude = ((12 - (now % 86_400_000L) / 3_600_000d) * 15 + 540) % 360 - 180;
        TimeZone.setDefault(zoneAt(longitude));
        checkEvery(1000);
        // A zero distance lets every simulated fix through, however near it is to the previous
        // one.
        Host.prefs().edit().putString(Host.key(R.string.key_location_update_time_millis), "1000")
                .putInt(Host.key(R.string.key_location_update_distance_meters), 0).commit();
        Host.night();
        host = Host.visible();
        assertFalse(tracker().isDaytime());

        fix(0, longitude);
        assertTrue(tracker().isDaytime());

        SunCalculator north = new SunCalculator(Twilight.Official);
        north.setLocation(longitude, 90);
        // With no active sunrise at the north pole it is polar night there, and the south pole
        // then has the sun up, so the two assertions below expect opposite answers.
        boolean polarNightInTheNorth = !north.getSunrise().isActive();
        fix(90, longitude);
        assertEquals(!polarNightInTheNorth, tracker().isDaytime());
        fix(-90, longitude);
        assertEquals(polarNightInTheNorth, tracker().isDaytime());

        fix(0, longitude);
        // Losing the provider drops the fix's say and the night custom times decide again.
        // Re-enabling it lets the earlier fix decide once more.
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.idle(1500);
        assertFalse(tracker().isDaytime());
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.idle(1500);
        assertTrue(tracker().isDaytime());

        // Travelling to where it is midnight: night there, though the custom times now say day.
        double midnight = (longitude + 360) % 360 - 180;
        // Worked: from longitude 90, (90 + 360) % 360 - 180 = -90, half a turn away. The zone is
        // set before Host.day, so the custom day times are written on the new local clock.
        TimeZone.setDefault(zoneAt(midnight));
        Host.day();
        fix(0, midnight);
        assertFalse(tracker().isDaytime());

        Host.prefs().edit().putString(Host.key(R.string.key_location_update_time_millis), "0").commit();
        host.idle(1500);
        assertTrue(tracker().isDaytime());
    }

    private static TimeZone zoneAt(double longitude) {
        // Rounds to the nearest whole-hour offset at 15 degrees an hour. For example, 90 gives
        // "GMT+06:00", and -172.5 gives Math.round(-11.5) = -11, so "GMT-11:00".
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.round(longitude / 15)));
    }

    @Test
    public void customTimesAcrossMidnightCountTheHoursBetweenSunriseAndSunset() {
        // A zone where it is now 23 o'clock.
        int hour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Worked: at UTC hour 5, (23 - 5 + 36) % 24 = 6, and 6 - 12 = -6. That gives GMT-06:00,
        // where it is 23:00. The +36 keeps the remainder's operand positive, and the -12 keeps the
        // offset between -12 and +11.
        TimeZone.setDefault(zoneAt(15 * ((23 - hour + 36) % 24 - 12)));
        Host.prefs().edit().putString(Host.key(R.string.key_location_update_time_millis), "0")
                .putString(Host.key(R.string.key_custom_sunrise_preference), "22:00")
                .putString(Host.key(R.string.key_custom_sunset_preference), "2:00").commit();
        // A fresh tracker reads the preferences at once. Day from 22:00 to 2:00 wraps past
        // midnight and contains 23:00.
        assertTrue(new DaylightTracker(Host.context()).isDaytime());
        Host.prefs().edit().putString(Host.key(R.string.key_custom_sunrise_preference), "2:00")
                .putString(Host.key(R.string.key_custom_sunset_preference), "22:00").commit();
        // Swapped, the day runs from 2:00 to 22:00, so 23:00 is night.
        assertFalse(new DaylightTracker(Host.context()).isDaytime());
    }

    @Test
    public void theFadeSwapsTheScenesUnderFullBlackAtItsFiftiethFrame() {
        checkEvery(1000);
        Host.prefs().edit().putString(Host.key(R.string.key_location_update_time_millis), "0").commit();
        Host.day();
        // The renderer is driven directly into a bitmap, with no engine, so each draw call is
        // exactly one frame.
        SkyRenderer renderer = new SkyRenderer(Host.context());
        renderer.start();
        Bitmap bitmap = Bitmap.createBitmap(Host.WIDTH, Host.HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        renderer.draw(canvas, 0.5f, -1, -1);
        Host.night();
        // 1.1 s passes the 1 s check interval, so a check sees the night times before the frames
        // below are drawn.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        for (int frame = 1; frame <= 100; frame++) {
            renderer.draw(canvas, 0.5f, -1, -1);
            // Frames 1 to 49 are still fading, and frame 50 is fully black at the top corner. By
            // frame 100 the night sky fills the bitmap.
            if (frame < 50) assertTrue(bitmap.getPixel(5, 2) != Color.BLACK);
            if (frame == 50) assertEquals(Color.BLACK, bitmap.getPixel(5, 2));
        }
        assertTrue(Host.count(bitmap, Host.color(R.color.night_sky_top), 12) > 1000);
        renderer.stop();
    }
}
