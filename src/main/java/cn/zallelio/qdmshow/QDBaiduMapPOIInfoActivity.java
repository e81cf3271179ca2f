/*
 * Lists the route step instructions passed in "DRIVINGSTEPINSTRUCTIONS", one per row, using the
 * platform's simple_list_item_1 layout. Both title-bar buttons just finish the activity, returning
 * to the screen that launched it.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.zallelio.qdmshow.base.QDBaseTitleActivity;

import java.util.ArrayList;

/**
 * 路线详情界面
 *
 */
public class QDBaiduMapPOIInfoActivity extends QDBaseTitleActivity {

    private ListView listView;
    
    private ArrayList<String> drivingRouteList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdbaidu_map_poi_info);

        initView();

        // initView must run first because it assigns listView. The list arrives empty when the map
        // screen's poiType was neither 0 nor 1.
        drivingRouteList = this.getIntent().getExtras().getStringArrayList("DRIVINGSTEPINSTRUCTIONS");
        setListViewAdapter();
    }

    @Override
    protected void initView() {
        super.initView();

        tvTitle.setText("详细信息");
        bLeft.setText(R.string.qd_android_util_back_btn);
        bLeft.setOnClickListener(this);
        bRight.setText(R.string.map);
        bRight.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.driving_list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.b_left:
            this.finish();
            break;
        case R.id.b_right:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * The instructions are copied into an array for the ArrayAdapter, keeping their step order.
     */
    private void setListViewAdapter() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, drivingRouteList.toArray(new String[] {}));
        listView.setAdapter(arrayAdapter);
    }
}
