package com.zendarel.uem.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.zendarel.uem.storage2.PrefStore;

import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Fetches one location fix at most every 24 hours and caches longitude, latitude and fix time in
 * PrefStore. It stops listening after the first fix or any provider change.
 */
public final class LocationTracker implements LocationListener {
    private LocationManager locationManager;
    private Context context;

    /**
     * A null context leaves locationManager null, which turns requestLocation into a no-op.
     */
    public LocationTracker(Context context) {
        if (context != null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        this.context = context;
    }

    /**
     * Returns the cached value as a string, or "0" when no fix has been stored yet.
     */
    public static String getLongitude(Context context) {
        return PrefStore.getInstance(context).getStringOrDefault("longitude", "0");
    }

    public static String getLatitude(Context context) {
        return PrefStore.getInstance(context).getStringOrDefault("latitude", "0");
    }

    /**
     * Expired when the last fix is more than 86,400,000 ms (24 h) old. A read failure counts as
     * expired, so a fix is attempted.
     */
    private boolean isLocationExpired() {
        try {
            long lastTime = PrefStore.getInstance(context).getLongValue("location_time");
            long gap = System.currentTimeMillis() - lastTime;
            return gap > 24 * 60 * 60 * 1000;
        } catch (Exception e) {
            return true;
        }
    }

    public final synchronized void requestLocation() {
        // Skips when a fresh cached fix exists, so repeated calls within a day register no
        // listener.
        if (locationManager == null || !isLocationExpired()) {
            return;
        }
        try {
            List<String> providers = locationManager.getProviders(true);
            if (providers != null && providers.size() > 0) {
                String provider = null;
                // Network is preferred over GPS, and other enabled providers are never used.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }
                if (provider != null && locationManager.isProviderEnabled(provider)) {
                    try {
                        // Either fine or coarse permission is enough. If the check itself throws,
                        // the request still goes ahead and any exception is swallowed below.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Sets a minimum interval of 3,600,000 ms (1 h) and a minimum distance of 1000
                    // m, though the listener is removed after the first fix anyway.
                    locationManager.requestLocationUpdates(provider, 1000 * 60 * 60, 1000, this);
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        try {
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                PrefStore.getInstance(context).putString("longitude", String.valueOf(longitude));
                PrefStore.getInstance(context).putString("latitude", String.valueOf(latitude));
                // Written after both coordinates, so expiry is measured from this fix.
                PrefStore.getInstance(context).putLong("location_time", System.currentTimeMillis());
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public final void onProviderEnabled(String s) {
        try {
            if (locationManager != null) {
                // Any provider being enabled or disabled ends listening, so a new fix needs
                // another requestLocation call.
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProviderDisabled(String s) {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
        }
    }
}
