/*
 * Hosts a tab screen for one company. It reads a serialized BackCompanyList from the launching
 * Intent and copies its name, id and image into static fields of GlobalStaticMethod. It then
 * builds one tab per entry of mTabClassArray, and each tab's Intent carries the same extras as
 * this activity, so every child screen also receives the "COMPANY" bean. A RadioGroup drives
 * navigation: buttons 1 to 4 slide the ivHead marker under the tapped button and switch to the tab
 * with the matching tag, while button 0 starts MainActivity as a separate activity.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.zallelio.qdmshow.base.QDTabNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;

public class IndustryTabGroup extends QDTabNetWorkActivity {
	private static final String TAG = "IndustryTabGroup";
	private TabHost m_tabHost;
	private RadioGroup m_radioGroup;
	//移动动画
	private int lastLocation = 0;						//动画开始位置
	private int nowLocation = 0;						//现在位置
	/**
	 * Marker view that slides horizontally to sit under the selected radio button.
	 */
	private View ivHead;								//滑块View

	private BackCompanyList backCompanyList;			//含有商家名称、商家id、图片 类 通过Intent传进来
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// readIntentExtras must run before init, so the static company fields are filled before
		// any tab Intent is created from this activity's extras.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_tab_group);

		//获取Intent参数
		readIntentExtras();
		//初始化
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Only delegates to the superclass; nothing in this class depends on window focus.
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 获取Intent内的序列化bean 企业名、企业id 和 企业图片
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: the launching Intent must carry a BackCompanyList under "COMPANY", because
		// the following lines dereference it directly.
		backCompanyList = (BackCompanyList) bundle.getSerializable("COMPANY");

		// These static fields are process-wide state shared with other classes, so opening another
		// company overwrites them.
		cn.zallelio.qdmshow.util.GlobalStaticMethod.companySerName = backCompanyList
				.getName();
		cn.zallelio.qdmshow.util.GlobalStaticMethod.companySerId = backCompanyList
				.getId();
		cn.zallelio.qdmshow.util.GlobalStaticMethod.companyImg = backCompanyList.getImg();
		Log.d(TAG, "companyName="+cn.zallelio.qdmshow.util.GlobalStaticMethod.companySerName+
				"   companyServiceId="+cn.zallelio.qdmshow.util.GlobalStaticMethod.companySerId+
				"   location="+ cn.zallelio.qdmshow.util.GlobalStaticMethod.locations);
	}


	private void init() {
		ivHead = IndustryTabGroup.this.findViewById(R.id.iv_head);
		//获得TabHost
		m_tabHost = this.getTabHost();
		//用for循环为每个TabSpec添加内容和配置tab标签
		int length = mTabClassArray.length;
		// mTextviewArray must be at least as long as mTabClassArray, because index i picks both
		// the tab class and its tag. With five entries each, the tags run from "1" to "5".
		for (int i = 0; i < length; i++) {
			//实例化TabSpec并添加tab标签和tab对应的内容
			TabHost.TabSpec tabSpec = m_tabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(mTextviewArray[i]).setContent(getTabItemIntent(i));
			//把tabSpec装配进m_tabHost里面
			m_tabHost.addTab(tabSpec);
		}
		// Selects index 2 as the initial tab, which is the CompanyServerInfoActivity tab with tag
		// "3".
		m_tabHost.setCurrentTab(2);
		//初始化RadioButton和绑定监听器
		m_radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int[] location = new int[2];
				int[] lo2 = new int[2];
				switch (checkedId) {
				//当checkid为RadioButton0时，跳转到首页
				case R.id.RadioButton0:
					// Button 0 leaves the tab host: it starts MainActivity as a new activity
					// instead of showing tab "1", and the marker does not move.
					Intent intent_main = new Intent(IndustryTabGroup.this, MainActivity.class);
					IndustryTabGroup.this.startActivity(intent_main);
					break;
				case R.id.RadioButton1:
					IndustryTabGroup.this.findViewById(R.id.RadioButton1).getLocationOnScreen(location);
					ivHead.getLocationOnScreen(lo2);
					// Offset from the marker's laid-out position to the button's left edge. The
					// animation only changes drawing, so ivHead still reports its layout position.
					// With the button at x=270 and the marker at x=90 the target is 180, and a
					// later tap on a button at x=450 animates from 180 to 360.
					nowLocation = location[0] - lo2[0];
					TranslateAnimation translateAnimation = new TranslateAnimation(
							lastLocation,
							nowLocation, 0, 0);
					// Saved before the animation starts, so the next tap slides from where this
					// one ends.
					lastLocation = nowLocation;
					// Keeps the marker drawn at its end offset after the 900 ms slide instead of
					// snapping back to its layout position.
					translateAnimation.setFillAfter(true);
					translateAnimation.setInterpolator(IndustryTabGroup.this, android.R.interpolator.accelerate_decelerate);// 动画速度的设定慢-快-慢，类似抛物线
					translateAnimation.setDuration(900);
					IndustryTabGroup.this.ivHead.startAnimation(translateAnimation);
					// Tags are matched by index: RadioButton1 shows mTextviewArray[1], the tab "2"
					// holding AuthorizationMaintainActivity.
					m_tabHost.setCurrentTabByTag(mTextviewArray[1]);
					break;
				//当checkid为RadioButton2时，让RadioButton对应的面板显示
				case R.id.RadioButton2:
					IndustryTabGroup.this.findViewById(R.id.RadioButton2).getLocationOnScreen(location);
					ivHead.getLocationOnScreen(lo2);
					nowLocation = location[0] - lo2[0];
					TranslateAnimation translateAnimation_2 = new TranslateAnimation(
							lastLocation,
							nowLocation, 0, 0);
					lastLocation = nowLocation;
					translateAnimation_2.setFillAfter(true);
					translateAnimation_2.setInterpolator(IndustryTabGroup.this, android.R.interpolator.accelerate_decelerate);// 动画速度的设定慢-快-慢，类似抛物线
					translateAnimation_2.setDuration(900);
					IndustryTabGroup.this.ivHead.startAnimation(translateAnimation_2);
					// RadioButton2 shows tag "3", the CompanyServerInfoActivity tab.
					m_tabHost.setCurrentTabByTag(mTextviewArray[2]);
					break;
				//当checkid为RadioButton3时，让RadioButton对应的面板显示
				case R.id.RadioButton3:
					IndustryTabGroup.this.findViewById(R.id.RadioButton3).getLocationOnScreen(location);
					ivHead.getLocationOnScreen(lo2);
					nowLocation = location[0] - lo2[0];
					TranslateAnimation translateAnimation_3 = new TranslateAnimation(
							lastLocation,
							nowLocation, 0, 0);
					lastLocation = nowLocation;
					translateAnimation_3.setFillAfter(true);
					translateAnimation_3.setInterpolator(IndustryTabGroup.this, android.R.interpolator.accelerate_decelerate);// 动画速度的设定慢-快-慢，类似抛物线
					translateAnimation_3.setDuration(900);
					IndustryTabGroup.this.ivHead.startAnimation(translateAnimation_3);
					// RadioButton3 shows tag "4", the ThreeMaintainActivity tab.
					m_tabHost.setCurrentTabByTag(mTextviewArray[3]);
					break;
				//当checkid为RadioButton4时，让RadioButton对应的面板显示
				case R.id.RadioButton4:
					IndustryTabGroup.this.findViewById(R.id.RadioButton4).getLocationOnScreen(location);
					ivHead.getLocationOnScreen(lo2);
					nowLocation = location[0] - lo2[0];
					TranslateAnimation translateAnimation_4 = new TranslateAnimation(
							lastLocation,
							nowLocation, 0, 0);
					lastLocation = nowLocation;
					translateAnimation_4.setFillAfter(true);
					translateAnimation_4.setInterpolator(IndustryTabGroup.this, android.R.interpolator.accelerate_decelerate);// 动画速度的设定慢-快-慢，类似抛物线
					translateAnimation_4.setDuration(900);
					IndustryTabGroup.this.ivHead.startAnimation(translateAnimation_4);
					// RadioButton4 shows tag "5", the MshowSearchActivity tab.
					m_tabHost.setCurrentTabByTag(mTextviewArray[4]);
					break;
				default:
					break;
				}
			}
		});
	}


	/**
	 * Class array, to use for intent to go on different pages
	 */
	public Class mTabClassArray[] = { MainActivity.class,
			AuthorizationMaintainActivity.class, CompanyServerInfoActivity.class,
			ThreeMaintainActivity.class,MshowSearchActivity.class };

	/**
	 * Tab tag array
	 */
	public static String[] mTextviewArray = { "1", "2", "3", "4", "5" };


	/**
	 * 返回传送的Intent
	 * @param i  Intent标签
	 * @return  返回Intent
	 */
	private Intent getTabItemIntent(int i) {
		// Copies every extra of this activity's Intent, so each child screen receives the same
		// "COMPANY" entry. i must be a valid index of mTabClassArray.
		Intent intent = new Intent(this, mTabClassArray[i]);
		intent.putExtras(this.getIntent().getExtras());
		return  intent;
	}
}
