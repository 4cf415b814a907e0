package dk.jalviro.sunmoonwallpaper.pro.solar;

/**
 * Zenith angles in thousandths of a degree; e.g. Official 90833 is 90.833 degrees once divided by
 * 1000.0 in computeSeconds.
 */
public enum Twilight
{
	Official(90833),
	Civil(96000),
	Nautical(102000),
	Astronomical(108000);

	// Internal state
	private final int zenith;

	/**
	 * Construct a twilight zenith specification with a given zenith in thousandths of a degree
	 * @param zenith
	 */
	private Twilight(int zenith)
	{
		this.zenith = zenith;
	}

	/**
	 * Get the twilight zenith to be used for the calculation
	 * @return
	 */
	public final int getZenith()
	{
		return zenith;
	}
}
