/*
 * Builds a sectioned city picker with a letter index bar and returns the tapped city to the
 * caller. getsAddressList first reads a stored list from QDSerializableUtil under CITYDATA. Only
 * when nothing is stored does it call the address endpoint; that listener stores a non-empty
 * result and posts message 0 to addressHandler. Both paths end in groupData, which turns the flat
 * address list into section titles and rows in cityBeanList plus matching labels in letters, and
 * then listFind, which refreshes the adapter and gives the labels to the quick bar. Tapping a row
 * with a non-negative id returns its name and id with result code 1.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDBaseListView;
import cn.zallelio.qdmshow.android.view.QDGroupAdpterByList2;
import cn.zallelio.qdmshow.android.view.QDQuickContactBar;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackAddressList;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.ExtractCharacter;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 城市地区列表。
 */
public class DistrictListActivity extends QDNetWorkActivity implements
        QDQuickContactBar.QuickContactBarNaviListener {
    public static final String CITYFLAG = "cityFlag";
    public static final String ISSHOWGPS = "isShowGps";
    protected static final String TAG = "DistrictListActivity";
    /**
     * This is the result code the caller sees when a city is picked.
     */
    private static final Integer RESULTCODE = 1;
    /**
     * This is the storage key for the address list, so a stored list replaces the network request
     * on later opens.
     */
    private static final String CITYDATA = "DistrictListActivity0001";

    private QDBaseListView listView;

    private List<String> letters = new ArrayList<String>();// 字母集

    /**
     * A single flat list mixes title beans (true) and row beans (false). The adapter, the click
     * handler and both lookup methods all index it by position.
     */
    private List<QDGroupAdpterByList2.Bean> cityBeanList = new ArrayList<QDGroupAdpterByList2.Bean>();
    /**
     * A TreeMap iterates its initials in natural String order, so the letter sections come out as
     * A, B, C and so on.
     */
    private Map<String, List<QDGroupAdpterByList2.Bean>> normalCityBeanMap = new TreeMap<String, List<QDGroupAdpterByList2.Bean>>();

    private boolean cityFlag = false;// 是否是城市列表，false 表示地区列表，true 地区列表+全国
    private boolean isShowGps = true;

    private QDGroupAdpterByList2 groupAdpterByList;

    private QDQuickContactBar quickcontactbar;
    private List<BackAddressList> commonAddressList = new ArrayList<BackAddressList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        getsAddressList();
    }



    @Override
    protected void initView() {
        super.initView();
        listView = (QDBaseListView) findViewById(R.id.contacts_list_view);
        // The adapter receives cityBeanList itself. groupData later adds to that same list, and
        // listFind calls notifyDataSetChanged.
        groupAdpterByList = new QDGroupAdpterByList2(this, cityBeanList);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(groupAdpterByList);
        tvTitle.setText(R.string.city_list);
        bLeft.setVisibility(View.VISIBLE);
        bRight.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Extras are optional. Without them the list has no 全国 (nationwide) section and the GPS
        // section is shown.
        if (intent.getExtras() != null) {
            cityFlag = intent.getExtras().getBoolean(CITYFLAG, false);
            isShowGps = intent.getExtras().getBoolean(ISSHOWGPS, true);// 定位显示
        }
    }

    /**
     * Appends to cityBeanList, letters and normalCityBeanMap without clearing them, so it must run
     * only once per screen. With cityFlag and GPS both on, the order is: GPS定位 title, current
     * city, 全国 title, 全国 row (id 0), 热门 (popular) title, popular cities, then one title plus rows
     * for each initial. letters becomes 定位, 全国, 热门, A, B and so on.
     */
    private void groupData() {
        if (cityFlag) {
            // 增加全国选项 cityBeanList
            cityBeanList
                    .add(groupAdpterByList.new Bean("全国", true));// 第一个标题，全国
            cityBeanList
                    .add(groupAdpterByList.new Bean("全国", false).setId(0));// 第二个字段，全国
            letters.add("全国");
        }
        cityBeanList.add(groupAdpterByList.new Bean("热门", true));// 热门标题
        letters.add("热门");
        for (BackAddressList bt : commonAddressList) {
            // Type 1 marks a popular city, which goes straight under the 热门 title. Every other
            // city is grouped by the initial of its spelling.
            if (bt.getType().equals(1)) {
                cityBeanList
                        .add(groupAdpterByList.new Bean(bt.getName(), false).setId(bt.getId()));// 热门城市
            } else {
                // 普通城市按普通拼音生成
                String initial = getInitial(bt.getName());
                // The bucket for an initial is created the first time a city with that initial
                // appears.
                if (normalCityBeanMap.get(initial) == null) {
                    normalCityBeanMap.put(initial,
                            new ArrayList<QDGroupAdpterByList2.Bean>());
                }
                normalCityBeanMap.get(initial).add(
                        groupAdpterByList.new Bean(bt.getName(), false).setId(bt.getId()));
            }
        }
        Iterator<Map.Entry<String, List<QDGroupAdpterByList2.Bean>>> it = normalCityBeanMap
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<QDGroupAdpterByList2.Bean>> entry = it.next();
            letters.add(entry.getKey());
            cityBeanList.add(groupAdpterByList.new Bean(entry.getKey(), true));
            cityBeanList.addAll(entry.getValue());
        }
        // The GPS rows are inserted at index 0 after everything else is built. The title is
        // inserted last so it ends up above the city row.
        if(isShowGps){
        	// 增加当前城市
        	if(null!=QDBaiduLocationBean.getAddressInfo()&&QDBaiduLocationBean.getAddressInfo().getCity()!=null){
        		// getCityId searches the rows already built, so the located city takes the id of
        		// the first matching row. When nothing matches it gets -1, and the click handler
        		// then rejects it.
        		cityBeanList.add(
                        0,
                        groupAdpterByList.new Bean(QDBaiduLocationBean
                                .getAddressInfo().getCity(), false).setId(getCityId(QDBaiduLocationBean
                                        .getAddressInfo().getCity())));
        	}else{
        		// This placeholder row is built without setId, unlike the other rows.
        		cityBeanList.add(0,
                        groupAdpterByList.new Bean("暂无GPS定位信息", false));
        	}
        	cityBeanList.add(
                    0,
                    groupAdpterByList.new Bean("GPS定位", true));

        	// No row has the content "定位", so getListTag returns 0 for it. That still scrolls to
        	// the GPS title at the top.
        	letters.add(0, "定位");
        }

    }

    /**
     * description: 通过城市名获取拼音首字母
     */
    private String getInitial(String str) {
        // The first character of the spelling is upper-cased, so a spelling of "abc" is filed
        // under "A".
        String strPY = ExtractCharacter.converterToSpell(str);
        return strPY.substring(0, 1).toUpperCase();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            QDGroupAdpterByList2.Bean bean = cityBeanList.get(position);
            // Title beans and rows whose id is -1 are rejected with the toast 未知的城市 (unknown
            // city). The 全国 row with id 0 is accepted.
            if(bean.getId() != null && bean.getId()>=0){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("cityName", bean.getContent());
                bundle.putInt("cityId", bean.getId());
                intent.putExtras(bundle);
                setResult(RESULTCODE, intent);
                finish();
            } else {
                QDToast.showToast("未知的城市");
            }

        }
    };

    private void listFind() {
        groupAdpterByList.notifyDataSetChanged();

        // letters is converted to an array in display order, so the bar entries follow the section
        // order built by groupData.
        quickcontactbar = (QDQuickContactBar) this
                .findViewById(R.id.qcb_quickcontactbar);
        quickcontactbar.setQuickNaviListener(this);
        quickcontactbar.setData(letters.toArray(new String[letters.size()]));
    }

    /**
     * Matches in both directions by substring on non-title rows, and the first hit wins. For
     * example, a located name 深圳市 contains the row 深圳 and gets its id.
     */
    public int getCityId(String name) {// 通过城市名匹配城市 ID
        int i;
        for (i = 0; i < cityBeanList.size(); i++) {
            if (!cityBeanList.get(i).getTitle()) {
                if (name.indexOf(cityBeanList.get(i).getContent()) >= 0
                        || cityBeanList.get(i).getContent().indexOf(name) >= 0) {
                    Log.d(TAG, "定位城市的ID是："
                            + cityBeanList.get(i).getId()+" 序号是["+i+"]");
                    return cityBeanList.get(i).getId();
                }
            }
        }
        return -1;
    }
    /**
     * Uses exact equality on content, titles included, and returns the first position found. An
     * index letter such as "B" therefore lands on the "B" title; a label with no match returns 0.
     */
    public int getListTag(String name) {// 城市地址通过ListTag 定位
        int i;
        for (i = 0; i < cityBeanList.size(); i++) {
            if (name.equals(cityBeanList.get(i).getContent())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void naviToLetter(String letter) {// 导航到索引.

        listView.setSelection(getListTag(letter));
    }

    @Override
    protected Boolean isShowBottomTabar() {
        return false;
    }

    /**
     * description: 异步接口获取数据
     */
    private void getsAddressList() {
        // Returns null when nothing is stored under CITYDATA, which sends the request. Otherwise
        // the stored list is grouped immediately.
        commonAddressList = (List<BackAddressList>) QDSerializableUtil.readObject(CITYDATA);
        if(commonAddressList==null){
            requestInterface("company/getAddressList", addressListener);
        }else{
            groupData();
            listFind();
        }
    }

    public DownLoadListener.OnDownLoadListener addressListener = new DownLoadListener.OnDownLoadListener() {
        @Override
        public void result(String result, int idType) {
            if (!"".equals(result) && result != null) {
                QDJsonUtil<BackAddressList> sj = new QDJsonUtil<BackAddressList>();
                Map<String, Object> objMap = sj.jsonToBean(result,
                        BackAddressList.class);
                // May be null or empty. The message is posted anyway, and the handler skips a null
                // list.
                commonAddressList = (List<BackAddressList>) objMap
                        .get("content");
                // An empty or missing list is not cached, so the next open requests it again.
                if(commonAddressList != null && !commonAddressList.isEmpty()){
                    QDSerializableUtil.writeObject(CITYDATA, commonAddressList);
                }
                Message msg=Message.obtain();
                msg.what=0;
                addressHandler.sendMessage(msg);
            }else{
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }
        }
    };

    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                   // An empty list still builds the title rows: GPS, 全国 and 热门.
                   if (commonAddressList != null) {
                       groupData();
                       listFind();
                   }
                    break;

            }
        }
    };
    // 比较两个字符串的大小
    private Comparator<String> comparator = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {

            // Compares the strings using collation keys from the default-locale Collator.
            Collator clt = Collator.getInstance();
            CollationKey key1 = clt.getCollationKey(s1); // 将字符串转换成一系列的比特
            CollationKey key2 = clt.getCollationKey(s2);
            return key1.compareTo(key2);
        }
    };

}
