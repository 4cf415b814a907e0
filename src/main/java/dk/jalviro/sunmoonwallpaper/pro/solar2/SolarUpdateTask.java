/*
 * Computes the moon phase for the current time, writes it into the owning SolarUpdater, and
 * reposts itself on the owner's Handler to run again 15 minutes later.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar2;

import dk.jalviro.sunmoonwallpaper.pro.astro.moon.MoonPhase;

import java.util.Calendar;

final class SolarUpdateTask implements Runnable
{
    final SolarUpdater owner;

    SolarUpdateTask(SolarUpdater updater)
    {
        this.owner = updater;
    }

    @Override
    public void run()
    {
        // Under the owner's lock, as getPhase reads and cancel removes.
        synchronized(this.owner)
        {
            this.owner.phase = MoonPhase.moonPhase(Calendar.getInstance());
            // Removing any pending copy before posting again keeps only one update queued.
            this.owner.handler.removeCallbacks(this.owner.updateTask);

            // 15 × 60 × 1000 = 900,000 ms.
            long delay = 15 * 60 * 1000;
            this.owner.handler.postDelayed(this.owner.updateTask, delay);
        }
    }
}
