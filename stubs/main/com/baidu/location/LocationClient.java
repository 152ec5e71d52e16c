/*
 * STAND-IN for the Baidu location SDK's LocationClient (not to be had from Maven Central). It
 * hands on to the platform's LocationManager: requestLocation asks the provider the options pick
 * (GPS when GPS is open and first, else the network provider, else GPS when open) for one fix,
 * or takes the last known fix when the cache is allowed, names the city through the platform's
 * Geocoder and gives the fix to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private static final String TAG = "LocationClient";
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private LocationListener platformListener;

	public LocationClient(Context context) {
		this.context = context;
	}

	public boolean isStarted() {
		return started;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		if (platformListener != null) {
			manager().removeUpdates(platformListener);
			platformListener = null;
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private String provider(LocationManager lm) {
		boolean gps = option.openGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps && option.priority == LocationClientOption.GpsFirst) {
			return LocationManager.GPS_PROVIDER;
		}
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		return gps ? LocationManager.GPS_PROVIDER : null;
	}

	/** Asks for one fix; 0 when the request is under way, 1 when not started, 2 with no provider. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final LocationManager lm = manager();
		String provider = provider(lm);
		if (provider == null) {
			Log.w(TAG, "no location provider enabled");
			return 2;
		}
		try {
			if (!option.cacheDisabled) {
				final Location last = lm.getLastKnownLocation(provider);
				if (last != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(last);
						}
					});
					return 0;
				}
			}
			if (platformListener != null) {
				lm.removeUpdates(platformListener);
			}
			platformListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					lm.removeUpdates(this);
					if (platformListener == this) {
						platformListener = null;
					}
					deliver(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			lm.requestLocationUpdates(provider, 0L, 0f, platformListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.w(TAG, "location permission missing: " + e);
			return 2;
		}
		return 0;
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city(location));
		List<BDLocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(fix);
		}
	}

	private String city(Location location) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			Log.w(TAG, "geocoder: " + e);
		}
		return "";
	}
}
