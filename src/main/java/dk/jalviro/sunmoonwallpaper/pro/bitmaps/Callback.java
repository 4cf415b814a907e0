package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

/**
 * Called by CallbackTask after each load, including a load that threw.
 */
public interface Callback
{
	/**
	 * When an associated LoadBitmapsTask finished running, this method is called. It is *not* guaranteed to run on the main thread.
	 */
	public void onFinished();
}
