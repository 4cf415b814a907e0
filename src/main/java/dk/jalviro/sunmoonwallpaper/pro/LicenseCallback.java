/*
 * Listener handed to the engine's licence checker; each of its three callbacks calls a() on that
 * checker, and only b() also moves the engine to NOT_LICENCED.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import com.android.vending.licensing.l;

final class LicenseCallback
        implements l {

    final SunMoonEngine engine;

    LicenseCallback(SunMoonEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void c() {
        engine.licenseChecker.a();
    }

    @Override
    public final void b() {
        // Setting the state here makes draw paint black from then on and stop queuing further
        // frames.
        engine.state = DrawState.NOT_LICENCED;
        engine.licenseChecker.a();
    }

    @Override
    public final void a() {
        engine.licenseChecker.a();
    }

}
