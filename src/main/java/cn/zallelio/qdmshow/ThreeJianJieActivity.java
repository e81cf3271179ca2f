/*
 * Shows one branch's introduction page. The branch passed in the launching Intent supplies the id
 * for three server requests: contact details, introduction text with logo, and exhibition images.
 * Each listener parses its JSON reply and hands the parsed content to backcompanyserHandle with
 * code 1, 2 or 3, and the handler fills the views on the main thread. The exhibition images become
 * pages of a pager, and between onStart and onStop a scheduled task advances the pager every four
 * seconds. Tapping an image opens ThreeTuPianActivity for that image, and tapping the address
 * opens QDBaiduMapBaseActivity with the address, city, name and phone.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MainHotAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.BranchIntroInfo;
import cn.zallelio.qdmshow.beans.back.BackCompanySericeInfoById;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 三级分支机构 简介
 * 
 */
public class ThreeJianJieActivity extends QDNetWorkActivity {
	/**
	 * Branch read from the Intent in readIntentExtras; its id drives all three requests and its
	 * name fills threename.
	 */
	private BackCompanyServiceListByCompanyId backcompany = null;// 所有机构

	private TextView threename, wangzhi, threetype, kouhao, weixin, weibo,
			dizhi;

	/**
	 * Filled from contact entries of type 1 and 11 in setaddressinfo and read only when the
	 * address is tapped.
	 */
	private String phone, cityname;

	private QDImageView img;

	private boolean isCollect = true;

	// 三级机构
	private List<BackCompanySericeInfoById> companyServiceInfo = null; // 联系方式点击之后返回列表
	private BranchIntroInfo branchIntroInfo = null; // 简介信息
	private List<MyCollect> coll = new ArrayList<MyCollect>(); // 收藏

	private QDViewPager recommendPagerView;
	private MainHotAdapter recommendAdapter;
	private List<View> recommendImageList = new ArrayList<View>();
	private List<BranchExhibitionImg> exhibitionImgList = new ArrayList<BranchExhibitionImg>();// 推荐的列表
	/**
	 * Index of the page ScrollTask moves to; it is written on the executor thread and read by
	 * recommendHandler on the UI thread.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ScheduledExecutorService scheduledExecutorService;
	private Handler recommendHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_jianjie_activity);

		// Must run before the three requests, which all dereference backcompany; an Intent without
		// extras or without this entry ends in a NullPointerException.
		readIntentExtras();
		findView();
		requestContactInfo(); // 联络方式请求
		requestgetBranchIntroInfo(); // 简介请求
		requestBranchExhibitionImg();
	}

	public void findView() {
		threename = (TextView) findViewById(R.id.threename);
		threetype = (TextView) findViewById(R.id.threetype);
		kouhao = (TextView) findViewById(R.id.kouhao);
		weixin = (TextView) findViewById(R.id.weixin);
		weibo = (TextView) findViewById(R.id.weibo);
		dizhi = (TextView) findViewById(R.id.dizhi);
		wangzhi = (TextView) findViewById(R.id.wangzhi);
		// The activity itself handles address taps until setaddressinfo replaces this listener
		// when a type 7 contact entry arrives.
		dizhi.setOnClickListener(this);
		img = (QDImageView) findViewById(R.id.img);
		recommendPagerView = (QDViewPager) findViewById(R.id.vp_hot);

		// isthree is a shared static flag; when it equals 1 the type label is overridden,
		// otherwise the layout's own text stays.
		if (GlobalStaticMethod.isthree == 1) {
			threetype.setText("个体自营");
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		backcompany = (BackCompanyServiceListByCompanyId) intent.getExtras()
				.get("BackCompanyServiceListByCompanyId");
	}

	private void showRecommendListView() {
		// Builds the adapter only when image beans were parsed; the pager is given the views built
		// in addHotPageView, not the beans.
		if (exhibitionImgList != null && exhibitionImgList.size() > 0) {
			recommendAdapter = new MainHotAdapter(recommendPagerView,
					recommendImageList);
			recommendPagerView.viewPager.setAdapter(recommendAdapter);
		}
	}

	@Override
	protected void onStart() {
		// Created here so that each new executor started in onStart gets a handler on the UI
		// thread's Looper to post page changes to.
		recommendHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				recommendPagerView.viewPager.setCurrentItem(currentItem);
			};
		};
		// 周期性启动线程
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after one second, then one every four seconds; ScrollTask skips
		// the runs that happen while no image views exist.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// shutdown stops further runs; onStart then builds a fresh executor, because a shut-down
		// executor rejects new scheduling.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 请求第三级机构的图片
	 */
	private void requestBranchExhibitionImg() {
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		companyMaintainInfo.setBranchId(backcompany.getId());
		requestInterface("company/getBranchExhibitionImg",
				requestBranchExhibitionImg, HttpParams.beansToParams(
						"branchParams", companyMaintainInfo));
	}

	/**
	 * 请求第三级机构联络方式
	 */
	private void requestContactInfo() {
		ParamsCompanySericeInfoById companyMaintainInfo = new ParamsCompanySericeInfoById();
		companyMaintainInfo.setId(backcompany.getId());
		requestInterface("company/getCompanyServiceInfoById",
				requestContactInfoListener, HttpParams.beansToParams(
						"companyServiceInfoParams", companyMaintainInfo));
	}

	/**
	 * 请求第三级机构的简介
	 */
	private void requestgetBranchIntroInfo() {
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		companyMaintainInfo.setBranchId(backcompany.getId());
		requestInterface("company/getBranchIntroInfo",
				requestBranchIntroInfo, HttpParams.beansToParams(
						"branchParams", companyMaintainInfo));
	}

	public DownLoadListener.OnDownLoadListener requestBranchExhibitionImg = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			// 网络请求完成在这里回调
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				if (exhibitionImgList.size() > 0) {
					exhibitionImgList.clear();
				}
				QDJsonUtil<BranchExhibitionImg> jsonToBean = new QDJsonUtil<BranchExhibitionImg>();
				Map<String, Object> map = jsonToBean.jsonToBean(result,
						BranchExhibitionImg.class);
				// The field is replaced by the parsed content list; the null check below covers a
				// reply that yields no content.
				exhibitionImgList = (List<BranchExhibitionImg>) map
						.get("content");
				
				if (exhibitionImgList != null
						&& exhibitionImgList.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = exhibitionImgList;
					// View creation is left to backcompanyserHandle, whose handleMessage runs on
					// the main thread's Looper.
					backcompanyserHandle.sendMessage(msg);
					

				} else {
					// An empty image list only closes the progress dialog; the pager gets no
					// adapter and ScrollTask keeps skipping.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}
	};

	/**
	 * 请求返回此机构的联络方式
	 */
	public DownLoadListener.OnDownLoadListener requestContactInfoListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {

			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				// 判断联络方式是否已取到
				QDJsonUtil<BackCompanySericeInfoById> josn = new QDJsonUtil<BackCompanySericeInfoById>();
				Map<String, Object> map = josn.jsonToBean(result,
						BackCompanySericeInfoById.class);
				// Contact details arrive as a list of typed values, of which setaddressinfo uses
				// types 1, 7 and 11.
				companyServiceInfo = (List<BackCompanySericeInfoById>) map
						.get("content");
				if (companyServiceInfo != null && companyServiceInfo.size() > 0) {

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = companyServiceInfo;
					backcompanyserHandle.sendMessage(msg);

				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}
	};

	public DownLoadListener.OnDownLoadListener requestBranchIntroInfo = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				// 判断简介是否已取到
				QDJsonUtil<BranchIntroInfo> josn = new QDJsonUtil<BranchIntroInfo>();
				Map<String, Object> map = josn.jsonToBean(result,
						BranchIntroInfo.class);
				branchIntroInfo = (BranchIntroInfo) map
						.get("content");
				// The intro reply's content is a single object, unlike the list replies of the
				// other two requests.
				if (branchIntroInfo != null) {

					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = branchIntroInfo;
					backcompanyserHandle.sendMessage(msg);

				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}
	};

	/**
	 * Created as a field while the activity is constructed on the main thread, so it uses that
	 * thread's Looper and may touch views. Codes: 1 is the contact list, 2 the intro info and 3
	 * the exhibition images.
	 */
	Handler backcompanyserHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 根据机构id获取此机构的联络方式
			case 1:
				List<BackCompanySericeInfoById> list_main = (List<BackCompanySericeInfoById>) msg.obj;
				setaddressinfo(list_main);
				break;
			// 根据机构Id来获取机构的简介信息
			case 2:

				BranchIntroInfo info = (BranchIntroInfo) msg.obj;
				setBranchIntroInfo(info);
				Log.i("TAG", "aaaaaaaaaaaaaaaaaaa   "+info.getLogo());
				break;

			// 三级机构的展示图片
			case 3:
				// Rebuilds the page views first, because showRecommendListView hands
				// recommendImageList to the new adapter.
				addHotPageView(
						(List<BranchExhibitionImg>) msg.obj,
						recommendImageList);
				showRecommendListView();
				break;

			default:
				break;
			}
		}
	};

	/*
	 * 为第三级机构添加图片
	 */
	public void addHotPageView(List<BranchExhibitionImg> exhibitionImgList,
			List<View> views) {
		
		// Views is emptied and then refilled with one QDImageView per bean in list order, so two
		// beans leave exactly two pages.
		if (views.size() > 0) {
			views.clear();
		}
		for (final BranchExhibitionImg recommend : exhibitionImgList) {// 添加图像到当前页面,可以执行滚动播事件
			
			QDImageView hotImageView = new QDImageView(this);
			
			hotImageView.setBackgroundImage(recommend
					.getPreviewImg());
			
			// recommend is final, so each click listener keeps its own bean and passes it
			// serialized to ThreeTuPianActivity.
			hotImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle bundle = new Bundle();
					bundle.putSerializable("branchExhibitionImg", recommend);

					Intent intent = new Intent(ThreeJianJieActivity.this,
							ThreeTuPianActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
			views.add(hotImageView);
		}

	}

	/**
	 * 三级机构的简介显示
	 * 
	 * @param info
	 */
	public void setBranchIntroInfo(BranchIntroInfo info) {
		img.setBackgroundImage(info.getLogo());
		kouhao.setText(info.getSlogan());
		weixin.setText(info.getWechat());
		weibo.setText(info.getWeibo());
		wangzhi.setText(info.getUrl());
	}

	/**
	 * 地址
	 * 
	 * @param addressInfos
	 */
	public void setaddressinfo(List<BackCompanySericeInfoById> addressInfos) {
		// Each entry is matched on its type: 1 sets phone, 7 shows the address and installs the
		// map listener, 11 sets cityname, and any other type is ignored. The listener reads phone
		// and cityname at tap time, so the order of entries in the list does not matter.
		for (BackCompanySericeInfoById backCompanySericeInfoById : addressInfos) {
			switch (backCompanySericeInfoById.getType()) {
			// 电话
			case 1:
				phone = backCompanySericeInfoById.getValue();
				break;
			case 7:
				dizhi.setText(backCompanySericeInfoById.getValue());
				dizhi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("ADDRESS", dizhi.getText().toString());
						bundle.putString("CITYNAME", cityname);
						bundle.putString("companyName", threename.getText()
								.toString());
						bundle.putString("phone", phone);
						intent.putExtras(bundle);
						intent.setClass(ThreeJianJieActivity.this,
								QDBaiduMapBaseActivity.class);
						startActivity(intent);
					}
				});
				break;
			case 11:
				cityname = backCompanySericeInfoById.getValue();
				break;
			}
		}
		// The name comes from the Intent, not the contact reply, yet it is shown only once a
		// non-empty contact list has arrived.
		threename.setText(backcompany.getName());
	}

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (recommendPagerView) {
				// 图片未加载时不滚动
				if (recommendImageList.size() == 0) {
					return;
				}
				// Wraps around: with three images the index runs 1, 2, 0, 1 and so on.
				currentItem = (currentItem + 1) % recommendImageList.size();
				// The pager is moved only from the UI thread, so the new index is posted through
				// recommendHandler rather than applied here.
				recommendHandler.obtainMessage().sendToTarget();
			}
		}
	}
}
