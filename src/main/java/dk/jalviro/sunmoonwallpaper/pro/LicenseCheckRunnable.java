/*
 * Runnable that the engine posts with a delay, passing the engine's own callback into its licence
 * checker.
 */
package dk.jalviro.sunmoonwallpaper.pro;

final class LicenseCheckRunnable
        implements Runnable {

    final SunMoonEngine engine;

    LicenseCheckRunnable(SunMoonEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.licenseChecker.a(engine.licenseCallback);
    }
}
