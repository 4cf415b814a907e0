package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

import android.content.res.Resources;

public final class LoadBitmapsTask implements Runnable
{
	// Internal state
	private Resources resources;
	private int format, width, height;

	/**
	 * Construct a Load Bitmaps task that can perform work in our LooperThread
	 * @param resources
	 * @param format
	 * @param width
	 * @param height
	 */
	public LoadBitmapsTask(Resources resources, int format, int width, int height)
	{
		this.resources = resources;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	/**
	 * When this runnable runs, it causes the associated BitmapCache to reload the bitmaps based on current parameters
	 */
	@Override
	public final void run()
	{
		// Uses the width and height captured at construction, not the surface size when this runs;
		// every cached bitmap is recycled and reloaded.
		BitmapCache.getInstance().loadBitmaps(resources, width, height);
	}
}
