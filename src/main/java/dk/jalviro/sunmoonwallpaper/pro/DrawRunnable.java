/*
 * Wraps the engine's draw call in a Runnable so the engine's Handler can queue each frame and
 * cancel it again by this instance.
 */
package dk.jalviro.sunmoonwallpaper.pro;

final class DrawRunnable
        implements Runnable {

    final SunMoonEngine engine;

    DrawRunnable(SunMoonEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.draw();
    }
}
