/*
 * Shows three lists of product types, one for each of the industry ids 1, 2 and 3, and hands the
 * tapped entry back to the caller. onCreate reads the "id" extra, binds the views, then sends
 * three requests to the same endpoint. Each listener parses the JSON "content" list into its own
 * field and posts a what code of 1 to 3 to companyHandle. The handler then builds the matching
 * adapter and stretches that ListView to fit all its rows, so each list fills in when its own
 * message is handled. Tapping a row puts that MaintainKnowledge into the result with code 100 and
 * finishes.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.DeviceTypeAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.beans.params.ParamsProductTypeListByIndustry;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceTypeActivity extends QDNetWorkActivity {

    private Button b_left;
    private Button b_right;
    private TextView tv_title;
    /**
     * Comes from the "id" extra, with a default of 1, and is passed unchanged to each of the three
     * adapters.
     */
    private int type_id;
    /**
     * Each list is replaced, not filled in place: its listener assigns the parsed list to the
     * field. The adapter and the click handler for that list read whatever the field holds when
     * they run.
     */
    private List<MaintainKnowledge> productTypeList1 = new ArrayList<MaintainKnowledge>();
    private List<MaintainKnowledge> productTypeList2 = new ArrayList<MaintainKnowledge>();
    private List<MaintainKnowledge> productTypeList3 = new ArrayList<MaintainKnowledge>();
    private DeviceTypeAdapter deviceTypeAdapter1 = null;
    private DeviceTypeAdapter deviceTypeAdapter2 = null;
    private DeviceTypeAdapter deviceTypeAdapter3 = null;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decive_type);
        getpatre();
        findview();
        getsIndustryTypeList1();
        getsIndustryTypeList2();
        getsIndustryTypeList3();
    }

    public void  getpatre(){

        Intent intent = getIntent();
        // The starting intent must carry an extras bundle, because getExtras() returns null when
        // there is none and the getInt call would then throw.
        type_id = intent.getExtras().getInt("id", 1);
    }

    private void findview() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        b_right = (Button) findViewById(R.id.b_right);
        b_left = (Button) findViewById(R.id.b_left);
        b_right.setVisibility(View.GONE);

        tv_title.setText("选择设备类型");
        listView1 = (ListView) findViewById(R.id.list1);
        listView2 = (ListView) findViewById(R.id.list2);
        listView3 = (ListView) findViewById(R.id.list3);
        // Back-button clicks reach onClick below, where the b_left case finishes the activity.
        b_left.setOnClickListener(this);
    }

    /**
     * description:  异步接口获取数据
     *
     */
    private void getsIndustryTypeList1() {
        // Industry 1 is sent as the bean under the key "productTypeParams", and its reply is
        // delivered to industryTypelistener1, which feeds listView1.
        ParamsProductTypeListByIndustry params = new ParamsProductTypeListByIndustry();
        params.setId(1);
        requestInterface("company/getProductTypeListByIndustry",industryTypelistener1,
                HttpParams.beansToParams("productTypeParams",params));
    }

    private void getsIndustryTypeList3() {
        ParamsProductTypeListByIndustry params = new ParamsProductTypeListByIndustry();
        // Industry 3 goes to industryTypelistener3, which posts what 3 and so fills listView3.
        params.setId(3);
        requestInterface("company/getProductTypeListByIndustry",industryTypelistener3,
                HttpParams.beansToParams("productTypeParams",params));
    }
    private void getsIndustryTypeList2() {
        ParamsProductTypeListByIndustry params = new ParamsProductTypeListByIndustry();
        params.setId(2);
        requestInterface("company/getProductTypeListByIndustry",industryTypelistener2,
                HttpParams.beansToParams("productTypeParams",params));
    }
    public DownLoadListener.OnDownLoadListener industryTypelistener1 = new DownLoadListener.OnDownLoadListener() {
        @Override
        public void result(String result, int idType) {
            // The empty-string check runs first, and the null check only short-circuits the &&
            // after it. Any non-empty reply is parsed.
            if (!"".equals(result)&& result!=null) {
                QDJsonUtil<MaintainKnowledge> sj = new QDJsonUtil<MaintainKnowledge>();
                Map<String, Object> objMap = sj.jsonToBean(result,
                        MaintainKnowledge.class);
                if (productTypeList1 != null||productTypeList1.size() > 0) {
                    productTypeList1.clear();
                }
                // The value under "content" must be an ArrayList of MaintainKnowledge, or this
                // cast throws.
                productTypeList1 = (ArrayList<MaintainKnowledge>) objMap
                        .get("content");
                // Only a non-empty list posts a message. An empty or missing list closes the
                // upload dialog and shows the toast "空数据" (empty data) instead, so the list stays
                // unpopulated.
                if (productTypeList1 != null&&productTypeList1.size() > 0) {
                    // Message.obtain takes a message from the shared pool, and companyHandle only
                    // looks at its what field.
                    Message msg=Message.obtain();
                    msg.what=1;
                    companyHandle.sendMessage(msg);
                }else {
                    // Looper.prepare gives the callback thread a Looper before the dialog and
                    // toast calls. Because quit is called before loop, loop returns once the queue
                    // is drained rather than blocking.
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("空数据");
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            } else {
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                // The toast reads "网络请求失败" (network request failed) and is shown for an empty
                // reply.
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }

        }
    };
    public DownLoadListener.OnDownLoadListener industryTypelistener3 = new DownLoadListener.OnDownLoadListener() {
        @Override
        public void result(String result, int idType) {
            if (!"".equals(result)&& result!=null) {
                QDJsonUtil<MaintainKnowledge> sj = new QDJsonUtil<MaintainKnowledge>();
                Map<String, Object> objMap = sj.jsonToBean(result,
                        MaintainKnowledge.class);
                if (productTypeList3 != null||productTypeList3.size() > 0) {
                    productTypeList3.clear();
                }
                productTypeList3 = (ArrayList<MaintainKnowledge>) objMap
                        .get("content");
                if (productTypeList3 != null&&productTypeList3.size() > 0) {
                    Message msg=Message.obtain();
                    msg.what=3;
                    companyHandle.sendMessage(msg);
                }else {
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("空数据");
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            } else {
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }

        }
    };

    public DownLoadListener.OnDownLoadListener industryTypelistener2 = new DownLoadListener.OnDownLoadListener() {
        @Override
        public void result(String result, int idType) {
            if (!"".equals(result)&& result!=null) {
                QDJsonUtil<MaintainKnowledge> sj = new QDJsonUtil<MaintainKnowledge>();
                Map<String, Object> objMap = sj.jsonToBean(result,
                        MaintainKnowledge.class);
                if (productTypeList2 != null||productTypeList2.size() > 0) {
                    productTypeList2.clear();
                }
                productTypeList2 = (ArrayList<MaintainKnowledge>) objMap
                        .get("content");
                if (productTypeList2 != null&&productTypeList2.size() > 0) {
                    Message msg=Message.obtain();
                    msg.what=2;
                    companyHandle.sendMessage(msg);
                }else {
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("空数据");
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            } else {
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }

        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread. The list building in handleMessage therefore runs where views may
     * be touched.
     */
    Handler companyHandle=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes 1, 2 and 3 match industries 1, 2 and 3. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    showAdList1();
                    break;
                case 2:
                    showAdList2();
                    break;
                case 3:
                    showAdList3();
                    break;
            }
        }
    };



    /**
     * 控件点击事件
     */
    public void onClick(View v) {
        // super.onClick runs first, so the base activity still handles its own clicks before the
        // b_left case here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.b_left:// 返回
                this.finish();
                break;
            default:

                break;
        }

    }
    @SuppressWarnings("unchecked")
    public void  showAdList1(){


        // A new adapter is built each time a list's message is handled, from that moment's
        // productTypeList1 and type_id.
        deviceTypeAdapter1 = new DeviceTypeAdapter(this,productTypeList1, type_id);
        listView1.setAdapter(deviceTypeAdapter1);
        // This must follow setAdapter, because the height routine reads listView.getAdapter() and
        // returns at once when it is null.
        setListViewHeightBasedOnChildren(listView1);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent,
                                    View view, int index, long id) {
                // The tapped position indexes productTypeList1 directly.
                MaintainKnowledge ad = productTypeList1
                        .get(index);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("MaintainKnowledge", ad);
                intent.putExtras(b);
                // The caller receives result code 100 with the chosen entry under the key
                // "MaintainKnowledge". putSerializable requires MaintainKnowledge to be
                // Serializable.
                setResult(100, intent);
                finish();
            };
        });
    }

    public void  showAdList2(){
        deviceTypeAdapter2 = new DeviceTypeAdapter(this, productTypeList2, type_id);
        listView2.setAdapter(deviceTypeAdapter2);
        setListViewHeightBasedOnChildren(listView2);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent,
                                    View view, int index, long id) {
                MaintainKnowledge ad = productTypeList2
                        .get(index);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("MaintainKnowledge", ad);
                intent.putExtras(b);
                setResult(100, intent);
                finish();
            };
        });
    }
    public void  showAdList3(){
        deviceTypeAdapter3 = new DeviceTypeAdapter(this,productTypeList3, type_id);
        listView3.setAdapter(deviceTypeAdapter3);
        setListViewHeightBasedOnChildren(listView3);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent,
                                    View view, int index, long id) {
                MaintainKnowledge ad = productTypeList3
                        .get(index);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("MaintainKnowledge", ad);
                intent.putExtras(b);
                setResult(100, intent);
                finish();
            };
        });
    }

    /**
     *
     * 根据所有子项的高度设置 ListView 的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the ListView keeps its current layout height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Passing null as convertView inflates a new row for each item. measure(0, 0) uses
            // UNSPECIFIED in both dimensions, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers only sit between rows, hence count minus one. For example, 4 rows of 60px with
        // a 2px divider give 240 + 2 × 3 = 246px. The listeners never post for an empty list, so a
        // count of zero does not reach this line through them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // The ListView's parent must produce MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;

        mlp.setMargins(0, 0, 0, 0);

        // Setting the params again is what applies the new height and zero margins in the next
        // layout pass.
        listView.setLayoutParams(params);

    }
}
