// Stand-in for the Baidu map SDK's GeoCoder.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's GeoCoder: no address database; an address is placed at a
 * point computed from its text, a stable spot within about 4 km of its city's centre (a few big
 * cities are known, any other city gets a stable spot in eastern China). The same city and
 * address always give the same point. An empty address finds nothing. The answer reaches the
 * listener on the main looper, as the real search answers asynchronously; destroy() drops it if
 * not yet delivered.
 */
public class GeoCoder {
	private static final String[] CITIES = { "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州",
			"南京", "武汉", "成都", "西安" };
	private static final double[][] CENTRES = { { 39.9042, 116.4074 }, { 31.2304, 121.4737 },
			{ 23.1291, 113.2644 }, { 22.5431, 114.0579 }, { 39.3434, 117.3616 }, { 29.5630, 106.5516 },
			{ 30.2741, 120.1551 }, { 32.0603, 118.7969 }, { 30.5928, 114.3055 }, { 30.5728, 104.0668 },
			{ 34.3416, 108.9398 } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = locate(option.city, option.address);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	private static GeoCodeResult locate(String city, String address) {
		if (address == null || address.trim().length() == 0) {
			return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, address, null);
		}
		String c = city == null ? "" : city.trim();
		double[] centre = centreOf(c);
		if (centre == null) {
			centre = centreOf(address);
		}
		if (centre == null) {
			long h = mix(c.hashCode());
			// A city that is not in the table still gets a centre, drawn from its hash alone:
			// latitude 22 to 40 and longitude 104 to 121. So here no city text ever makes the
			// lookup fail, while the real search matches the address against its data.
			centre = new double[] { 22 + (h & 0xFFFF) / 65535.0 * 18, 104 + ((h >>> 16) & 0xFFFF) / 65535.0 * 17 };
		}
		long h = mix((c + "|" + address.trim()).hashCode());
		double lat = centre[0] + ((h & 0xFFFF) / 65535.0 - 0.5) * 0.08;
		double lon = centre[1] + (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.08;
		return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, new LatLng(lat, lon));
	}

	/** The centre of the first known city named in the text, or null. */
	private static double[] centreOf(String text) {
		for (int i = 0; i < CITIES.length; i++) {
			if (text.contains(CITIES[i])) {
				return CENTRES[i];
			}
		}
		return null;
	}

	/** Spreads the bits of a string hash so that similar addresses land apart. */
	private static long mix(int hash) {
		long z = hash * 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		return z ^ (z >>> 31);
	}
}
