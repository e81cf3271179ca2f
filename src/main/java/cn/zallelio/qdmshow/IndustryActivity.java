/*
 * Shows the companies of one industry, narrowed by a chosen product type and optionally by a city,
 * with a rotating strip of recommended companies above a paged list. onCreate reads the industry
 * id and name from the launching intent, wires the title bar and list, then loads the product
 * types, from a serialized cache keyed by industry id when present, else from the server. Once
 * types exist, two company requests go out: type 0 fills the paged list and type 1 fills the
 * recommended pager. Network callbacks hand their results to companyHandle, which updates the
 * views. produstPosition, addressId and nowPage are shared by every reload; the city and type
 * pickers report back through onActivityResult, and a scheduled task advances the pager every four
 * seconds between onStart and onStop.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.IndustryAdapter;
import cn.zallelio.qdmshow.adapter.IndustryProductAdapter;
import cn.zallelio.qdmshow.adapter.MainHotAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;
import cn.zallelio.qdmshow.beans.params.ParamsCompanyList;
import cn.zallelio.qdmshow.beans.params.ParamsProductTypeListByIndustry;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IndustryActivity extends QDNetWorkActivity {

    protected static final String TAG = "IndustryActivity";

    /** 商品类型选择对应的Code */
    private static final Integer SELECT_PRODUCT_TYPE = 100;

    /**
     * Request code for the city picker. Results are told apart by resultCode in onActivityResult
     * (1 for a city, 100 for a product type), not by this code.
     */
    private static final int SELECT_CITY = 100;

    /** cityName:定位当前的城市名 */
    private String cityName = "全国";
    /** cityId:当前的城市ID,如果为0代表全国 */
    private int addressId = 0;

    /**
     * Closes the activity when clicked.
     */
    private Button btnBack;
    /**
     * Opens the city picker when clicked.
     */
    private LinearLayout selectAddressView;
    /**
     * Shows cityName; it is reset in onResume, so a city picked in the picker appears on return.
     */
    private TextView addressView;
    /**
     * Shows the industry name, later "industry-type". Clicking it opens the product type picker.
     */
    private TextView titleNameView;
    /** 热点图片自动切换 */
    private ScheduledExecutorService scheduledExecutorService;
    /** 热点图切换 */
    private int currentItem = 0;
    /** 热点图片对应 */
    private List<View> recommendImageList = new ArrayList<View>();
    /** 商品类型列表 */
    private ListView productListView;

    /** 热点图列表 */
    private QDViewPager recommendPagerView;

    /** 加载热图的处理器 */
    private Handler recommendHandler;

    /** 商品类型的列表 */
    private SparseArray<BackProductTypeListByIndustryByParcelable> productTypeList = new SparseArray<BackProductTypeListByIndustryByParcelable>();

    /** 推荐公司的列表 */
    private List<BackCompanyList> recommendCompanyList = new ArrayList<BackCompanyList>();
    /** 常用公司的列表 */
    private List<BackCompanyList> commonCompanyList = new ArrayList<BackCompanyList>();
    /** 业界名称 */
    private String industryName;
    /** 业界ID */
    private int industryId;

    /**
     * Pull-to-refresh list of ordinary companies, backed by commonCompanyList through
     * companyAdapter, with the recommended pager given to the adapter as an extra view.
     */
    private QDFullListView commonListView;

    /** 热点适配器 */
    private MainHotAdapter recommendAdapter;

    /** 公司适配器 */
    private IndustryAdapter companyAdapter;

    /** 产品适配器 */
    private IndustryProductAdapter productAdapter;

    /** 当前页 */
    private int nowPage = 0;

    /**
     * Number of companies asked for per request. The footer refresh adds this to nowPage, so
     * nowPage is an item offset (0, 10, 20 …) rather than a page index.
     */
    private int pageSize = 10;

    /**
     * Message codes for companyHandle; they only need to differ from each other within that
     * handler.
     */
    private final static int HOTWHAT = 0;
    private final static int PRODUCTTYPEWHAT = 3;
    private final static int ENDWHAT = 4;
    private final static int ANEW_GETDATA = 101;
    private final static int REFRESH_UI = 102;

    /** 标记第几个分类被选中 */
    private int produstPosition = 0;

    /**
     * Prefix of the cache name for product types; "_" and the industry id are appended, so
     * industry 7 is stored as "IndustryActivity0001_7".
     */
    private final static String PRDOUCTDATA = "IndustryActivity0001";

    /**
     * 公司列表的操作
     */
    Handler companyHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // companyHandle is created with the activity, so it runs on that thread's looper. The
            // list and title are changed only here, never inside the download callbacks.
            switch (msg.what) {
                case HOTWHAT:// 热点公司列表
                    addHotPageView((List<BackCompanyList>) msg.obj, recommendImageList);
                    showRecommendListView();
                    break;
                case PRODUCTTYPEWHAT:// 商品类型表
                    // productTypeList is non-empty here, because industryTypelistener sends this
                    // code only when at least one type was parsed.
                    Log.d(TAG, "s=" + industryName + "-"
                            + productTypeList.get(produstPosition).getName());
                    titleNameView.setText(industryName + "-"
                            + productTypeList.get(produstPosition).getName());
                    // Address 0 is passed, so this first load is not filtered by city. Both
                    // requests reset nowPage to 0: type 0 for the paged list, type 1 for the
                    // recommended pager.
                    getsCompanyList(0, industryId, nowPage = 0, pageSize,
                            productTypeList.get(produstPosition).getId(), 0);
                    getsCompanyList(0, industryId, nowPage = 0, pageSize,
                            productTypeList.get(produstPosition).getId(), 1);
                    break;
                // 普通分页公司列表
                case ENDWHAT:
                    // Appends to what is already shown; every reload path clears the list before
                    // asking for offset 0, so a first page is never doubled.
                    if (msg.obj != null) {
                        commonCompanyList.addAll((List<BackCompanyList>) msg.obj);
                    }
                    companyAdapter.notifyDataSetChanged();
                    commonListView.onHeadRefreshComplete();
                    commonListView.onFooterRefreshComplete();
                    // This case also calls footerEnd, which the REFRESH_UI case does not.
                    commonListView.footerEnd();
                    break;
                // 所有列表信息全部加载完毕
                case REFRESH_UI:
                    if (msg.obj != null) {
                        commonCompanyList.addAll((List<BackCompanyList>) msg.obj);
                    }
                    companyAdapter.notifyDataSetChanged();
                    commonListView.onHeadRefreshComplete();
                    commonListView.onFooterRefreshComplete();
                    break;
                // Sent after a city is picked. Only the paged list is reloaded, now with
                // addressId; the recommended pager is not requested again.
                case ANEW_GETDATA:
                    // With no product type yet there is no list to reload for the new city.
                    if (productTypeList.size() == 0) {
                        break;
                    }
                    commonListView.initFooter();
                    commonCompanyList.clear();
                    // Hands the pager header to the adapter again, as every reload path does after
                    // clearing the list.
                    companyAdapter.addView(recommendPagerView);
                    getsCompanyList(addressId, industryId, nowPage = 0, pageSize,
                            productTypeList.get(produstPosition).getId(), 0);
                    break;

            }
        }
    };

    /** 列表的监听器 */
    public DownLoadListener.OnDownLoadListener recommendCompanylistener = new DownLoadListener.OnDownLoadListener() {

        @Override
        public void result(String result, int idType) {
            // "".equals(null) is false, so a null result also reaches the failure branch.
            if (!"".equals(result) && result != null) {
                Log.i(TAG, result);
                if (recommendCompanyList != null && recommendCompanyList.size() > 0) {
                    recommendCompanyList.clear();
                }
                Map<String, Object> map = new QDJsonUtil<BackCompanyList>().jsonToBean(result,
                        BackCompanyList.class);
                // The old list is replaced, not refilled, by the "content" entry of the parsed
                // reply; that entry may be null.
                recommendCompanyList = (List<BackCompanyList>) map.get("content");
                if (recommendCompanyList != null && recommendCompanyList.size() > 0) {
                    // The list travels in the message, so addHotPageView builds the pager images
                    // on the handler's thread.
                    Message msg = Message.obtain();
                    msg.what = HOTWHAT;
                    msg.obj = recommendCompanyList;
                    companyHandle.sendMessage(msg);
                } else {
                    // Gives this thread a looper so the dialog can be closed and the toast shown
                    // here. quit() is called before loop(), so loop() returns at once and the
                    // callback ends.
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("热点公司空数据");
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
     * 公司的监听器
     */
    public DownLoadListener.OnDownLoadListener commonCompanylistener = new DownLoadListener.OnDownLoadListener() {

        @Override
        public void result(String result, int idType) {
            if (!"".equals(result) && result != null) {
                Map<String, Object> map = new QDJsonUtil<BackCompanyList>().jsonToBean(result,
                        BackCompanyList.class);
                List<BackCompanyList> backCompanyList = (List<BackCompanyList>) map.get("content");
                // A message is sent even when the page is empty, so the head and footer refresh
                // states are always closed. The page goes with it: the handler appends it on the
                // main thread, where the list reads it.
                Message msg = Message.obtain();
                msg.obj = backCompanyList;
                // The value must be an Integer equal to 1 to select REFRESH_UI. Any other value,
                // including a missing key, selects ENDWHAT.
                if (Integer.valueOf(1).equals(map.get("isLast"))) {
                    msg.what = REFRESH_UI;
                } else {
                    msg.what = ENDWHAT;
                }

                companyHandle.sendMessage(msg);

            } else {
                // Same looper sequence as in recommendCompanylistener: prepare, close the dialog,
                // toast, quit, then loop() returns immediately.
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
                // no page came: the handler ends the head's and footer's refresh
                companyHandle.sendEmptyMessage(REFRESH_UI);
            }

        }

    };

    /** 商品类型的监听器 */
    public DownLoadListener.OnDownLoadListener industryTypelistener = new DownLoadListener.OnDownLoadListener() {

        @Override
        public void result(String result, int idType) {
            if (!"".equals(result) && result != null) {
                Map<String, Object> map = new QDJsonUtil<BackProductTypeListByIndustryByParcelable>()
                        .jsonToBean(result, BackProductTypeListByIndustryByParcelable.class);
                // The parsed "content" list, in the order the server sent it. It may be null when
                // the reply has no list.
                List<BackProductTypeListByIndustryByParcelable> _productTypeList = (List<BackProductTypeListByIndustryByParcelable>) map
                        .get("content");
                // 将数据按序号存到SparseArray里去

                int _i = 0;
                // A fresh array is used and filled with keys 0 to n-1 in server order, so
                // produstPosition picks a type by its place in the list. A reply without a list
                // leaves it empty.
                productTypeList = new SparseArray<BackProductTypeListByIndustryByParcelable>();
                if (_productTypeList != null) {
                    for (BackProductTypeListByIndustryByParcelable backProductTypeListByIndustryByParcelable : _productTypeList) {
                        productTypeList.append(_i, backProductTypeListByIndustryByParcelable);
                        _i++;
                    }
                }

                if (productTypeList != null && productTypeList.size() > 0) {
                    // Stored under the same name that getsIndustryTypeList reads, so the next
                    // visit to this industry skips the type request and uses these types.
                    QDSerializableUtil.writeObject(PRDOUCTDATA + "_" + industryId, productTypeList);
                    Message msg = Message.obtain();
                    msg.what = PRODUCTTYPEWHAT;
                    companyHandle.sendMessage(msg);
                } else {
                    // No type came back. A REFRESH_UI with no page still closes the list's head
                    // and footer refresh states before the toast is shown.
                    Message msg = Message.obtain();
                    msg.what = REFRESH_UI;
                    companyHandle.sendMessage(msg);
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

    /** 点击事件 */
    private View.OnClickListener titleNameViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Reuses the launching intent's extras, so industryId and industryName go along with
            // the type array and current position. These extras exist, because getparams has
            // already read from them.
            Bundle bundle = getIntent().getExtras();
            bundle.putSparseParcelableArray("PRODUCTTYPELIST", productTypeList);
            bundle.putInt("PRODUSTPOSITION", produstPosition);
            intent.putExtras(bundle);
            intent.setClass(IndustryActivity.this, IndustryTypeActivity.class);
            // The picker is expected to answer with resultCode 100 and a "PRODUSTPOSITION" extra,
            // which onActivityResult applies through update().
            startActivityForResult(intent, SELECT_PRODUCT_TYPE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. findView must run first, because every later step touches its views.
        // getparams must come before initTitleView, which shows industryName, and before
        // getsIndustryTypeList, whose cache name uses industryId. commonInitListView creates
        // companyAdapter, which the handlers and refresh listeners use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);

        findView();
        getparams();
        initTitleView();
        commonInitListView();
        commonCompanyEvent();
        getsIndustryTypeList();

    }

    /*******************************************************************************
     * Recommend Views start
     ******************************************************************************/
    private void showRecommendListView() {
        // A new MainHotAdapter is built each time a recommended list arrives, over
        // recommendImageList, which addHotPageView has just refilled.
        if (recommendCompanyList != null && recommendCompanyList.size() > 0) {
            recommendAdapter = new MainHotAdapter(recommendPagerView, recommendImageList);
            // 设置热点的适配器
            recommendPagerView.viewPager.setAdapter(recommendAdapter);
        }
    }

    /*******************************************************************************
     * Recommend Views end
     ******************************************************************************/

    /**
     * 这个方法用来获取调用该类传过来的参数
     */
    private void getparams() {
        // The intent must carry extras, because getExtras() is used directly. getInt yields 0 when
        // "industryId" is absent.
        Intent intent = getIntent();
        industryId = intent.getExtras().getInt("industryId");
        industryName = intent.getExtras().getString("industryName");
    }

    /**
     * 通过接口参数为请求条件,从服务器取出推荐和分页列表
     * 
     * @param address
     * @param industyTypeId
     * @param start
     * @param offset
     * @param productTypeId
     * @param type
     */
    private void getsCompanyList(int address, int industyTypeId, int start, int offset,
            int productTypeId, int type) {
        // start is an item offset and offset is a count. For example, the second footer load sends
        // start=10, offset=10.
        ParamsCompanyList companyParams = new ParamsCompanyList();
        companyParams.setAddressId(address);
        companyParams.setIndustryTypeId(industyTypeId);
        companyParams.setStart(start);
        companyParams.setOffset(offset);
        companyParams.setProductTypeId(productTypeId);
        companyParams.setType(type);
        // type picks the listener that gets the reply: 0 for the paged list, 1 for the recommended
        // pager. Any other value sends nothing.
        if (type == 0) {
            requestInterface(
                    "company/getCompanyList",
                    commonCompanylistener,
                    HttpParams.beansToParams("companyParams", companyParams));
        } else if (type == 1) {
            requestInterface(
                    "company/getCompanyList",
                    recommendCompanylistener,
                    HttpParams.beansToParams("companyParams", companyParams));
        }

    }

    /**
     * 将从服务器端取出第一张商品列表，并将推荐和列表初始化
     * 从序列化中取出对象，如果为空走服务器端。否则走本地文件
     */
    @SuppressWarnings("unchecked")
    private void getsIndustryTypeList() {
        // A null result is taken to mean there is no cache for this industry yet.
        productTypeList = (SparseArray<BackProductTypeListByIndustryByParcelable>) QDSerializableUtil
                .readObject(PRDOUCTDATA + "_" + industryId);
        if (productTypeList == null) {
            // Empty until the reply fills it, so the list's refreshes and the type picker find no
            // type rather than null.
            productTypeList = new SparseArray<BackProductTypeListByIndustryByParcelable>();
            ParamsProductTypeListByIndustry listByIndustry = new ParamsProductTypeListByIndustry();
            listByIndustry.setId(industryId);
            requestInterface(
                    "company/getProductTypeListByIndustry",
                    industryTypelistener,
                    HttpParams.beansToParams("productTypeParams",
                            listByIndustry));
        } else {
            // Cached types are used as they are, with no server request for them. This mirrors the
            // PRODUCTTYPEWHAT case but runs directly in onCreate.
            titleNameView.setText(industryName + "-" + productTypeList.get(produstPosition).getName());
            getsCompanyList(0, industryId, nowPage = 0, pageSize, productTypeList
                    .get(produstPosition).getId(), 0);
            getsCompanyList(0, industryId, nowPage = 0, pageSize, productTypeList
                    .get(produstPosition).getId(), 1);
        }
    }

    @Override
    protected Boolean isShowBottomTabar() {
        return false;
    }

    /**
     * 初始化标题的相关参数
     */
    private void initTitleView() {

        // Back simply finishes the activity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityFlag=true is passed to the district picker. A city choice comes back as
                // resultCode 1 with "cityName" and "cityId".
                Intent intent = new Intent(IndustryActivity.this, DistrictListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("cityFlag", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_CITY);
                overridePendingTransition(R.anim.buttom_to_top, R.anim.top_to_buttom);
            }
        });
        // Only the industry name is shown until a product type is known.
        titleNameView.setText(industryName);
    }

    /**
     * 城市或商品类型选择后的回值事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode + " data" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode decides the branch; requestCode is logged but not checked.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == 1) {
                // Android calls onActivityResult before onResume when this activity returns, so
                // onResume shows the new cityName straight away.
                cityName = data.getExtras().getString("cityName");
                addressId = data.getExtras().getInt("cityId");
                // 按新城市重新加载公司列表
                Message msg = Message.obtain();
                msg.what = ANEW_GETDATA;
                companyHandle.sendMessage(msg);
            } else if (resultCode == 100) {
                // A missing extra falls back to the first type, position 0.
                produstPosition = data.getIntExtra("PRODUSTPOSITION", 0);
                update();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume...");
        addressView.setText(cityName);
    }

    private void findView() {
        // 初始化标题的相关信息
        btnBack = (Button) findViewById(R.id.btn_left);
        selectAddressView = (LinearLayout) findViewById(R.id.line_layout);
        addressView = (TextView) findViewById(R.id.text_right);
        titleNameView = (TextView) findViewById(R.id.tv_title);
        titleNameView.setOnClickListener(titleNameViewClickListener);

        // 初始化热点列表的相关参数
        recommendPagerView = new QDViewPager(context);
        // The pager is built in code rather than taken from the layout. It gets AbsListView params
        // because it is placed inside the company list: wrap-content width and 360 px height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 360);
        recommendPagerView.setLayoutParams(lp);

        // 初始化普通列表的相关参数
        commonListView = (QDFullListView) findViewById(R.id.lv_product_types_list);

    }

    /**
     * 商品类型事件
     */
    private void productTypeListEvent() {

        // 商品表单的点击事件
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                update();
            }
        });
    }

    /**
     * 清空公司列表，按当前选中的商品类型重新加载并更新标题
     */
    private void update() {
        // Same steps as a head refresh (reset footer, clear, re-add pager, load offset 0 with the
        // current city), plus a title update for the new type.
        commonListView.initFooter();
        commonCompanyList.clear();
        companyAdapter.addView(recommendPagerView);
        getsCompanyList(addressId, industryId, nowPage = 0, pageSize, productTypeList.get(
                produstPosition).getId(), 0);
        titleNameView.setText(industryName + "-" + productTypeList.get(produstPosition).getName());
    }

    /** 加载热点的图片 */
    public void addHotPageView(final List<BackCompanyList> recommendCompanyList, List<View> views) {
        // Cleared first, so a second recommended reply replaces the images instead of adding to
        // them.
        views.clear();
        for (final BackCompanyList recommend : recommendCompanyList) {
            QDImageView hotImageView = new QDImageView(this);
            // 设置背景
            hotImageView.setBackgroundImage(recommend.getImg());
            hotImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("COMPANY", recommend);
                    bundle.putString("companyImg", recommend.getImg());
                    bundle.putString("companyName", recommend.getName());
                    bundle.putString("phone", recommend.getPhone());

                    String title = "";
                    // Title fallback: simple name, then English simple name, then full name. Only
                    // an empty string falls through, so a null simple name becomes the title. For
                    // example, "" and "ABC" give "ABC".
                    if (!"".equals(recommend.getSimpleName())) {
                        title = recommend.getSimpleName();
                    } else if (!"".equals(recommend.getEnSimpleName())) {
                        title = recommend.getEnSimpleName();
                    } else {
                        title = recommend.getName();
                    }
                    bundle.putString("title", title);

                    Intent intent = new Intent(IndustryActivity.this, IndustryTabGroup.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            views.add(hotImageView);
        }
    }

    /** 事件处理 */
    private void commonCompanyEvent() {
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row also fires item clicks and is skipped here.
                if (commonListView.getFootView() == view) { // 点击底部加载项时不处理
                    return;
                }
                if (commonCompanyList != null && commonCompanyList.size() > 0) {

                    // Row position p maps to company p-1, so position 1 opens the first company.
                    BackCompanyList recommend = commonCompanyList.get(position - 1);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("COMPANY", recommend);
                    bundle.putString("companyImg", recommend.getImg());
                    bundle.putString("companyName", recommend.getName());
                    bundle.putString("phone", recommend.getPhone());

                    String title = "";
                    if (!"".equals(recommend.getSimpleName())) {
                        title = recommend.getSimpleName();
                    } else if (!"".equals(recommend.getEnSimpleName())) {
                        title = recommend.getEnSimpleName();
                    } else {
                        title = recommend.getName();
                    }
                    bundle.putString("title", title);

                    Intent intent = new Intent(IndustryActivity.this, IndustryTabGroup.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 普通列表的初始化
     */
    private void commonInitListView() {

        // The handler changes commonCompanyList and then notifies this adapter, so rows follow the
        // list's contents.
        commonListView.setOnHeadRefreshListener(commonListener);
        commonListView.setOnFooterRefreshListener(footerRefreshListener);
        companyAdapter = new IndustryAdapter(this, commonCompanyList);
        // 将热点图添加到列表布局中
        companyAdapter.addView(recommendPagerView);
        commonListView.setAdapter(companyAdapter);
    }

    private QDFullListView.OnHeadRefreshListener commonListener = new QDFullListView.OnHeadRefreshListener() {
        @Override
        public void OnRefreshListener() {
            // No product type yet (its request still on its way or failed): nothing to reload.
            if (productTypeList.size() == 0) {
                commonListView.onHeadRefreshComplete();
                return;
            }
            // Restarts from offset 0 with the current city and type.
            commonListView.initFooter();
            commonCompanyList.clear();
            companyAdapter.addView(recommendPagerView);
            getsCompanyList(addressId, industryId, nowPage = 0, pageSize, productTypeList.get(
                    produstPosition).getId(), 0);
        }
    };

    private QDFullListView.OnFooterRefreshListener footerRefreshListener = new QDFullListView.OnFooterRefreshListener() {
        @Override
        public void OnRefreshListener() {
            if (productTypeList.size() == 0) {
                commonListView.onFooterRefreshComplete();
                return;
            }
            // Advances the offset before sending: 0 → 10 → 20 with pageSize 10. Any reload resets
            // it to 0.
            getsCompanyList(addressId, industryId, nowPage += pageSize, pageSize, productTypeList
                    .get(produstPosition).getId(), 0);
        }
    };

    @Override
    protected void onStart() {
        // A new handler is made on each start; it only moves the pager to the currentItem that
        // ScrollTask has just computed.
        recommendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                recommendPagerView.viewPager.setCurrentItem(currentItem);
            }
        };

        // 开始启动线程
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔4秒钟执行一次
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
        // A fresh executor is needed on each start, because onStop shuts the previous one down and
        // a shut-down executor accepts no new tasks. The first tick comes after 1 s.
        super.onStart();
    }

    // 当Activity不可见的时候停止切换
    @Override
    protected void onStop() {
        // 停止轮播
        scheduledExecutorService.shutdown();
        // After shutdown no further ticks are scheduled, so no moves are posted while the activity
        // is hidden.
        super.onStop();
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Locks on the pager while currentItem is advanced.
            synchronized (recommendPagerView) {
                // 热点图尚未加载时跳过，避免除零异常终止定时任务
                int size = recommendImageList.size();
                if (size > 0) {
                    // Wraps around the image count. With 3 images the sequence is 0→1→2→0.
                    currentItem = (currentItem + 1) % size;
                    // The message carries nothing; the handler reads currentItem itself.
                    recommendHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }
}
