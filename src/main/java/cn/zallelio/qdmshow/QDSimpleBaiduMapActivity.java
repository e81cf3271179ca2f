/*
 * Shows a small Baidu map preview with every gesture off, and opens QDBaiduMapBaseActivity when
 * the user taps a marker. Once the map has loaded, the user's position comes either from a
 * location already cached in QDBaiduLocationBean or from the listener that class calls later. The
 * first fix recentres the map at zoom 18. The protected addOverlay(String, double, double) drops a
 * text marker and animates the camera there, which also stops later fixes from recentring. The
 * MapView is driven through the activity's resume, pause and destroy callbacks.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdbaidumap.util.QDViewUtil;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyAddressInfoByCompanyId;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;

public class QDSimpleBaiduMapActivity extends QDNetWorkActivity {
	
	protected MapView mMapView=null;
	protected BaiduMap mBaiduMap=null;
	private Boolean isMyLocationEnabled=true;
	private Boolean isShowMyLocation=true;
	/**
	 * Becomes true once the map has been centred, either by the first location fix or by
	 * animateMapStatus. After that, fixes move only the location dot, not the camera.
	 */
	private Boolean isMyLocationShowEnd=false;
	private MarkerOptions overlayOptions;
	private int baiMapType=1;
	/**
	 * Both of these must be set before any marker tap, because
	 * startActivityToQDBaiduMapBaseActivity reads the address, coordinates and city name from
	 * them.
	 */
	protected BackCompanyAddressInfoByCompanyId companyaddressInfo;
	protected GeoCodeResult geoCodeResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // No layout is set in this method, so bmapView must already be in the content view when
		 // this runs; otherwise findViewById returns null.
		 mMapView = (MapView) findViewById(R.id.bmapView);
		 mBaiduMap = mMapView.getMap();
		 goneZoomControls();
		 setMapType();
		 // With every gesture off, the map is a fixed preview, and tapping a marker is the way
		 // into the full map.
		 mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
		 // Showing the user's location is deferred until the map reports that it has finished
		 // loading.
		 mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		 mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				startActivityToQDBaiduMapBaseActivity();
				// Returning true consumes the tap, so the SDK does no further handling of it.
				return true;
			}
		});
	}
	/*************************************************************************************
	 * @Msg:隐藏放大缩小控件
	 *************************************************************************************/
	private void goneZoomControls(){
		 // Scans only the MapView's direct children and hides the first ZoomControls found. GONE
		 // also frees the space it took in the layout.
		 int childCount = mMapView.getChildCount();  
		    View zoom = null;  
		    for (int i = 0; i < childCount; i++) {  
		       View child = mMapView.getChildAt(i);  
		       if (child instanceof ZoomControls){  
		          zoom = child;
		          break;  
		       }  
		    }  
		    zoom.setVisibility(View.GONE);  
	}
	/*************************************************************************************
	 * @Msg:切换到基础map界面
	 *************************************************************************************/
	private void startActivityToQDBaiduMapBaseActivity(){
		Intent intent = new Intent();
		Bundle b;
	   	// Starts from the launching intent's extras, so whatever the caller passed is forwarded as
	   	// well. The activity must be started with extras, because getExtras returns null
	   	// otherwise.
	   	b=this.getIntent().getExtras();
		b.putString("ADDRESS", geoCodeResult.getAddress());
		b.putDouble("LATITUDE", geoCodeResult.getLocation().latitude);
		b.putDouble("LONGITUDE", geoCodeResult.getLocation().longitude);
		b.putString("CITYNAME", companyaddressInfo.getCityName());
		intent.putExtras(b);
		intent.setClass(QDSimpleBaiduMapActivity.this,QDBaiduMapBaseActivity.class);
		startActivity(intent);
	}
	
	private BaiduMap.OnMapLoadedCallback mapLoadedCallback=new BaiduMap.OnMapLoadedCallback() {
		
		@Override
		public void onMapLoaded() {
			enabledMyLocation();
		}
	};
	protected BaiduMap.OnMapClickListener onClickListener=new BaiduMap.OnMapClickListener() {
		
		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			return false;
		}
		
		@Override
		public void onMapClick(LatLng point) {
			startActivityToQDBaiduMapBaseActivity();
		}
	};
	private void addOverlay(OverlayOptions overlayOptions){
		mBaiduMap.addOverlay(overlayOptions);
	}
	private void moveMapTo(double Latitude,double Longitude){
		 //point是LatLng 位置点 MapStatus.Builder.zoom设置缩放级别
		LatLng point= new LatLng(Latitude,Longitude);
		// Jumps to the point without animation; this is used only for the first location fix.
		MapStatus  mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}
	/*************************************************************************************
	 * @param location 
	 * @msg：开启定位数据
	 *************************************************************************************/
	private void startMyLocationData(BDLocation location){
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		// Only the first fix recentres the map, and only if no overlay has been animated to. For
		// example, fix A moves the camera and sets the flag, and fix B merely updates the dot.
		if (!isMyLocationShowEnd && isShowMyLocation) {
			moveMapTo(location.getLatitude(),location.getLongitude());
			isMyLocationShowEnd = true;
		}
	}
	/*************************************************************************************
	 * @param Address,Latitude,Longitude
	 * @msg：添加覆盖物
	 *************************************************************************************/
	protected void addOverlay(String Address,double Latitude,double Longitude){
		 LatLng point= new LatLng(Latitude,Longitude);
		// The marker icon is this inflated title view rendered to a bitmap, so the address text
		// appears on the map as the marker image.
		View v =LayoutInflater.from(QDSimpleBaiduMapActivity.this).inflate(R.layout.map_overlay_title, null);
		TextView tvTitle=(TextView)v.findViewById(R.id.title);
		tvTitle.setText(Address);
		 overlayOptions=new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromBitmap(QDViewUtil.getBitmapFromView(v)))
				.perspective(true).zIndex(1);
		addOverlay(overlayOptions);
		animateMapStatus(Latitude,Longitude);
	}
	private void animateMapStatus(double Latitude,double Longitude){
		 LatLng point= new LatLng(Latitude,Longitude);
		 MapStatus  mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
		 MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		 mBaiduMap.animateMapStatus(mapStatusUpdate);
		 // Marks the map as centred, so a location fix arriving later does not pull the camera
		 // away from the overlay.
		 isMyLocationShowEnd=true;
	}
	private QDBaiduLocationBean.QDBaiduMapLocationInfoLinstener baiduMapLocationInfoLinstener=new QDBaiduLocationBean.QDBaiduMapLocationInfoLinstener() {
		
		@Override
		public void getLocation(BDLocation location) {
			startMyLocationData(location);
		}
	};
	private void enabledMyLocation(){
		if(isMyLocationEnabled){
			mBaiduMap.setMyLocationEnabled(true);
			// Uses the cached fix at once if there is one. Otherwise it registers a listener, so
			// the next fix arrives through startMyLocationData.
			if(QDBaiduLocationBean.getLocation()==null){		
				QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(baiduMapLocationInfoLinstener);
				
			}else{
				startMyLocationData(QDBaiduLocationBean.getLocation());		
			}	
		}
	}
	private void setMapType(){
		mBaiduMap.setMapType(baiMapType);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets these lifecycle calls forwarded so it can resume, pause and release its
		// rendering along with the activity.
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
