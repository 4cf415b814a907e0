/*
 * A Runnable that gets posted to the tracker's Handler. Each run calls refresh, which recomputes
 * daylight and posts this task again.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar2;

final class DaylightCheckTask implements Runnable
{
    final DaylightTracker owner;

    DaylightCheckTask(DaylightTracker tracker)
    {
        this.owner = tracker;
    }

    @Override
    public void run()
    {
        owner.refresh();
    }
}
