package dk.jalviro.sunmoonwallpaper.pro.solar;

import java.util.Calendar;

/**
 * Holds a sun event time and two flags that mark polar cases. The Calendar is kept by reference,
 * so changes made through getTime alter this event.
 */
public final class SolarEvent
{
	// Internal state
	private boolean active, repeating;
	private Calendar time;

	/**
	 * Construct a new solar event at the given time
	 * @param time
	 */
	public SolarEvent(Calendar time)
	{
		this.time = time;

		active = true;
		// A new event starts active and repeating; only deactivate and stopRepeating clear the
		// flags.
		repeating = true;
	}

	/**
	 * Get the time of this event
	 * @return
	 */
	public final Calendar getTime()
	{
		return time;
	}

	/**
	 * Get whether this solar event is active
	 * @return
	 */
	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Deactivate this event
	 */
	public final void deactivate()
	{
		active = false;
	}

	/**
	 * Get whether this event is repeating
	 * @return
	 */
	public final boolean isRepeating()
	{
		return repeating;
	}

	/**
	 * Stop repeating this event
	 */
	public final void stopRepeating()
	{
		repeating = false;
	}
}
