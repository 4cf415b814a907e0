package dk.jalviro.sunmoonwallpaper.pro.solar;

import java.util.Calendar;

/**
 * Caches today's sunrise and sunset as seconds after midnight UTC, or -1/-2 in polar cases; the
 * values change only on recalculate or setLocation.
 */
public final class SunCalculator
{
	// Internal state
	private double longitude, latitude;
	private int sunriseSeconds, sunsetSeconds;
	private Twilight twilight;

	/**
	 * Construct a sunrise/sunset calculator with a given twilight zenith
	 * @param twilightZenith
	 */
	public SunCalculator(Twilight twilightZenith)
	{
		// Apply parameters
		this.twilight = twilightZenith;

		// Default to "null island"
		longitude = latitude = 0;

		// Initialize cached values for today
		sunriseSeconds = sunsetSeconds = 0;
		// Computes for latitude and longitude 0, so the getters have values before setLocation is
		// called.
		recalculate();
	}

	/**
	 * Helper method for converting from degrees to radians.
	 * @param degrees
	 * @return
	 */
	private static double toRadians(double degrees)
	{
		return Math.PI * degrees / 180;
	}

	/**
	 * Helper method for wrapping a value in a given range
	 * @param value
	 * @param rangeLength
	 * @return
	 */
	private static double wrap(double value, double rangeLength)
	{
		double rangeLow = 0;
		double rangeHigh = rangeLength;

		// Shifts by whole ranges until value lies in [0, rangeLength); e.g. wrap(-30, 360) = 330
		// and wrap(725, 360) = 5.
		while(value < rangeLow) {value += rangeHigh - rangeLow;}
		while(value >= rangeHigh) {value -= rangeHigh - rangeLow;}
		return value;
	}

	/**
	 * Helper method for converting from radians to degrees
	 * @param radians
	 * @return
	 */
	private static double toDegrees(double radians)
	{
		return 180 * radians / Math.PI;
	}

	/**
	 * Compute a given sun event for this event's location/twilight zenith. If the sun never rises or never sets, values of -1 or -2 are returned respectively.
	 * @param event
	 * @return
	 */
	private int computeSeconds(SunEventType event)
	{
		// Calculate the day of the year
		Calendar date = Calendar.getInstance();
		// Day of year comes from the device's current local date at call time.
		int day = date.get(Calendar.DAY_OF_YEAR);

		// First calculate an approximate time in hours
		double hour = longitude / 15; // hours
		double time;
		if(event == SunEventType.Sunrise)
		{
			// Rough event time in days that seeds the approximation; e.g. day 100 at longitude 15
			// gives hour 1 and time 100 + 5/24 ≈ 100.208.
			time = day + ((6 - hour) / 24); // days
		}
		else
		{
			time = day + ((18 - hour) / 24); // days
		}

		// Calculate the sun's mean anomaly in degrees
		double anomaly = (0.9856 * time) - 3.289; // degrees

		// Fix range of angles
		double sunLongitude = anomaly + (1.916 * Math.sin(toRadians(anomaly))) + (0.020 * Math.sin(toRadians(2 * anomaly))) + 282.634; // degrees
		sunLongitude = wrap(sunLongitude, 360);

		// Calculate the sun's right ascension
		double ascension = toDegrees(Math.atan(0.91764 * Math.tan(toRadians(sunLongitude)))); // degrees
		ascension = wrap(ascension, 360);

		// Right ascension must be in the same quadrant as the longitude
		double lQuadrant = (Math.floor(sunLongitude / 90)) * 90; // degrees
		double raQuadrant = (Math.floor(ascension / 90)) * 90; // degrees
		ascension += (lQuadrant - raQuadrant);
		ascension /= 15; // hours

		// Calculate the sun's declination
		double sinDeclination = 0.39782 * Math.sin(toRadians(sunLongitude)); // sine
		double cosDeclination = Math.cos(Math.asin(sinDeclination));

		// Calculate the sun's local hour angle
		double cosHourAngle = (Math.cos(toRadians(twilight.getZenith() / 1000.0))) - (sinDeclination * Math.sin(toRadians(latitude)));
		cosHourAngle /= cosDeclination * Math.cos(toRadians(latitude));

		// Return -1 if the sun never rises, -2 if it never sets
		if(cosHourAngle > 1) {return -1;}
		if(cosHourAngle < -1) {return -2;}

		// Finish calculating the hour angle and convert to hours
		double hourAngle;
		if(event == SunEventType.Sunrise)
		{
			// Sunrise takes the morning root, 360 minus acos, so the hour angle falls before local
			// noon.
			hourAngle = 360 - toDegrees(Math.acos(cosHourAngle)); // degrees
		}
		else
		{
			hourAngle = toDegrees(Math.acos(cosHourAngle)); // degrees
		}
		hourAngle /= 15; // hours

		// Calculate local mean time and adjust result to the range [0,24)
		double mean = hourAngle + ascension - (0.06571 * time) - 6.622 - hour; // hours
		mean = wrap(mean, 24);

		// Compute and return the solution in seconds
		return (int) Math.round((mean * 3600));
	}

	/**
	 * Get this calculator's sunrise time
	 * @return
	 */
	public final SolarEvent getSunrise()
	{
		SolarEvent event = new SolarEvent(Calendar.getInstance());
		Calendar today = Calendar.getInstance();

		// First, zero out the event
		int calendarOffset = Calendar.getInstance().getTimeZone().getOffset(event.getTime().getTimeInMillis()) / 60000;
		event.getTime().set(Calendar.HOUR_OF_DAY, 0);
		event.getTime().set(Calendar.MINUTE, 0);
		event.getTime().set(Calendar.SECOND, 0);
		event.getTime().set(Calendar.MILLISECOND, 0);
		event.getTime().add(Calendar.MINUTE, calendarOffset);
		event.getTime().add(Calendar.SECOND, sunriseSeconds);
		// The seconds lie within one UTC day; the event is moved onto today's local date.
		event.getTime().set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

		// Check for polar night/day situations
		if(sunriseSeconds == -1) {event.deactivate();}
		if(sunriseSeconds == -2) {event.stopRepeating();}

		return event;
	}

	/**
	 * Set the location where we wish to calculate solar events
	 * @param longitude
	 * @param latitude
	 */
	public final void setLocation(double longitude, double latitude)
	{
		// Apply the parameters
		this.longitude = longitude;
		this.latitude = latitude;

		recalculate();
	}

	/**
	 * Compute and return the sunset time
	 * @return
	 */
	public final SolarEvent getSunset()
	{
		SolarEvent event = new SolarEvent(Calendar.getInstance());
		Calendar today = Calendar.getInstance();

		// First, zero out the event
		int calendarOffset = Calendar.getInstance().getTimeZone().getOffset(event.getTime().getTimeInMillis()) / 60000;
		event.getTime().set(Calendar.HOUR_OF_DAY, 0);
		event.getTime().set(Calendar.MINUTE, 0);
		event.getTime().set(Calendar.SECOND, 0);
		event.getTime().set(Calendar.MILLISECOND, 0);
		event.getTime().add(Calendar.MINUTE, calendarOffset);
		event.getTime().add(Calendar.SECOND, sunsetSeconds);
		// The seconds lie within one UTC day; the event is moved onto today's local date.
		event.getTime().set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

		// Check for polar night/day situations
		if(sunsetSeconds == -1) {event.deactivate();}
		if(sunsetSeconds == -2) {event.stopRepeating();}

		return event;
	}

	/**
	 * Recalculate sunrise and sunset for this calculator
	 */
	public final void recalculate()
	{
		// Compute sunrise/sunset for today
		sunriseSeconds = computeSeconds(SunEventType.Sunrise);
		// Both values use the date at the moment of this call and stay fixed until it is called
		// again.
		sunsetSeconds = computeSeconds(SunEventType.Sunset);
	}
}
