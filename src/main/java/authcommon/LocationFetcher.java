/*
 * Fetches a device location once at construction and keeps it in the public location field.
 * fetchLocation tries the GPS provider first and falls back to the network provider only when GPS
 * gives no last known fix, registering this object as listener each time. stopUpdates then removes
 * the listener and quits the current thread's looper. Because the constructor prepares a looper on
 * the calling thread, it has to run on a thread that has none yet.
 */
package authcommon;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cmcc.util.LogUtil;

/**
 * LocationFetcher 获取位置信息辅助类
 */
public final class LocationFetcher implements LocationListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 位置信息
     */
    public Location location;
    /**
     * 位置信息管理器
     */
    private LocationManager locationManager;

    /**
     * 构造方法
     * @param context 上下文
     */
    public LocationFetcher(Context context) {
        this.context = context;
        // The looper prepared here lets requestLocationUpdates deliver callbacks on this thread,
        // and stopUpdates quits it again.
        Looper.prepare();
        fetchLocation();
    }

    /**
     * 获取信息
     * @return 位置
     */
    private Location fetchLocation() {
        try {
            this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled && this.locationManager != null) {
                LogUtil.debug("GPS location Enabled");
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, this);
                this.location = this.locationManager.getLastKnownLocation("gps");
            }
            // The network provider is consulted only if GPS is disabled or returned no last known
            // location.
            if (networkEnabled && this.locationManager != null && this.location == null) {
                LogUtil.debug("Network location Enabled");
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L,0.0F, this);
                this.location = this.locationManager.getLastKnownLocation("network");
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } finally {
            // Runs on both the normal and the exception path, so listeners are removed and the
            // looper quit either way; the returned value is this.location, which may be null.
            stopUpdates();
            // Returning here also swallows any Throwable thrown above
            return this.location;
        }
    }

    /**
     * 关闭更新
     */
    private void stopUpdates() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            // When called on the constructor's thread, myLooper() is the looper prepared there.
            Looper.myLooper().quit();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Null updates are ignored, so an earlier fix is kept.
        if (location != null) {
            this.location = location;
            LogUtil.debug("Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        LogUtil.debug("Latitude", "disabled");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        LogUtil.debug("Latitude", "enable");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.debug("Latitude", "status");
    }
}
