/*
 * Reads start and end coordinates from the launching intent and runs a Baidu transit route search
 * between them, within the city that QDBaiduLocationBean reports. Each returned plan is listed as
 * a row "方案N", with its vehicle titles joined by "-". The search callback fills the shared list
 * and posts SHOW_BUS_POI to a static handler, which builds the adapter on the activity it holds
 * weakly. Tapping a row forwards the original extras plus the row index as "POSITION" to
 * QDBaiduMapPOIActivity, which searches again and picks the route line at that index.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.base.QDBaseActivity;
import cn.zallelio.qdmshow.base.QDBaseTitleActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公交详细选择界面
 *
 */
public class QDBaiduMapBusPOIActivity extends QDBaseTitleActivity {
    /**
     * Message code the handler reacts to; it is sent only after the callback has appended every
     * plan to list.
     */
    private static final int SHOW_BUS_POI = 1;
    /**
     * Static, so it is shared by all instances; each onCreate replaces it, and the search callback
     * posts to whichever handler was created last.
     */
    private static Handler handler;

    // 起始地点经纬度
    private double stLatitude;
    private double stLongitude;
    // 终点地点经纬度
    private double enLatitude;
    private double enLongitude;
    // 地点类型
    private int poiType;
    
    private ListView lvBusScheme;
    
    /**
     * Rows for the SimpleAdapter, each with keys "name" and "intro"; the callback only appends, so
     * each successful result adds one row per route line.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    private RoutePlanSearch mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdbaidu_map_bus_poi);

        // Extras must be read before searchPOI builds the nodes, and the handler must exist before
        // the callback posts to it.
        getBundleValue();
        initView();
        initHandler();
        
        mSearch = RoutePlanSearch.newInstance();

        // The listener has to be attached before transitSearch is issued, so initPOIInstance runs
        // before searchPOI.
        initPOIInstance();
        searchPOI();
    }

    private void initHandler() {
        handler = new QDBaiduBusHandler(this);
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep the activity
     * reachable on its own.
     */
    static class QDBaiduBusHandler extends Handler {
        WeakReference<Activity> mActivity;

        public QDBaiduBusHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because initHandler constructs this handler only with a
            // QDBaiduMapBusPOIActivity.
            QDBaiduMapBusPOIActivity thisActivity = (QDBaiduMapBusPOIActivity) mActivity.get();
            switch (msg.what) {
            case SHOW_BUS_POI:
                thisActivity.setListViewAdapter();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Sets up the title bar: the back button uses this activity as its click listener, and the
        // right button is hidden because this screen has no second action.
        tvTitle.setText("公交方案");
        bLeft.setText(R.string.qd_android_util_back_btn);
        bLeft.setOnClickListener(this);
        bRight.setVisibility(View.GONE);
        
        lvBusScheme = (ListView) findViewById(R.id.lv_bus_scheme);
        lvBusScheme.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            startMapPOIActivity(arg2);
        }
    };

    /**
     * Copies the launching extras (coordinates and POITYPE) and adds POSITION. Rows were appended
     * in getRouteLines order, so tapping the third row sends 2, the index of that plan.
     */
    private void startMapPOIActivity(int position) {
        Intent intent = new Intent();
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("POSITION", position);
        intent.putExtras(bundle);
        intent.setClass(QDBaseActivity.context, QDBaiduMapPOIActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a fresh adapter over list each time, mapping "name" to R.id.name and "intro" to
     * R.id.intro.
     */
    public void setListViewAdapter() {
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.adapter_bus_poi, new String[] { "name",
                "intro" }, new int[] { R.id.name, R.id.intro });
        lvBusScheme.setAdapter(adapter);
    }

    private void searchPOI() {
        LatLng stLatLng = new LatLng(stLatitude, stLongitude);
        LatLng enLatLng = new LatLng(enLatitude, enLongitude);
        PlanNode stNode = PlanNode.withLocation(stLatLng);
        PlanNode enNode = PlanNode.withLocation(enLatLng);
        // A transit search needs a city in addition to the two coordinate nodes; it is taken from
        // the stored location info.
        mSearch.transitSearch(new TransitRoutePlanOption().from(stNode)
                .to(enNode).city(QDBaiduLocationBean.getAddressInfo().getCity()));
    }

    private void initPOIInstance() {
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                System.out.print("y");
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                // A null result or any error code shows the toast and returns, so nothing below
                // runs unless the error is NO_ERROR.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(QDBaiduMapBusPOIActivity.this,
                            "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Builds one row per route line. Example: the steps are a bus titled A, then a
                    // walk with no vehicle, then a bus titled B. This gives "A-B-", which is
                    // trimmed to "A-B", and the row is named "方案1" for i = 0.
                    for (int i = 0; i < result.getRouteLines().size(); i++) {
                        StringBuilder sb = new StringBuilder();
                        for (TransitRouteLine.TransitStep transitStep : result.getRouteLines()
                                .get(i).getAllStep()) {
                            VehicleInfo vehicleInfo = transitStep
                                    .getVehicleInfo();
                            if (vehicleInfo != null) {
                                sb.append(vehicleInfo.getTitle() + "-");
                            }
                        }
                        // 去掉末尾的分隔符
                        if (sb.length() > 0) {
                            sb.delete(sb.length() - 1, sb.length());
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", "方案" + (i + 1));
                        map.put("intro", sb.toString());
                        list.add(map);
                    }
                    // The search object is released once the rows are built. The adapter is then
                    // set through the handler message, so it runs on the looper the handler was
                    // created on during onCreate.
                    mSearch.destroy();
                    Message msg = Message.obtain();
                    msg.what = SHOW_BUS_POI;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * Assumes the intent carries extras; any missing key reads as 0 or 0.0.
     */
    private void getBundleValue() {
        Bundle b = this.getIntent().getExtras();
        poiType = b.getInt("POITYPE");
        stLatitude = b.getDouble("STLATITUDE");
        stLongitude = b.getDouble("STLONGITUDE");
        enLatitude = b.getDouble("ENLATITUDE");
        enLongitude = b.getDouble("ENLONGITUDE");
    }
}
