/*
 * Lets the user pick a brand for a product type and returns it to the caller. onCreate binds the
 * list, reads the product type id from the launching intent and requests that type's brands. When
 * the reply carries content, the download listener posts message 0 to brandHandler. On the main
 * thread the handler groups brands by the upper-cased first letter of their spelling into a sorted
 * map, flattens it into brandBeanList with a header row before each group, refreshes the adapter
 * and hands the letters to the quick-navigation bar. Tapping a letter scrolls to its header;
 * tapping a row sends that row's name and id back with result code 101 and closes the screen.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDBaseListView;
import cn.zallelio.qdmshow.android.view.QDGroupAdpterByList3;
import cn.zallelio.qdmshow.android.view.QDQuickContactBar;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BeanPinPai;
import cn.zallelio.qdmshow.beans.ProductTypeIdBeans;
import cn.zallelio.qdmshow.beans.ProductTypeIdResult;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.ExtractCharacter;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 行业品牌选择
 * 
 */
public class BrandNameActivity extends QDNetWorkActivity implements QDQuickContactBar.QuickContactBarNaviListener {

    protected static final String TAG = "DistrictListActivity";
    private static final Integer RESULTCODE = 1;
    /**
     * Section letters in the same sorted order as the header rows in brandBeanList; groupData
     * fills it and listFind hands it to the quick bar as an array.
     */
    private List<String> letters = new ArrayList<String>();
    private QDQuickContactBar quickcontactbar;
    private QDBaseListView listView;
    private QDGroupAdpterByList3 groupAdpterByList;
    /**
     * initView builds the adapter over this same list object, so rows that groupData appends show
     * up after notifyDataSetChanged; click and navigation positions index this list.
     */
    private List<BeanPinPai> brandBeanList = new ArrayList<BeanPinPai>();// 竖向列表展示数据
    /**
     * TreeMap keeps keys in natural String order, so groups come out A before B whatever order the
     * brands arrive in.
     */
    private Map<String, List<BeanPinPai>> normalBrandBeanMap = new TreeMap<String, List<BeanPinPai>>();// 收拾归档数据
    private List<ProductTypeIdResult> productTypeList = new ArrayList<ProductTypeIdResult>();
    /**
     * Product type id from the intent; 1 when the bundle lacks the key.
     */
    private int id = 1;

    public DownLoadListener.OnDownLoadListener brandListlistener = new DownLoadListener.OnDownLoadListener() {

        @Override
        public void result(String result, int idType) {
            // A null result also passes the equals check but fails result != null, so it lands in
            // the network-failure branch.
            if (!("".equals(result)) && result != null) {
                QDJsonUtil<ProductTypeIdResult> qdju = new QDJsonUtil<>();
                Map<String, Object> brandMap = qdju.jsonToBean(result, ProductTypeIdResult.class);
                // The parsed content list replaces productTypeList, which groupData later reads on
                // the main thread.
                productTypeList = (List<ProductTypeIdResult>) brandMap.get("content");
                if (productTypeList != null) {
                    // Grouping and adapter updates go to brandHandler, which is created with the
                    // activity, so they run on the main thread. what 0 matches its only case.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    brandHandler.sendMessage(msg);
                } else {
                    // Toast needs a Looper on the calling thread. The looper is quit first, so
                    // Looper.loop() returns at once.
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("空数据");
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            } else {
                // Null or empty reply uses the same one-off Looper pattern as above, with a
                // network-failure toast.
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        getpatre();
    }

    public void getpatre() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry an extras bundle; the default only covers a bundle
        // without the id key.
        id = extras.getInt("id", 1);
		BrandListByProductTypeId(id);
	}

	/**
	 * 按产品类型请求品牌列表
	 */
	private void BrandListByProductTypeId(int iid) {
		ProductTypeIdBeans listByIndustry = new ProductTypeIdBeans();
        listByIndustry.setProductTypeId(iid);		
        // The bean is sent under the name brandParams, and the reply arrives on brandListlistener.
        requestInterface("company/getBrandListByProductTypeId", brandListlistener, HttpParams.beansToParams("brandParams",
				listByIndustry));
	}

    @Override
    protected void initView() {
        super.initView();
        listView = (QDBaseListView) findViewById(R.id.contacts_list_view);
        groupAdpterByList = new QDGroupAdpterByList3(this, brandBeanList);
        listView.setAdapter(groupAdpterByList);
        listView.setOnItemClickListener(itemClickListener);
        tvTitle.setText("品牌列表");
        bLeft.setVisibility(View.VISIBLE);
        bRight.setVisibility(View.GONE);
        getIntent();
    }

    /**
     * Orders strings by the default-locale Collator's collation keys, fetching a Collator instance
     * on each compare.
     */
    private Comparator<String> comparator = new Comparator<String>() {
		@Override
        public int compare(String str1, String str2) {
            CollationKey c1 = Collator.getInstance().getCollationKey(str1);
            CollationKey c2 = Collator.getInstance().getCollationKey(str2);
            return c1.compareTo(c2);
        }
    };

    private void groupData() {
        for (ProductTypeIdResult bt : productTypeList) {
            // Names that are blank after trimming are skipped, so getInitial is never called on a
            // whitespace-only name.
            if (bt.getName().trim().length() > 0) {
                String initial = getInitial(bt.getName());
                // The first brand with a new initial creates its group list; later ones append,
                // which keeps arrival order within a group.
                if (normalBrandBeanMap.get(initial) == null) {
                    normalBrandBeanMap.put(initial, new ArrayList<BeanPinPai>());
                }
                normalBrandBeanMap.get(initial).add(new BeanPinPai(bt.getId(), bt.getName(), bt.getEnName(), false));
            }
        }
        Iterator<Map.Entry<String, List<BeanPinPai>>> iterator = normalBrandBeanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<BeanPinPai>> entry = iterator.next();
            // Example: brands with initials B, A, B give letters [A, B] and rows [A header, A
            // brand, B header, B brand, B brand].
            letters.add(entry.getKey());
            brandBeanList.add(new BeanPinPai(entry.getKey(), true));
            brandBeanList.addAll(entry.getValue());
        }
    }

    /**
     * Upper-cases only the first character of ExtractCharacter's spelling of the name;
     * substring(0, 1) needs that spelling to be non-empty.
     */
    private String getInitial(String str) {
        String pinYin = ExtractCharacter.converterToSpell(str);
        return pinYin.substring(0, 1).toUpperCase();
    }

    private void listFind() {
        // Must run after groupData, because the adapter reads brandBeanList directly.
        groupAdpterByList.notifyDataSetChanged();
        quickcontactbar = (QDQuickContactBar) findViewById(R.id.qcb_quickcontactbar);
        quickcontactbar.setQuickNaviListener(this);
        // The quick bar is set up only once data has arrived, and its letters follow the same
        // order as the headers.
        quickcontactbar.setData(letters.toArray(new String[letters.size()]));
    }

    /**
     * Linear scan for the first row whose content equals the letter. Header rows sit before their
     * group, so the header is found first. Returns 0, the top of the list, when nothing matches.
     */
    public int getListTag(String str) {
        int tag = 0;
        for (int i = 0; i < brandBeanList.size(); i++) {
            if (str.equals(brandBeanList.get(i).getContent())) {
                tag = i;
                break;
            }
        }
        return tag;
    }

    @Override
    public void naviToLetter(String letter) {
        listView.setSelection(getListTag(letter));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes brandBeanList directly, so header rows can be clicked too and
            // return their letter as the name.
            BeanPinPai bean = brandBeanList.get(position);
            ProductTypeIdResult bknew = new ProductTypeIdResult();
            bknew.setName(bean.getContent());
            bknew.setId(bean.getId());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ProductTypeIdResult", bknew);
            intent.putExtras(bundle);
            // The caller receives the bean under the key ProductTypeIdResult with result code 101.
            BrandNameActivity.this.setResult(101, intent);
            BrandNameActivity.this.finish();
		}
	};
	
	private Handler brandHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Order matters: grouping fills the rows and letters that listFind then publishes.
				groupData();
				listFind();
				break;
			}
		}
	};
	
	  // 父类的底部导航不显示
    @Override
    protected Boolean isShowBottomTabar() {
    	return false;
	}

}
