/*
 * Shows one place on a Baidu map. Its coordinates, address, contact details and image come from
 * the launching Intent, and the address is geocoded into coordinates. It then draws a marker
 * labelled with the name, animates to it and turns on the my-location layer. Tapping the marker
 * posts a message to a handler, which opens a bottom dialog with the details and car and bus
 * buttons; these start route activities from the current fix to the marker. Location fixes arrive
 * through a listener registered on QDBaiduLocationBean, and map lifecycle calls are forwarded to
 * the MapView.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallelio.qdbaidumap.beans.BaseAlertBeans;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdbaidumap.util.QDViewUtil;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDBaseActivity;
import cn.zallelio.qdmshow.base.QDBaseTitleActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.lang.ref.WeakReference;

public class QDBaiduMapBaseActivity extends QDBaseTitleActivity {
	private static final String TAG = "QDBaiduMapBaseActivity";

	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	// 普通地图
	private int baiMapType = 1;
	/**
	 * Static, so each new instance replaces it in initHandler. Marker taps and the bus check post
	 * here, and the dialog and toast are then shown from handleMessage.
	 */
	private static Handler handler;
	private BaseAlertBeans baseAlertBeans;
	private MarkerOptions overlayOptions;
	
	/**
	 * Together with isShowMyLocation and isMyLocationShowEnd, this flag gates the location
	 * behaviour. enabledMyLocation acts only while this is true, and the camera jumps to the
	 * user's fix at most once.
	 */
	private Boolean isMyLocationEnabled = true;
	private Boolean isShowMyLocation = false;
	private Boolean isMyLocationShowEnd = false;

	// 设置数据
	private Double latitude = 0.0;
	/**
	 * Both coordinates start from the Intent extras and are overwritten by a successful geocode.
	 * addOverlay reads these fields when it places the marker.
	 */
	private Double longitude = 0.0;

	private static final int SHOW_MAP_ALERT_VIEW = 1;
	private static final int BUS_DIFFERENT_CITY = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qdbaidu_map_base);
		
		// Must run before initView, which reads the title and name from baseAlertBeans.
		readIntentExtras();
		
		initView();
		initHandler();
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// 普通地图
		setMapType();
		
		// 没有坐标时 等待 地图加载完毕
		if (null==this.latitude && null == this.longitude) {
			// The map-loaded callback does the same setup as the geocode callback, but keeps the
			// Intent coordinates as they are.
			mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		}else{
			// 根据 具体地址 获取 经纬度 坐标
			this.geoCoder(baseAlertBeans.getAddress(), baseAlertBeans.getCityName());
		}
		
	}
	
	/**
	 * 
	 * @Title: readIntentExtras 
	 * @Description: 从 Intent 获取参数
	 * @return void
	 */
	private void readIntentExtras(){
		// getDouble yields 0.0 for a missing coordinate. IMGRESOURCE falls back to -1, which
		// initAlertView treats as "use the image string instead".
		Bundle bundle = getIntent().getExtras();
		
		this.latitude = bundle.getDouble("LATITUDE");
		this.longitude = bundle.getDouble("LONGITUDE");
		
		this.baseAlertBeans = new BaseAlertBeans();
		baseAlertBeans.setTitle(bundle.getString("title"));
		baseAlertBeans.setImg(bundle.getString("companyImg"));
		baseAlertBeans.setAddress(bundle.getString("ADDRESS"));
		baseAlertBeans.setName(bundle.getString("companyName"));
		baseAlertBeans.setPhone(bundle.getString("phone"));
		baseAlertBeans.setCityName(bundle.getString("CITYNAME"));
		baseAlertBeans.setImgResource(bundle.getInt("IMGRESOURCE", -1));
		
		
	}
	
	// 根据 具体地址 获取 经纬度 坐标
	private void geoCoder(String address, String cityName){
		// A new GeoCoder is made per call and destroyed in whichever callback fires.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				geoCoder.destroy();
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				geoCoder.destroy();
				
				// If the result or its location is null, the Intent coordinates are kept and setup
				// still continues, so a marker is always drawn.
				if (null!=geoCodeResult && null!=geoCodeResult.getLocation()) {
					latitude  = geoCodeResult.getLocation().latitude;
					longitude = geoCodeResult.getLocation().longitude;
				}
				// The location layer and the marker click listener are set before the overlay is
				// added, so the marker can be tapped as soon as it appears.
				enabledMyLocation();
				setOnMarkerClickListener();
				addOverlay(baseAlertBeans.getName());
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		Log.d(TAG, "  city="+cityName+" address="+address );
		geoCoder.geocode(new GeoCodeOption().address(address).city(cityName));
	}
	
	/**
	 * 地图加载完毕回调方法
	 */
	private BaiduMap.OnMapLoadedCallback mapLoadedCallback 	= new BaiduMap.OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			enabledMyLocation();
			
			setOnMarkerClickListener();
			
			addOverlay(baseAlertBeans.getName());
		}
	};
	
	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		super.initView();
		bLeft.setText(R.string.qd_android_util_back_btn);
		bLeft.setOnClickListener(this);
		
		// The title falls back to the company name when the title extra is null or empty.
		if (null!=baseAlertBeans.getTitle() && baseAlertBeans.getTitle().length()>0) {
			tvTitle.setText(baseAlertBeans.getTitle());
		}else{
			tvTitle.setText(baseAlertBeans.getName());
		}
		bRight.setVisibility(View.GONE);
		
	}

	private void initHandler() {
		handler = new QDBaiduHandler(this);
	}
	
	/**
	 * 设置 地图 样式
	 */
	private void setMapType() {
		mBaiduMap.setMapType(baiMapType);
	}

	/**
	 * 打开 我的位置 功能
	 */
	private void enabledMyLocation() {
		// Does nothing until the map exists. It registers the same listener that onResume
		// registers again and that onPause and onDestroy clear.
		if (isMyLocationEnabled && mBaiduMap != null) {
			// 执行自己的定位
			mBaiduMap.setMyLocationEnabled(true);
			
			QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener( baiduMapLocationInfoLinstener);
		}
	}
	
	/**
	 * 直接移动到 地图 中的 坐标
	 */
	private void moveMapTo(double latitude, double longitude){
		LatLng latlng = new LatLng(latitude, longitude);
		// Zoom is fixed at 18 and the status is applied instantly. This is used for the one-time
		// jump to the user's fix, while animateMapStatus moves to the place marker with animation.
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(18).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(u);
	}
	
	/**
	 * 通过动画移动到 地图 中的 坐标
	 */
	private void animateMapStatus(double latitude, double longitude){
		LatLng latlng = new LatLng(latitude, longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(18).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 添加覆盖物
	 */
	private void addOverlay(OverlayOptions overlayOptions) {
		mBaiduMap.addOverlay(overlayOptions);
	}

	private void addOverlay(String name) {
		// The inflated title layout is rendered to a bitmap and used as the marker icon, so the
		// marker shows the name text. The camera then animates to the same coordinates at zoom 18.
		LatLng iLatLng = new LatLng(latitude, longitude);
		View view = LayoutInflater.from(this).inflate(R.layout.map_overlay_title, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(name);
		overlayOptions = new MarkerOptions().position(iLatLng).icon(BitmapDescriptorFactory.fromBitmap(QDViewUtil.getBitmapFromView(view)))
				.perspective(true).zIndex(1);
		addOverlay(overlayOptions);
		
		animateMapStatus(latitude ,longitude);
	}

	/**
	 * @Title: showAlertView
	 * @Description: 显示 底部弹出窗口
	 * @return void
	 */
	private void showAlertView(final Marker marker) {
		// Uses the transparent dialog style with full width and wrapped height. The back key or a
		// tap outside closes it, as does the close view.
		final Dialog dialog = new Dialog(this, R.style.transparent_background_dialog);
		dialog.addContentView(initAlertView(dialog, marker), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
	}

	private void startPOIInfoActivity(int poiType,Marker marker) {
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		// The start point is the last fix held by QDBaiduLocationBean and the end point is the
		// tapped marker's position.
		bundle.putInt("POITYPE", poiType);
		bundle.putDouble("STLATITUDE", QDBaiduLocationBean.getLocation().getLatitude());
		bundle.putDouble("STLONGITUDE", QDBaiduLocationBean.getLocation().getLongitude());
		bundle.putDouble("ENLATITUDE", marker.getPosition().latitude);
		bundle.putDouble("ENLONGITUDE", marker.getPosition().longitude);
		
		intent.putExtras(bundle);
		// Type 0 opens the car route activity and type 1 the bus route activity. Any other value
		// leaves the intent with no target class.
		switch (poiType) {
		case 0:
			intent.setClass(QDBaseActivity.context, QDBaiduMapPOIActivity.class);
			break;
		case 1:
			intent.setClass(QDBaseActivity.context, QDBaiduMapBusPOIActivity.class);
			break;
		default:
			break;
		}
		
		startActivity(intent);
	}

	/***
	 * 初始化 AlertView 并对 元素 作用事件
	 */
	private View initAlertView(final Dialog dialog,final Marker marker) {
		View linear = this.getLayoutInflater().inflate(R.layout.baidu_alertview, null);
		((TextView) linear.findViewById(R.id.tv_name)).setText(this.baseAlertBeans.getName());
		((TextView) linear.findViewById(R.id.tv_phone)).setText(this.baseAlertBeans.getPhone());
		// A positive resource id wins. The default of -1 set in readIntentExtras falls through to
		// the image string.
		if (this.baseAlertBeans.getImgResource()>0) {
			((QDImageView) linear.findViewById(R.id.iv_img)).setBackgroundResource(this.baseAlertBeans.getImgResource());
		}else{
			((QDImageView) linear.findViewById(R.id.iv_img)).setBackgroundImage(this.baseAlertBeans.getImg());
		}
		((TextView) linear.findViewById(R.id.tv_address)).setText(this.baseAlertBeans.getAddress());
		linear.findViewById(R.id.tv_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 汽车
				startPOIInfoActivity(0, marker);
			}
		});
		linear.findViewById(R.id.tv_bus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 公交
				/**
				 * 当前 定位 位置 与 设置位置 在 同一城市的时候才能使用 公交查询
				 */
				Log.d(TAG,QDBaiduLocationBean.getAddressInfo().getCity()+"?=?"+baseAlertBeans.getCityName());
				// This is a substring match: bus search is allowed when the located city contains
				// the place's city name. For example, "Hangzhou City" contains "Hangzhou" at index
				// 0. Otherwise it posts BUS_DIFFERENT_CITY, which shows a toast.
				if (QDBaiduLocationBean.getAddressInfo().getCity().indexOf(baseAlertBeans.getCityName())>=0) {
					startPOIInfoActivity(1, marker);
				}else{
					Message msg = Message.obtain();
					msg.what = BUS_DIFFERENT_CITY;
					msg.obj = marker;
					handler.sendMessage(msg);
				}
			}
		});
		linear.findViewById(R.id.colse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return linear;
	}
	
	private void setOnMarkerClickListener() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true consumes the tap. The dialog opens through the handler rather
				// than directly.
				Message msg = Message.obtain();
				msg.what = SHOW_MAP_ALERT_VIEW;
				msg.obj = marker;
				handler.sendMessage(msg);

				return true;
			}
		});
	}

	static class QDBaiduHandler extends Handler{
	    /**
	     * Holds the activity weakly, so queued messages do not keep it strongly reachable.
	     * handleMessage casts it back to reach showAlertView.
	     */
	    WeakReference<Activity> mActivity;

	    public QDBaiduHandler(Activity activity){
	        mActivity=new WeakReference<Activity>(activity);
	    };
		@Override
		public void handleMessage(Message msg) {
			QDBaiduMapBaseActivity thisActivity = (QDBaiduMapBaseActivity)mActivity.get();
			switch (msg.what) {
			case SHOW_MAP_ALERT_VIEW:
				Marker marker = (Marker) msg.obj;
				thisActivity.showAlertView(marker);
				break;
			case BUS_DIFFERENT_CITY:
				QDToast.showToast("不同城市之间不能进行公交查询");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static registration so the location bean no longer calls into this destroyed
		// activity.
		QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(null);
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Fixes reach the map again after a pause; onPause unregisters the listener.
		QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(baiduMapLocationInfoLinstener);
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops fixes from updating the map while paused; onResume registers the listener again.
		QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(null);
		mMapView.onPause();
	}
	
	/**
	 * 定位 监听回调
	 */
	private QDBaiduLocationBean.QDBaiduMapLocationInfoLinstener baiduMapLocationInfoLinstener = new QDBaiduLocationBean.QDBaiduMapLocationInfoLinstener() {
		@Override
		public void getLocation(BDLocation location) {
			// Each fix updates the my-location layer with its accuracy radius, heading and
			// coordinates.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			// The camera moves to the fix only when isShowMyLocation is set, and only once,
			// because isMyLocationShowEnd then stays true.
			if (!isMyLocationShowEnd && isShowMyLocation) {
				moveMapTo(location.getLatitude(), location.getLongitude());
				isMyLocationShowEnd = true;
			}
		}
	};
}
