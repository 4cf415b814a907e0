package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

/**
 * Task that runs a bitmap loading task and then calls the thread's callback
 */
final class CallbackTask implements Runnable
{
	// Internal state
	final LooperThread thread;
	private final LoadBitmapsTask task;

	/**
	 * Construct a task that runs the given bitmap loading task on a looper thread
	 */
	CallbackTask(LooperThread thread, LoadBitmapsTask toRun)
	{
		this.thread = thread;
		this.task = toRun;
	}

	/**
	 * Do the actual work of loading/resizing/recaching the bitmaps
	 */
	@Override
	public final void run()
	{
		// Encapsulate the called run to ensure that our callback will be executed as well
		try
		{
			// The finally block notifies even if loading throws; the exception still propagates
			// after onFinished returns.
			task.run();
		}
		finally
		{
			// Since the loadBitmaps is finished, call the callback
			if(this.thread.callback != null)
			{
				// Runs on the looper thread, not on the thread that posted the task.
				this.thread.callback.onFinished();
			}
		}
	}
}
