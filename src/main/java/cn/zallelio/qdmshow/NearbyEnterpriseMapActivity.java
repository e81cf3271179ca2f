/*
 * Centres a Baidu map at zoom 12 on the located position and shows it as the user's location. It
 * then requests nearby companies with the same scope-100 query as the list screen. Each returned
 * company goes into companies, and its marker into markers at the same index, on the UI thread, so
 * a marker click finds its company by that index. onResume, onPause and onDestroy pass the
 * activity's lifecycle on to the MapView.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.AddressInfo;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackNearbyCompanyList;
import cn.zallelio.qdmshow.beans.params.ParamsNearbyCompanyList;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a Baidu MapView from the activity_enterprise_map layout: the located position and one
 * marker per nearby company (as NearCompanyActivity lists them); a marker opens its company.
 */
public class NearbyEnterpriseMapActivity extends QDNetWorkActivity {
	private MapView mapView;
	/**
	 * companies and markers run in parallel, with entry i of one matching entry i of the other.
	 * Only the runnable in mapViewEvent adds to them.
	 */
	private List<BackNearbyCompanyList> companies = new ArrayList<BackNearbyCompanyList>();
	private List<Overlay> markers = new ArrayList<Overlay>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_map);
		findView();
		mapViewEvent();
	}
	
	private void findView(){
		mapView = (MapView) findViewById(R.id.mapview);
	}
	
	private void mapViewEvent(){
		final BaiduMap map = mapView.getMap();
		AddressInfo here = QDBaiduLocationBean.getAddressInfo();
		// LatLng takes latitude first, while the request bean below is given longitude first.
		LatLng point = new LatLng(here.getLatitude(), here.getLontitude());
		map.setMyLocationEnabled(true);
		map.setMyLocationData(new MyLocationData.Builder().latitude(point.latitude).longitude(point.longitude).build());
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(12).build()));
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The index of the clicked marker in markers selects the company to open;
				// returning true reports the click as consumed.
				NearCompanyActivity.openCompany(NearbyEnterpriseMapActivity.this, companies.get(markers.indexOf(marker)));
				return true;
			}
		});
		// The same query as NearCompanyActivity: the located position with scope 100.
		ParamsNearbyCompanyList nearbyCompany = new ParamsNearbyCompanyList();
		nearbyCompany.setLongitude(here.getLontitude());
		nearbyCompany.setLatitude(here.getLatitude());
		nearbyCompany.setScope(100d);
		requestInterface("company/getNearbyCompanyList", new DownLoadListener.OnDownLoadListener() {

			@Override
			public void result(String s, int idType) {
				final List<BackNearbyCompanyList> list = (List<BackNearbyCompanyList>) new QDJsonUtil<BackNearbyCompanyList>()
						.jsonToBean(s, BackNearbyCompanyList.class).get("content");
				// The lists and overlays are changed on the UI thread, where marker clicks are
				// also handled. A null or missing "content" adds nothing.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; list != null && i < list.size(); i++) {
							companies.add(list.get(i));
							markers.add(map.addOverlay(new MarkerOptions().position(
									new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()))
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_marker))));
						}
					}
				});
			}
		}, HttpParams.beansToParams("nearbyCompanyParams", nearbyCompany));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
}
