package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

import android.os.Looper;

/**
 * Task that, when run, instructs a looper to stop looping
 */
final class QuitLooperTask implements Runnable
{
	// Internal state
	final LooperThread thread;

	/**
	 * Construct a task that instructs a looper to quit
	 * @param thread
	 */
	QuitLooperTask(LooperThread thread)
	{
		// Runs on the LooperThread through its handler, so myLooper is that thread's looper; tasks
		// still queued behind it are discarded.
		this.thread = thread;
	}

	/**
	 * Runs this task, forcing the thread's Looper to quit looping
	 */
	@Override
	public final void run()
	{
		// Quit the looper!
		Looper.myLooper().quit();
	}
}
