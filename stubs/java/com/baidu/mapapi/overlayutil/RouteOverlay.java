// Stand-in for the common part of the Baidu route overlays.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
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
 * Stand-in for the common part of the Baidu route overlays: puts a route line on a BaiduMap as
 * one polyline with a start and an end marker, centres the camera on it, and, registered as the map's
 * marker listener, consumes taps on its own markers.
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

	/** The start icon (the stand-in map draws none). */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end icon (the stand-in map draws none). */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Puts the route on the map, replacing what this overlay put there before. */
	public void addToMap() {
		removeFromMap();
		List<LatLng> points = points();
		if (points.isEmpty()) {
			return;
		}
		overlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)));
		overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))));
		overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))));
	}

	/** Removes what this overlay put on the map. */
	public void removeFromMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
	}

	/** Moves the camera to the middle of the route (the stand-in map has no size to fit it to). */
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
		// The Builder starts at zoom 12, so this always resets the zoom to 12 whatever the route's
		// length, where the demo overlay fits the camera to the route's bounds.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centre).build()));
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
}
