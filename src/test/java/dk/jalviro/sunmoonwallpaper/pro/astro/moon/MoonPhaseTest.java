/*
 * Checks MoonPhase.moonPhase at a known new moon and a known full moon, with all times in UTC.
 */
package dk.jalviro.sunmoonwallpaper.pro.astro.moon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class MoonPhaseTest {
    private static double phaseAt(int year, int month, int day, int hour, int minute) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.clear();
        // Calendar months count from 0.
        time.set(year, month - 1, day, hour, minute);
        return MoonPhase.moonPhase(time);
    }

    @Test
    public void knownNewAndFullMoons() {
        // The new moon of the eclipse of 8 April 2024 and the full moon of 18 September 2024.
        double phase = phaseAt(2024, 4, 8, 18, 21);
        // Takes the nearer of phase and 1 - phase, so a new moon read just before or just after
        // the wrap both pass.
        assertEquals(0, Math.min(phase, 1 - phase), 0.01);
        assertEquals(0.5, phaseAt(2024, 9, 18, 2, 34), 0.01);
    }
}
