// Stand-in for the Baidu map SDK's BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state behind a MapView (camera, overlays,
 * my-location data, UI settings) and the listeners the app registers. Taps on the MapView reach
 * the listeners, and performMarkerClick / performMapClick let a caller deliver a tap directly. There are no tiles and no POIs of its own.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		/** @return true if the tap was handled */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** @return true if the tap was handled */
		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private boolean loaded;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** The stand-in draws one kind of map, the normal one. */
	public void setMapType(int mapType) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Called once the map has loaded; a callback set after that is called right away (posted). */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (loaded) {
			view.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	public boolean isMapLoaded() {
		return loaded;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** Adds an overlay; for MarkerOptions the result is a Marker, for PolylineOptions a Polyline. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		changed();
		return overlay;
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		changed();
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.map = null;
		}
		overlays.clear();
		changed();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
		changed();
	}

	/** Same as setMapStatus: the stand-in has no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		changed();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** Delivers a tap on the marker to the marker listener; returns what it answered. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Delivers a tap on an empty spot of the map to the map click listener. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/* ---------- used by MapView ---------- */

	void mapLoaded() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedCallback != null) {
				mapLoadedCallback.onMapLoaded();
			}
		}
	}

	void changed() {
		view.invalidate();
	}

	/** Screen pixels per degree of longitude: a 256-pixel world at zoom 0. */
	double pixelsPerDegree() {
		return 256 * Math.pow(2, mapStatus.zoom) / 360.0;
	}

	private double latitudeScale() {
		return 1 / Math.max(0.01, Math.cos(Math.toRadians(mapStatus.target.latitude)));
	}

	PointF toScreen(LatLng p) {
		double ppd = pixelsPerDegree();
		float x = (float) (view.getWidth() / 2.0 + (p.longitude - mapStatus.target.longitude) * ppd);
		float y = (float) (view.getHeight() / 2.0 - (p.latitude - mapStatus.target.latitude) * ppd * latitudeScale());
		return new PointF(x, y);
	}

	LatLng fromScreen(float x, float y) {
		double ppd = pixelsPerDegree();
		double lon = mapStatus.target.longitude + (x - view.getWidth() / 2.0) / ppd;
		double lat = mapStatus.target.latitude - (y - view.getHeight() / 2.0) / (ppd * latitudeScale());
		return new LatLng(lat, lon);
	}

	/** Moves the camera by a drag of (dx, dy) pixels. */
	void panBy(float dx, float dy) {
		LatLng centre = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
		mapStatus = new MapStatus.Builder(mapStatus).target(centre).build();
		changed();
	}

	/** Overlays sorted for drawing: lowest zIndex first, ties in adding order. */
	List<Overlay> drawingOrder() {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		Collections.sort(list, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return list;
	}

	/** The topmost marker whose icon covers the screen point, or null. */
	Marker markerAt(float x, float y) {
		List<Overlay> list = drawingOrder();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (!(list.get(i) instanceof Marker)) {
				continue;
			}
			Marker m = (Marker) list.get(i);
			PointF p = toScreen(m.getPosition());
			Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap(view.getContext());
			float w = b == null ? MapView.DEFAULT_MARKER_SIZE : b.getWidth();
			float h = b == null ? MapView.DEFAULT_MARKER_SIZE : b.getHeight();
			if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
				return m;
			}
		}
		return null;
	}
}
