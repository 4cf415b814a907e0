/*
 * Decides whether it is currently daytime. It uses either a SunCalculator fed with the device
 * location or the user's custom sunrise and sunset times from the default shared preferences. The
 * constructor reads those preferences, requests location updates, and computes a first value. It
 * then starts a thread that runs the check task once. That task calls refresh, which recomputes
 * daytime and reposts the task on the Handler every checkIntervalMillis. A
 * DaylightLocationListener feeds updateLocation. Preference changes reconfigure updates or replace
 * the stored times. isDaytime only returns the most recently computed value.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import dk.jalviro.sunmoonwallpaper.pro.R;
import dk.jalviro.sunmoonwallpaper.pro.solar.SunCalculator;
import dk.jalviro.sunmoonwallpaper.pro.solar.Twilight;

import java.util.Calendar;

public final class DaylightTracker implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private Context context;
    private SharedPreferences preferences;
    private SunCalculator calculator;

    private final Handler handler;
    private final Runnable checkTask;
    private final Thread thread;
    private final LocationListener locationListener;

    /**
     * This field is package-private so that DaylightLocationListener can ask it for a provider's
     * last known location.
     */
    LocationManager locationManager;

    /**
     * The calculator is used only while both hasLocation and listening are true. daytime starts as
     * true until the first computation.
     */
    private boolean hasLocation, listening, daytime;

    /**
     * The custom times come from "H:M" strings. checkIntervalMillis is the delay between
     * refreshes.
     */
    private int sunriseHour, sunriseMinute, sunsetHour, sunsetMinute, checkIntervalMillis;

    public DaylightTracker(Context context)
    {
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // checks posted later run on that thread. Only the first run, started by the thread below,
        // happens elsewhere.
        this.handler = new Handler();
        this.checkTask = new DaylightCheckTask(this);
        this.thread = new Thread(this.checkTask);
        this.locationListener = new DaylightLocationListener(this);

        this.context = context;

        hasLocation = false;
        listening = false;
        daytime = true;

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences.registerOnSharedPreferenceChangeListener(this);

        this.checkIntervalMillis =
            this.preferences.getInt(
                this.context.getString(R.string.key_time_of_day_check_time_millis),
                this.context.getResources().getInteger(R.integer.default_time_of_day_check_time_millis));

        String sunriseString = this.preferences.getString(
            this.context.getString(R.string.key_custom_sunrise_preference),
            this.context.getString(R.string.default_custom_sunrise_time));
        // The string is split on ':' into hour and minute. For example, "06:30" gives hour 6 and
        // minute 30. A part that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        sunriseHour = Integer.valueOf(sunriseString.split(":")[0]);
        sunriseMinute = Integer.valueOf(sunriseString.split(":")[1]);

        String sunsetString = this.preferences.getString(
            this.context.getString(R.string.key_custom_sunset_preference),
            this.context.getString(R.string.default_custom_sunset_time));
        sunsetHour = Integer.valueOf(sunsetString.split(":")[0]);
        sunsetMinute = Integer.valueOf(sunsetString.split(":")[1]);

        calculator = new SunCalculator(Twilight.Official);

        this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);

        // This call runs before updateDaylight because it may set hasLocation and listening. That
        // lets the first computation use the calculator.
        this.startLocationUpdates();

        updateDaylight();

        this.thread.start();
    }

    final synchronized void updateLocation(Location location)
    {
        if(null != location)
        {
            hasLocation = true;
            calculator.setLocation(location.getLongitude(), location.getLatitude());
        }
        else
        {
            hasLocation = false;
        }
    }

    /**
     * Synchronized with updateLocation, so a location change cannot interleave with a daylight
     * computation.
     */
    final synchronized void refresh()
    {
        this.updateDaylight();

        // Removing any pending copy before posting keeps at most one check queued. Without it,
        // calling refresh and startChecks together would make the checks multiply.
        this.handler.removeCallbacks(this.checkTask);
        this.handler.postDelayed(this.checkTask, checkIntervalMillis);
    }

    private void updateDaylight()
    {
        // Even with a known location, the custom times are used when updates are off, which
        // happens when the update time preference is 0.
        if(this.hasLocation && this.listening)
        {
            this.calculator.recalculate();

            if(calculator.getSunrise().isActive())
            {
                if(calculator.getSunset().isRepeating())
                {
                    long now = Calendar.getInstance().getTimeInMillis();
                    long sunrise = calculator.getSunrise().getTime().getTimeInMillis();
                    long sunset = calculator.getSunset().getTime().getTimeInMillis();

                    // Day means strictly between sunrise and sunset. With sunrise at 06:00 and
                    // sunset at 20:00, 12:00 is day, while exactly 06:00 and 21:00 are night.
                    daytime = !(now <= sunrise || now >= sunset);
                }
                else
                {
                    daytime = true;
                }
            }
            else
            {
                daytime = false;
            }
        }
        else
        {
            // Each time is moved to its next occurrence, and the order of those two events
            // decides. With sunrise at 06:00 and sunset at 20:00: at 12:00, sunrise moves to
            // tomorrow but sunset stays at 20:00 today, so sunrise is not before sunset and it is
            // day. At 22:00, both move to tomorrow, and 06:00 comes before 20:00, so it is night.
            // If the two times are equal, they always end up equal, so it is always day.
            Calendar now = Calendar.getInstance();

            Calendar sunrise = Calendar.getInstance();
            sunrise.set(Calendar.HOUR_OF_DAY, sunriseHour);
            sunrise.set(Calendar.MINUTE, sunriseMinute);
            sunrise.set(Calendar.SECOND, 0);
            sunrise.set(Calendar.MILLISECOND, 0);
            if(now.after(sunrise))
            {
                sunrise.add(Calendar.DAY_OF_YEAR, 1);
            }

            Calendar sunset = Calendar.getInstance();
            sunset.set(Calendar.HOUR_OF_DAY, sunsetHour);
            sunset.set(Calendar.MINUTE, sunsetMinute);
            sunset.set(Calendar.SECOND, 0);
            sunset.set(Calendar.MILLISECOND, 0);
            if(now.after(sunset))
            {
                sunset.add(Calendar.DAY_OF_YEAR, 1);
            }

            // if the next sunrise comes before the next sunset, it is night
            daytime = !sunrise.before(sunset);
        }
    }

    /**
     * Asks for the best enabled provider that gives coarse, low-power location at no cost. When
     * none matches, the method returns without changing listening or hasLocation.
     */
    private void startLocationUpdates()
    {
        // Create a criteria object to retrieve provider
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Get the name of the best provider
        String provider = locationManager.getBestProvider(criteria, true);
        if(null != provider)
        {
            // Get current location
            Location myLocation = locationManager.getLastKnownLocation(provider);
            if(null != myLocation)
            {
                // A last known location is applied immediately, so the calculator can be used
                // before the first update arrives.
                this.updateLocation(myLocation);
            }

            // Read the location update settings
            int minUpdateTime = Integer.valueOf(this.preferences.getString(
                this.context.getString(R.string.key_location_update_time_millis),
                String.valueOf(this.context.getResources().getInteger(R.integer.default_location_update_time_millis))));

            int minUpdateDistance = this.preferences.getInt(
                this.context.getString(R.string.key_location_update_distance_meters),
                this.context.getResources().getInteger(R.integer.default_location_update_distance_meters));

            /* if the minUpdateTime is set to 0, disable location updates */
            if(0 == minUpdateTime)
            {
                // A minimum update time of 0 turns listening off. updateDaylight then ignores the
                // location and uses the custom times.
                listening = false;
            }
            else
            {
                locationManager.requestLocationUpdates(
                    provider,
                    minUpdateTime,
                    minUpdateDistance,
                    this.locationListener);
                listening = true;
            }
        }
    }

    /**
     * This removes only a queued check. A check already running finishes, and because refresh
     * reposts itself, it will queue another check.
     */
    public void cancelChecks()
    {
        this.handler.removeCallbacks(this.checkTask);
    }

    public void startChecks()
    {
        // This posts an immediate check. Its refresh then starts the periodic rescheduling again.
        this.handler.post(this.checkTask);
    }

    public boolean isDaytime()
    {
        return this.daytime;
    }

    /**
     * After this call, the tracker gets no more preference or location callbacks. Its daytime
     * value stays at the last one computed.
     */
    public void unregister()
    {
        // The preference listener, the location updates and any pending check are all removed.
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        this.locationManager.removeUpdates(this.locationListener);
        this.cancelChecks();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if(key.equals(this.context.getString(R.string.key_location_update_time_millis)) ||
           key.equals(this.context.getString(R.string.key_location_update_distance_meters)))
        {
            // Update settings take effect by removing the current request and asking again with
            // the new values.
            this.locationManager.removeUpdates(this.locationListener);
            this.startLocationUpdates();
        }
        else if(key.equals(this.context.getString(R.string.key_time_of_day_check_time_millis)))
        {
            // The new interval is used from the next reschedule. A check already posted keeps its
            // old delay.
            this.checkIntervalMillis =
                    sharedPreferences.getInt(
                        this.context.getString(R.string.key_time_of_day_check_time_millis),
                        this.context.getResources().getInteger(R.integer.default_time_of_day_check_time_millis));
        }
        else if(key.equals(this.context.getString(R.string.key_custom_sunrise_preference)))
        {
            String sunriseString = sharedPreferences.getString(
                this.context.getString(R.string.key_custom_sunrise_preference),
                this.context.getString(R.string.default_custom_sunrise_time));
            // New custom times are stored but not applied until the next refresh, so isDaytime may
            // return the old answer until then.
            this.sunriseHour = Integer.valueOf(sunriseString.split(":")[0]);
            this.sunriseMinute = Integer.valueOf(sunriseString.split(":")[1]);
        }
        else if(key.equals(this.context.getString(R.string.key_custom_sunset_preference)))
        {
            String sunsetString = sharedPreferences.getString(
                this.context.getString(R.string.key_custom_sunset_preference),
                this.context.getString(R.string.default_custom_sunset_time));
            this.sunsetHour = Integer.valueOf(sunsetString.split(":")[0]);
            this.sunsetMinute = Integer.valueOf(sunsetString.split(":")[1]);
        }
    }
}
