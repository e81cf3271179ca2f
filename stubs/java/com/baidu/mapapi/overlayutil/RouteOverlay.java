// Stand-in for the common part of the Baidu route overlays.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the common part of the Baidu route overlays: draws a route line on a BaiduMap as
 * one polyline with a start and an end marker (the icons from getStartMarker/getTerminalMarker,
 * or built-in "起"/"终" dots when those return null), fits the camera to it, and, registered as
 * the map's marker listener, consumes taps on its own markers.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private RouteLine<? extends RouteStep> routeLine;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	protected RouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	protected void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
		this.routeLine = routeLine;
	}

	/** The start icon; null means the built-in one. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end icon; null means the built-in one. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** The colour the route is drawn in. */
	protected abstract int getLineColor();

	/** Draws the route on the map, replacing what this overlay drew before. */
	public void addToMap() {
		removeFromMap();
		List<LatLng> points = points();
		if (points.isEmpty()) {
			return;
		}
		overlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(getLineColor()).width(10)));
		BitmapDescriptor start = getStartMarker();
		BitmapDescriptor end = getTerminalMarker();
		overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))
				.icon(start != null ? start : dot("起", 0xFF2E9E44)).zIndex(10)));
		overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(end != null ? end : dot("终", 0xFFE53935)).zIndex(10)));
	}

	/** Removes what this overlay drew. */
	public void removeFromMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
	}

	/** Moves the camera so the whole route is in view. */
	public void zoomToSpan() {
		List<LatLng> points = points();
		if (points.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
		double span = Math.max(maxLon - minLon, (maxLat - minLat) / Math.cos(Math.toRadians(centre.latitude)));
		// A 256-pixel world at zoom 0: fit the span with a margin into about 512 pixels.
		float zoom = span <= 0 ? 18 : (float) Math.floor(Math.log(720 / (span * 1.3)) / Math.log(2));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centre).zoom(zoom).build()));
	}

	/** Consumes taps on this overlay's markers and leaves others alone. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}

	private List<LatLng> points() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (routeLine != null) {
			for (RouteStep step : routeLine.getAllStep()) {
				for (LatLng p : step.getWayPoints()) {
					if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
						points.add(p);
					}
				}
			}
		}
		return points;
	}

	private static BitmapDescriptor dot(String label, int color) {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		c.drawCircle(20, 20, 19, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(22);
		paint.setTextAlign(Paint.Align.CENTER);
		c.drawText(label, 20, 28, paint);
		return BitmapDescriptorFactory.fromBitmap(b);
	}
}
