/*
 * Checks SunCalculator's sunrise and sunset against an independent solar formula for six cities,
 * and its event flags at both poles. Each city is tested under its own default time zone, so
 * Calendar.getInstance and the day-of-year checks follow that zone. restore puts the original zone
 * back after every test.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class SunCalculatorTest {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /** Minutes after UTC midnight of today's event, by the NOAA solar equations. */
    private static double reference(double latitude, double longitude, boolean sunrise) {
        // g is the fractional year in radians. Its day of year comes from today in the current
        // default zone, so it follows the zone set for each place.
        double g = 2 * Math.PI / 365 * (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        double equation = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double declination = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double lat = Math.toRadians(latitude);
        // 90.833 degrees is the zenith the equations use for sunrise and sunset; acos would give
        // NaN where the sun never crosses it, which is why the polar test does not call this
        // method.
        double hourAngle = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(declination))
                - Math.tan(lat) * Math.tan(declination)));
        // Solar noon is 720 minutes less 4 minutes per degree of longitude and the equation of
        // time. Sunrise moves earlier and sunset later by 4 minutes per degree of hour angle. For
        // longitude -118.24, noon lands near 720 + 473 = 1193 minutes UTC.
        return 720 - 4 * (longitude + (sunrise ? hourAngle : -hourAngle)) - equation;
    }

    private static void assertNear(String event, double minutes, Calendar time) {
        // The difference is taken modulo 1440 so a UTC day boundary does not count. An event one
        // minute early gives (-1 % 1440 + 1440) % 1440 = 1439, which is inside the 6-minute band
        // at the top end.
        double difference = ((time.getTimeInMillis() / 60000.0 - minutes) % 1440 + 1440) % 1440;
        assertTrue(event + " is off by " + difference + " minutes", difference < 6 || difference > 1434);
    }

    @Test
    public void eachPlaceGetsTodaysSunriseAndSunsetInItsOwnZone() {
        Object[][] places = {{"America/Los_Angeles", 34.05, -118.24}, {"Asia/Tokyo", 35.68, 139.69},
                {"Australia/Sydney", -33.87, 151.21}, {"Europe/Copenhagen", 55.68, 12.57}, {"America/New_York", 40.71, -74.0},
                {"Asia/Kolkata", 28.61, 77.21}};
        for (Object[] place : places) {
            TimeZone.setDefault(TimeZone.getTimeZone((String) place[0]));
            double latitude = (Double) place[1], longitude = (Double) place[2];
            SunCalculator calculator = new SunCalculator(Twilight.Official);
            calculator.setLocation(longitude, latitude);
            Calendar today = Calendar.getInstance(), sunrise = calculator.getSunrise().getTime(), sunset = calculator.getSunset().getTime();
            for (Calendar event : new Calendar[] {sunrise, sunset})
                assertEquals(place[0].toString(), today.get(Calendar.DAY_OF_YEAR), event.get(Calendar.DAY_OF_YEAR));
            assertTrue(sunrise.before(sunset));
            assertNear(place[0] + " sunrise", reference(latitude, longitude, true), sunrise);
            assertNear(place[0] + " sunset", reference(latitude, longitude, false), sunset);
        }
    }

    @Test
    public void aSunThatNeverRisesOrNeverSetsMarksItsEvents() {
        SunCalculator north = new SunCalculator(Twilight.Official), south = new SunCalculator(Twilight.Official);
        north.setLocation(0, 90);
        south.setLocation(0, -90);
        // One pole has polar night (-1: inactive), the other midnight sun (-2: not repeating).
        SunCalculator dark = north.getSunrise().isActive() ? south : north, light = dark == north ? south : north;
        assertFalse(dark.getSunrise().isActive());
        assertFalse(dark.getSunset().isActive());
        assertTrue(light.getSunrise().isActive());
        assertFalse(light.getSunrise().isRepeating());
        assertFalse(light.getSunset().isRepeating());
    }
}
