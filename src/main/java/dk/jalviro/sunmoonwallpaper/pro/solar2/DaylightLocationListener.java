/*
 * Passes location provider events to DaylightTracker.updateLocation. When a provider is disabled,
 * out of service or temporarily unavailable, it passes null, which clears hasLocation so the
 * tracker falls back to the custom sunrise and sunset times. When a provider becomes enabled or
 * available, it passes that provider's last known location, which may itself be null.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar2;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

final class DaylightLocationListener implements LocationListener
{
    final DaylightTracker owner;

    DaylightLocationListener(DaylightTracker tracker)
    {
        this.owner = tracker;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        owner.updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        owner.updateLocation(null);
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        if(null != provider)
        {
            // This reads the tracker's package-private locationManager field.
            owner.updateLocation(owner.locationManager.getLastKnownLocation(provider));
        }
        else
        {
            owner.updateLocation(null);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        // Any status value other than these three is ignored, so the tracker keeps its current
        // location state.
        switch(status)
        {
            case LocationProvider.OUT_OF_SERVICE:
                this.owner.updateLocation(null);
                break;

            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                this.owner.updateLocation(null);
                break;

            case LocationProvider.AVAILABLE:
                if(null != provider)
                {
                    this.owner.updateLocation(this.owner.locationManager.getLastKnownLocation(provider));
                }
                else
                {
                    this.owner.updateLocation(null);
                }
                break;
        }
    }
}
