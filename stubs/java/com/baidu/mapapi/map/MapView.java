// Stand-in for the Baidu map SDK's MapView: draws no tiles, only overlays on a plain grid.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView: draws no tiles, only a plain background with a grid,
 * the BaiduMap's polylines, markers and my-location dot. It holds a ZoomControls child (the app
 * looks it up among the children), reports the map as loaded once it is attached to a window,
 * pans on drag when gestures are enabled and turns a tap into a marker or map click.
 */
public class MapView extends FrameLayout {
	static final int DEFAULT_MARKER_SIZE = 24;
	private static final int GRID = 64;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ZoomControls zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(-1);
			}
		});
		addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	private void zoomBy(float delta) {
		MapStatus s = map.getMapStatus();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(s).zoom(s.zoom + delta).build()));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	/** Nothing runs in the background to pause. */
	public void onPause() {
	}

	/** Releases the map: its overlays are dropped. */
	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.mapLoaded();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xFFEDE9E1);
		drawGrid(canvas);
		for (Overlay o : map.drawingOrder()) {
			if (o instanceof Polyline) {
				drawPolyline(canvas, (Polyline) o);
			} else if (o instanceof Marker) {
				drawMarker(canvas, (Marker) o);
			}
		}
		MyLocationData d = map.getLocationData();
		if (map.isMyLocationEnabled() && d != null) {
			PointF p = map.toScreen(new LatLng(d.latitude, d.longitude));
			double metresPerPixel = 111320 / map.pixelsPerDegree();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x333399FF);
			canvas.drawCircle(p.x, p.y, (float) (d.accuracy / metresPerPixel), paint);
			paint.setColor(0xFF2A7FFF);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}

	private void drawGrid(Canvas canvas) {
		PointF origin = map.toScreen(new LatLng(0, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0x22000000);
		float startX = ((origin.x % GRID) + GRID) % GRID;
		float startY = ((origin.y % GRID) + GRID) % GRID;
		for (float x = startX; x < getWidth(); x += GRID) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = startY; y < getHeight(); y += GRID) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
	}

	private void drawPolyline(Canvas canvas, Polyline line) {
		List<LatLng> points = line.getPoints();
		if (points.size() < 2) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			PointF p = map.toScreen(points.get(i));
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(line.getWidth());
		paint.setColor(line.getColor());
		canvas.drawPath(path, paint);
	}

	private void drawMarker(Canvas canvas, Marker marker) {
		PointF p = map.toScreen(marker.getPosition());
		Bitmap b = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
		if (b != null) {
			canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFE53935);
			canvas.drawCircle(p.x, p.y - DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging && map.getUiSettings().isAllGesturesEnabled()) {
				map.panBy(x - lastX, y - lastY);
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				performClick();
				Marker marker = map.markerAt(x, y);
				if (marker != null) {
					map.performMarkerClick(marker);
				} else {
					map.performMapClick(map.fromScreen(x, y));
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
