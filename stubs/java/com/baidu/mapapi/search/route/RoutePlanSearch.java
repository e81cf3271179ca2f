// Stand-in for the Baidu map SDK's RoutePlanSearch.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch: no road or transit network; it plans along
 * the straight line between the two points. A driving search gives one route of three legs; a
 * transit search gives two plans: walk to a stop, ride one or two lines, walk to the end. Line
 * numbers follow from the coordinates, so the same search always gives the same plans. Missing or
 * equal points find nothing. Answers reach the listener on the main looper; destroy() drops those
 * not yet delivered.
 */
public class RoutePlanSearch {
	private static final String[] COMPASS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = planDriving(option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = planTransit(option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	private static boolean plannable(PlanNode from, PlanNode to) {
		return from != null && to != null && from.getLocation() != null && to.getLocation() != null
				&& !from.getLocation().equals(to.getLocation());
	}

	private static DrivingRouteResult planDriving(PlanNode from, PlanNode to) {
		if (!plannable(from, to)) {
			return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		LatLng a = from.getLocation();
		LatLng b = to.getLocation();
		String dir = direction(a, b);
		LatLng p1 = along(a, b, 1 / 3.0);
		LatLng p2 = along(a, b, 2 / 3.0);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep("从起点出发，向" + dir + "方向行驶" + metres(a, p1) + "米", Arrays.asList(a, p1)));
		steps.add(new DrivingRouteLine.DrivingStep("沿道路继续向" + dir + "方向直行" + metres(p1, p2) + "米", Arrays.asList(p1, p2)));
		steps.add(new DrivingRouteLine.DrivingStep("继续行驶" + metres(p2, b) + "米，到达终点", Arrays.asList(p2, b)));
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(new DrivingRouteLine(steps));
		return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
	}

	private static TransitRouteResult planTransit(PlanNode from, PlanNode to) {
		if (!plannable(from, to)) {
			return new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		LatLng a = from.getLocation();
		LatLng b = to.getLocation();
		double total = DistanceUtil.getDistance(a, b);
		// The walks to and from the stops take at most 400 m and at most 15% of the way each.
		double walk = Math.min(0.15, 400 / total);
		LatLng board = along(a, b, walk);
		LatLng alight = along(a, b, 1 - walk);
		LatLng transfer = along(a, b, 0.5);
		// The line names below come from this seed with % 300 + 1, so they run from 1路 to 300路 and
		// repeat for the same coordinates. A real search names lines that actually serve the
		// route.
		int seed = Math.abs((int) (a.latitude * 1e4 + a.longitude * 1e3 + b.latitude * 1e2 + b.longitude * 1e1));

		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		lines.add(new TransitRouteLine(Arrays.asList(walkTo(a, board, "上车站"),
				ride(new VehicleInfo((seed % 300 + 1) + "路", stations(board, alight, 800)), board, alight, "下车站"),
				walkTo(alight, b, "终点"))));
		lines.add(new TransitRouteLine(Arrays.asList(walkTo(a, board, "上车站"),
				ride(new VehicleInfo((seed / 7 % 300 + 1) + "路", stations(board, transfer, 800)), board, transfer, "换乘站"),
				ride(new VehicleInfo((seed / 13 % 300 + 1) + "路", stations(transfer, alight, 800)), transfer, alight, "下车站"),
				walkTo(alight, b, "终点"))));
		return new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
	}

	private static TransitRouteLine.TransitStep walkTo(LatLng a, LatLng b, String place) {
		return new TransitRouteLine.TransitStep("步行" + metres(a, b) + "米，到达" + place, Arrays.asList(a, b), null);
	}

	private static TransitRouteLine.TransitStep ride(VehicleInfo vehicle, LatLng a, LatLng b, String stop) {
		return new TransitRouteLine.TransitStep("乘坐" + vehicle.getTitle() + "，经过" + vehicle.getPassStationNum()
				+ "站，到达" + stop, Arrays.asList(a, b), vehicle);
	}

	private static int stations(LatLng a, LatLng b, int spacing) {
		// Gives one station per spacing metres, rounded, and never fewer than one: 3200 m at 800
		// gives 4, and 300 m gives 1. The real search counts the actual stops.
		return Math.max(1, (int) Math.round(DistanceUtil.getDistance(a, b) / spacing));
	}

	private static int metres(LatLng a, LatLng b) {
		return (int) Math.round(DistanceUtil.getDistance(a, b));
	}

	private static LatLng along(LatLng a, LatLng b, double t) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
	}

	/** The compass direction from a to b, one of eight. */
	private static String direction(LatLng a, LatLng b) {
		double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
		double north = b.latitude - a.latitude;
		double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
		return COMPASS[(int) Math.round(bearing / 45) % 8];
	}
}
