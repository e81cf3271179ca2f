// Stand-in for the Baidu location SDK's LocationClient.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's LocationClient: the device's position comes from the
 * system property {@code qdm.location}, "latitude,longitude,province,city,district,street,number"
 * with an optional eighth field, the city code (default: a spot in Futian, Shenzhen). After
 * start() the position is reported to every registered listener on the main looper, once right away
 * and then every scan span (when it is at least 1000 ms) until stop(). The property is read for
 * each fix, so a changed setting shows in the next one.
 */
public class LocationClient {
	public static final String LOCATION_PROPERTY = "qdm.location";
	static final String DEFAULT_LOCATION = "22.543099,114.057868,广东省,深圳市,福田区,深南大道,6008号";
	private static final String TAG = "LocationClient";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		Log.d(TAG, "location stand-in started for " + context.getPackageName());
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public String getVersion() {
		// A fixed string in this stub; the Baidu SDK returns the version of its own library here.
		return "qdm-standin-1.0";
	}

	private BDLocation currentLocation() {
		String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
		String[] f = setting.split(",", -1);
		BDLocation l = new BDLocation();
		l.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		// Type, radius and heading come from the option here, not from a measurement: GPS type and
		// 10 m when openGps, network type and 40 m otherwise, heading 0 or -1; the Baidu SDK
		// reports them from the actual fix.
		l.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		l.setLatitude(Double.parseDouble(f[0]));
		l.setLongitude(Double.parseDouble(f[1]));
		l.setRadius(option.openGps ? 10f : 40f);
		l.setDirection(option.needDeviceDirect ? 0f : -1f);
		if (option.needAddress) {
			l.setProvince(field(f, 2));
			l.setCity(field(f, 3));
			l.setDistrict(field(f, 4));
			l.setStreet(field(f, 5));
			l.setStreetNumber(field(f, 6));
			l.setCityCode(field(f, 7));
			l.setAddrStr(field(f, 2) + field(f, 3) + field(f, 4) + field(f, 5) + field(f, 6));
		}
		return l;
	}

	private static String field(String[] f, int i) {
		return i < f.length ? f[i].trim() : "";
	}
}
