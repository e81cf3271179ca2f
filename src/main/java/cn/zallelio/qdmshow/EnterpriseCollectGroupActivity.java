/*
 * Sets up a titled screen with three tabs, each of which starts its own activity inside the
 * TabHost. The inflater must be set before the tab specs are built, because getIndicatorView uses
 * it for each tab label. mTabHost must also be fetched first, since each spec builder calls
 * newTabSpec on it.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDTabNetWorkActivity;

/**
 * 企业收藏页面
 */
public class EnterpriseCollectGroupActivity extends QDTabNetWorkActivity {

    private TabHost mTabHost;
    private LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_collect_group);
        inflater = LayoutInflater.from(this);
        initView();// 初始化界面
        initTitleLayout();
        mTabHost = getTabHost();
        mTabHost.addTab(getTabOriginalService());
        mTabHost.addTab(getTabAuthorizationMaintain());
        mTabHost.addTab(getTabThreeMaintain());
    }

    private void initTitleLayout() {
        tvTitle.setText(R.string.company_collect);
        bLeft.setVisibility(View.VISIBLE);
        bRight.setVisibility(View.GONE);
    }

    private TabHost.TabSpec getTabOriginalService() {
        // The tab's tag and its indicator text are the same string.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("原厂服务");
        Intent intent = new Intent(this, OriginalServiceActivity.class);
        tabSpec.setContent(intent);
        tabSpec.setIndicator(getIndicatorView("原厂服务"));
        return tabSpec;
    }
    private TabHost.TabSpec getTabAuthorizationMaintain() {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("授权维修");
        Intent intent = new Intent(this, AuthorizeMaintainActivity.class);
        tabSpec.setContent(intent);
        tabSpec.setIndicator(getIndicatorView("授权维修"));
        return tabSpec;
    }
    private TabHost.TabSpec getTabThreeMaintain() {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("第三方维修");
        Intent intent = new Intent(this, ThreeMaintainCollActivity.class);
        tabSpec.setContent(intent);
        tabSpec.setIndicator(getIndicatorView("第三方维修"));
        return tabSpec;
    }
    @Override
    protected Boolean isShowBottomTabar() {
        return false;
    }


    private View getIndicatorView(String text) {
        // Inflating with a null root means the layout_* attributes on the root of tab_textview are
        // not applied.
        View view = inflater.inflate(R.layout.tab_textview, null);
        TextView tvtitle = (TextView) view.findViewById(R.id.tvTitle);
        tvtitle.setText(text);
        return view;
    }

}
