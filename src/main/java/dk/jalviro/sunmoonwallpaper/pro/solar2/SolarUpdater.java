/*
 * The constructor starts a thread that runs the update task once right away. After that, runs
 * happen on the Handler, which is bound to the Looper of the constructing thread. phase reads 0
 * until the first run. cancel removes a queued run, and schedule posts an immediate one, which
 * then reschedules itself.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar2;

import android.os.Handler;

/**
 * Refreshes the moon phase from MoonPhase.moonPhase every 15 minutes through a Handler.
 */
public final class SolarUpdater
{
    final Handler handler;
    final Runnable updateTask;
    private final Thread thread;

    /**
     * This field is package-private so that SolarUpdateTask can write it while holding this
     * object's lock.
     */
    double phase;

    public SolarUpdater()
    {
        this.handler = new Handler();
        this.updateTask = new SolarUpdateTask(this);
        this.thread = new Thread(this.updateTask);

        this.phase = 0;

        this.thread.start();
    }

    public synchronized double getPhase()
    {
        return this.phase;
    }

    public synchronized void cancel()
    {
        this.handler.removeCallbacks(this.updateTask);
    }

    public void schedule()
    {
        this.handler.post(this.updateTask);
    }
}
