package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

import android.os.Handler;
import android.os.Looper;

/**
 * Background looper thread that runs posted tasks.
 */
public final class LooperThread extends Thread
{
	// Internal state
	private Handler handler;
	/**
	 * Package-private so CallbackTask can read it when a load finishes.
	 */
	Callback callback;

	/**
	 * LooperThread constructed. Make sure to run it to start consuming tasks!
	 */
	public LooperThread(Callback callback)
	{
		// Set callback
		this.callback = callback;
	}

	/**
	 * Blocks until handler is ready
	 * @return
	 */
	private synchronized Handler getHandler()
	{
		// Block until this thread's handler has been created.
		while(handler == null)
		{
            // Interrupts are ignored and waiting resumes, so this returns only once run has
            // created the handler; quit and post never return if start was never called.
            try
            {
                // wait releases this monitor, which lets run enter its synchronized block and
                // notify.
                wait();
            }
            catch(InterruptedException ie) {}
        }

		// Return the handler, no longer null!
		return handler;
	}

	/**
	 * Post an asynchronous quit request
	 */
	public final synchronized void quit()
	{
		// Wait for the handler, then send a message to it.
		getHandler().post(new QuitLooperTask(this));
	}

	/**
	 * Post an asynchronous request for bitmap recaching
	 */
	public final synchronized void post(LoadBitmapsTask loadBitmaps)
	{
		// Wait for the handler, then send a message to it.
		getHandler().post(new CallbackTask(this, loadBitmaps));
	}

	/**
	 * Run the thread, initializing the handler etc. NEVER RUN THIS METHOD OUTSIDE THIS THREAD!
	 */
	@Override
	public final void run()
	{
		// Must precede new Handler(), which binds to the current thread's looper.
		Looper.prepare();

		// Initialize the class instance
		synchronized(this)
		{
			// Initialize this worker thread's handler
			handler = new Handler();

			// The handler is ready. Notify any listeners!
			notifyAll();
		}

		Looper.loop();
	}
}
