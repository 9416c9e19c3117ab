/*
 * Stand-in for the Baidu location SDK (not served by any registry): hands on to Android's
 * LocationManager, so a location set on the device reaches the registered BDLocationListeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener deviceListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(new BDLocation(location));
			}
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

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, option.scanSpan, 0, deviceListener, Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(deviceListener);
	}
}
