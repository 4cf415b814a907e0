/*
 * Estimates the moon's phase at an instant as a fraction of the lunar cycle, normally in [0, 1).
 * The time becomes days since the 1980 epoch. Kepler's equation is solved for the Sun's longitude,
 * and the Moon's mean longitude then gets several periodic corrections. The result is the Sun–Moon
 * elongation divided by 360.
 */
package dk.jalviro.sunmoonwallpaper.pro.astro.moon;

import java.util.Calendar;

public final class MoonPhase {
    /**
     * Wraps any angle into [0, 360), negatives included: -30 gives -30 - (-1) * 360 = 330.
     */
    private static double normalizeDegrees(double d) {
        return d - Math.floor(d / 360D) * 360D;
    }

    public static double moonPhase(Calendar calendar) {
        double J1970 = 2440587.5;
        double J1980 = 2444238.5;
        // Days since 1970, shifted by the 3651-day gap between the two Julian-day epochs.
        double d2 = calendar.getTimeInMillis() / 1000d / 86400d + J1970 - J1980;

        double e = 0.016718;
        // The Sun's mean anomaly, advancing 360/365.242191 degrees per day.
        double w2 = normalizeDegrees(normalizeDegrees((360 / 365.242191) * d2) + 278.833540 - 282.596403);
        double M2 = Math.toRadians(w2);
        double E2 = M2;
        double dE = 1;
        // Newton iteration on E - e sin E = M until the step drops below 1e-6 radians; with e near
        // 0.0167 this takes only a few steps.
        while (Math.abs(dE) > 0.000001) {
            dE = E2 - e * Math.sin(E2) - M2;
            E2 = E2 - dE / (1 - e * Math.cos(E2));
        }
        // Converts the eccentric anomaly into the true anomaly; adding the perigee longitude then
        // gives the Sun's ecliptic longitude.
        double A2 = 2 * Math.atan(Math.sqrt((1 + e) / (1 - e)) * Math.tan(E2 / 2));
        double l2 = normalizeDegrees(Math.toDegrees(A2) + 282.596403);

        // The Moon's mean longitude at about 13.18 degrees per day.
        double L2 = normalizeDegrees(13.1763966 * d2 + 64.975464);

        double M3 = normalizeDegrees(L2 - (0.1114041 * d2) - 349.383063);

        double D2 = (L2 - l2) * 2d;
        // Evection term, which depends on twice the Sun–Moon angle minus the Moon's mean anomaly.
        double EVECT = 1.2739 * Math.sin(Math.toRadians(D2 - M3));

        double AE = 0.1858 * Math.sin(Math.toRadians(w2));

        double A3 = 0.37 * Math.sin(Math.toRadians(w2));
        double MM = M3 + EVECT - AE - A3;

        double EC = 6.2886 * Math.sin(Math.toRadians(MM));
        double A4 = 0.214 * Math.sin(Math.toRadians(2 * MM));
        double l3 = L2 + EVECT + EC - AE + A4;

        double V = 0.6583 * Math.sin(Math.toRadians(2 * (l3 - l2)));
        double l4 = normalizeDegrees(l3 + V - l2);

        // An elongation of 0 degrees gives 0 (new moon) and 180 degrees gives 0.5 (full moon).
        return l4 / 360;
    }
}
