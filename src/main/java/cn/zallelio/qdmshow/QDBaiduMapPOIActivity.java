/*
 * Shows a Baidu map and, once the map has loaded, searches for a route between the intent's start
 * and end coordinates. POITYPE 0 runs a driving search and 1 a transit search in the current city.
 * The route line at index POSITION is drawn with a custom overlay and zoomed to fit. A successful
 * result stores that line in route or routeLine and shows the right-hand button, which passes the
 * line's step instructions to QDBaiduMapPOIInfoActivity. The map view follows the activity's
 * resume, pause and destroy, and the search object is destroyed with the activity when it exists.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.base.QDBaseTitleActivity;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOvelray;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;

public class QDBaiduMapPOIActivity extends QDBaseTitleActivity {

    // 起始地点经纬度
    private double stLatitude;
    private double stLongitude;
    // 终点地点经纬度
    private double enLatitude;
    private double enLongitude;
    // 地点类型
    private int poiType;

    private MapView mMapView = null; // 地图View
    private BaiduMap mBaiduMap = null;
    // 搜索相关
    private RoutePlanSearch mSearch = null;

    /**
     * Applied once in onCreate through setMapType.
     */
    private int baiMapType = BaiduMap.MAP_TYPE_NORMAL;

    /**
     * Filled only by a successful driving result, and read by startPOIInfoActivity when poiType is
     * 0.
     */
    private DrivingRouteLine route;
    /**
     * Filled only by a successful transit result, and read by startPOIInfoActivity when poiType is
     * 1.
     */
    private TransitRouteLine routeLine;

    /**
     * While false, both overlay subclasses return null for the start and terminal markers instead
     * of icon_st and icon_en.
     */
    boolean useDefaultIcon = false;

    /**
     * Index into the result's route lines; it defaults to 0 when POSITION is absent, so a launch
     * without it shows the first line.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdbaidu_map_poi);

        // initView assigns mMapView, so it must run before getMap is called on it.
        initView();

        // 初始化地图
        mBaiduMap = mMapView.getMap();

        setMapType();// 设置地图类型
        // Extras are read before the load callback is registered, so searchPOI in onMapLoaded sees
        // the coordinates, type and position.
        getBundleValue();
        
        // 设置地图加载监听
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
    }

    @Override
    protected void initView() {
        super.initView();

        tvTitle.setText("地图导航");

        mMapView = (MapView) findViewById(R.id.bmapView);

        bLeft.setText(R.string.qd_android_util_back_btn);
        bLeft.setOnClickListener(this);

        bRight.setText(R.string.details);
        bRight.setOnClickListener(this);
    }

    /**
     * The base handler runs first; then the back button closes this screen and the right button
     * opens the step list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.b_left:
            this.finish();
            break;
        case R.id.b_right:
            startPOIInfoActivity();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 地图未加载完成时搜索模块尚未创建
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Collects the chosen line's step instructions in order; for a poiType other than 0 or 1 the
     * list is sent empty.
     */
    private void startPOIInfoActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<String>();

        // The button shows only once route or routeLine has been set by a found route.
        switch (poiType) {
        case 0:
            for (DrivingRouteLine.DrivingStep drivingStep : route.getAllStep()) {
                list.add(drivingStep.getInstructions());
            }
            break;
        case 1:
            for (TransitRouteLine.TransitStep transitStep : routeLine.getAllStep()) {
                list.add(transitStep.getInstructions());
            }
            break;
        default:
            break;
        }
        // The key must match the one QDBaiduMapPOIInfoActivity reads.
        bundle.putStringArrayList("DRIVINGSTEPINSTRUCTIONS", list);
        intent.putExtras(bundle);
        intent.setClass(this, QDBaiduMapPOIInfoActivity.class);
        startActivity(intent);
    }

    private void getBundleValue() {
        Bundle b = this.getIntent().getExtras();
        poiType = b.getInt("POITYPE");
        stLatitude = b.getDouble("STLATITUDE");
        stLongitude = b.getDouble("STLONGITUDE");
        enLatitude = b.getDouble("ENLATITUDE");
        enLongitude = b.getDouble("ENLONGITUDE");
        position = b.getInt("POSITION", 0);
    }

    // 地图加载回调接口
    private BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {

            // The search module is created and its listener attached only here, after the map has
            // loaded, which is why mSearch can still be null in onDestroy.
            initPOIInstance();// 设置路径规划服务
            searchPOI();// 搜索
        }
    };

    private void initPOIInstance() {
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                System.out.print("y");
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                Log.d("xxxx", "xxxx1");
                // A null result or any error code shows the toast and returns, so the branches
                // below only see NO_ERROR.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(QDBaiduMapPOIActivity.this, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // position is the row index chosen in the bus list, applied to this fresh
                    // result's list of lines.
                    routeLine = result.getRouteLines().get(position);
                    // The details button becomes visible only here, after routeLine has been set.
                    bRight.setVisibility(View.VISIBLE);
                    TransitRouteOverlay overlay = new MyTransitRouteOverlay(
                            mBaiduMap);
                    // The overlay also receives marker clicks on the map.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result.getRouteLines().get(position));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(QDBaiduMapPOIActivity.this, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Same flow as the transit case: the line at position is stored in route, then
                    // the button is revealed and the overlay is drawn and zoomed.
                    route = result.getRouteLines().get(position);
                    bRight.setVisibility(View.VISIBLE);
                    DrivingRouteOvelray overlay = new MyDrivingRouteOverlay(
                            mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result.getRouteLines().get(position));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * Driving needs only the two nodes, while transit also needs the city. Any other poiType sends
     * no request, so no route is drawn and this class never reveals the details button.
     */
    private void searchPOI() {
        LatLng stLatLng = new LatLng(stLatitude, stLongitude);
        LatLng enLatLng = new LatLng(enLatitude, enLongitude);
        PlanNode stNode = PlanNode.withLocation(stLatLng);
        PlanNode enNode = PlanNode.withLocation(enLatLng);
        switch (poiType) {
        case 0:
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                    .to(enNode));
            break;
        case 1:
            mSearch.transitSearch(new TransitRoutePlanOption().from(stNode)
                    .to(enNode).city(QDBaiduLocationBean.getAddressInfo().getCity()));
            break;
        default:
            break;
        }
    }

    private void setMapType() {
        mBaiduMap.setMapType(baiMapType);
    }

    // 定制RouteOverly
    private class MyDrivingRouteOverlay extends DrivingRouteOvelray {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Returns icon_st only when useDefaultIcon is true, otherwise null; getTerminalMarker does
         * the same with icon_en.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_st) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_en) : null;
        }
    }

    /**
     * Transit counterpart of MyDrivingRouteOverlay, with the same marker choice driven by
     * useDefaultIcon.
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_st) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_en) : null;
        }
    }

}
