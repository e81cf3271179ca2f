/*
 * Shows one third-party repair site in three tabs (intro, customer service and qualifications),
 * and each tab is started with a copy of the extras this screen received. On create it reads the
 * site bean from the intent and asks company/getBranchIntroInfo for the site's intro; the handler
 * keeps its logo in strimg for use when bookmarking. The title's right button toggles a bookmark:
 * adding goes through CacheUtil.collectThreeCompany, removing edits the list stored under lh00009
 * through QDSerializableUtil, and isCollect holds which of the two the next tap does.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.CacheUtil;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDTabNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchIntroInfo;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreeMaintainDetailsActivity extends QDTabNetWorkActivity {
	
	private LayoutInflater inflater;
	private TabHost mTabHost;
	
	/**
	 * true means the next tap on the right button tries to add a bookmark, and false means it
	 * removes one; initTitleLayout sets the first value from the cache.
	 */
	private boolean isCollect = true;
	
	private BackCompanyServiceListByCompanyId backcompany=null;
	/**
	 * Logo of the site, filled once the intro reply arrives; it stays "" if the button is tapped
	 * before that or if the reply has no content.
	 */
	private String strimg="";
	
	private List<MyCollect> coll=new ArrayList<MyCollect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_tab);
		
		// Runs first because initTitleLayout and the tab builders read backcompany and the intent
		// extras.
		readIntentExtras();
		
		inflater = LayoutInflater.from(this);
		
		initView();
		initTitleLayout();
		
		// Must be set before the tab builders run, since each calls newTabSpec on mTabHost.
		mTabHost = getTabHost();
		
		mTabHost.addTab(getTabOriginalService());
		mTabHost.addTab(getTabKeFuMaintain());
		mTabHost.addTab(getTabZiZhiMaintain());
	}
	
	/**
	 * 标头布局
	 */
	private void initTitleLayout(){
    	bRight.setVisibility(TextView.VISIBLE);
    	
    	tvTitle.setText("第三方网点简介");
    	
    	//左边的按钮，返回上一个页面
		bLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//先根据本地的缓存，判断该公司是否已经收藏过
		if(CacheUtil.isExistsThreeCompany(backcompany.getId(), false)){
			bRight.setBackgroundResource(R.drawable.img_collect);
		}else{
			bRight.setBackgroundResource(R.drawable.img_collectselect);
			isCollect = false;
		}

		//根据判断值来改变，记录用户的操作，
		collectEvent(bRight);
		
    }
	
	/**
	 * 收藏逻辑处理
	 * @param btn
	 */
	private void collectEvent(final TextView btn){
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCollect){
					if(GlobalStaticMethod.companySerName != null){
						// A bookmark is added only when companySerName is set and this check
						// returns true; when the check fails the already-bookmarked toast shows
						// instead.
						if(CacheUtil.isExistsThreeCompany(backcompany.getId(),true)){
							CacheUtil.collectThreeCompany(backcompany.getId(),backcompany.getName(),strimg,backcompany.getLatitude(),backcompany.getLongitude());
							btn.setBackgroundResource(R.drawable.img_collectselect);
							isCollect = false;
						}else{
							QDToast.showToast("该企业已收藏");
						}
					}
				}else{
					// Removal works on the stored list: the first entry with the same id is
					// dropped and the list is written back.
					coll=(List<MyCollect>) QDSerializableUtil.readObject("lh00009");	
					// A null read (nothing stored) leaves the icon and isCollect as they were.
					if(coll !=null) {
						for (MyCollect myCollect : coll) {
							if(myCollect.getId().equals(backcompany.getId())) {
								coll.remove(myCollect);
								// Breaking right after remove stops the for-each before it reads
								// the changed list, which would throw
								// ConcurrentModificationException.
								break;
							}
						}
						QDSerializableUtil.writeObject("lh00009", coll);
						QDToast.showToast("取消收藏");
						/* --- 改变 星型的样子*/
						btn.setBackgroundResource(R.drawable.img_collect);
						isCollect = true;
					}
					
				}
			}
		});
	}
	
	/**
	 * 接受intent传值
	 */
	private void readIntentExtras() {
		  Intent intent = getIntent();     
		  // The bean must be stored under this key; the intro request is sent before any view is
		  // set up.
		  backcompany = (BackCompanyServiceListByCompanyId) intent.getExtras().get("BackCompanyServiceListByCompanyId");
		  //启动线程
		  requestgetBranchIntroInfo(backcompany.getId());
	}

	/**
	 * 简介 
	 * @return
	 */
	private TabHost.TabSpec getTabOriginalService(){
		TabHost.TabSpec spec = mTabHost.newTabSpec("简介");
		Intent intent = new Intent(this,ThreeJianJieActivity.class);
		// Each tab activity gets the same extras, so it also finds the site bean under
		// BackCompanyServiceListByCompanyId.
		intent.putExtras(getIntent().getExtras());
		spec.setContent(intent);
		spec.setIndicator(getIndicatorView("简介"));
		return spec;
	}	
    
	/**
	 * 客户服务
	 * @return
	 */
	private TabHost.TabSpec getTabKeFuMaintain(){
		TabHost.TabSpec spec = mTabHost.newTabSpec("客户服务");
		Intent intent = new Intent(this,ThreeKeHuFuWuActivity.class);
		intent.putExtras(getIntent().getExtras());
		spec.setContent(intent);
		spec.setIndicator(getIndicatorView("客户服务"));
		return spec;
	}	
	
	
	/**
	 * 资质介绍
	 * @return
	 */
	private TabHost.TabSpec getTabZiZhiMaintain(){
		TabHost.TabSpec spec = mTabHost.newTabSpec("资质介绍");
		Intent intent = new Intent(this,ThreeZiZhiJieShaoActivity.class);
		intent.putExtras(getIntent().getExtras());
		spec.setContent(intent);
		spec.setIndicator(getIndicatorView("资质介绍"));
		return spec;
	}	
	
    @Override
	protected Boolean isShowBottomTabar() {
		return false;
	}            
    
    private View getIndicatorView(String name) {
		View view = inflater.inflate(R.layout.tab_textview, null);
		TextView tvtitle = (TextView) view.findViewById(R.id.tvTitle);
		tvtitle.setText(name);
		return view;
	}
    /**
     * 启动线程获取内容 
     */
    public DownLoadListener.OnDownLoadListener requestBranchIntroInfo = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
		
				// Runs on a non-UI thread; a parsed intro is passed to backcompanyserHandle as
				// what 1.
				if (!"".equals(result) && result != null) {
					QDJsonUtil<BranchIntroInfo> json = new QDJsonUtil<BranchIntroInfo>();
					Map<String, Object> map = json.jsonToBean(result,
							BranchIntroInfo.class);
					BranchIntroInfo introInfo = (BranchIntroInfo) map
							.get("content");
					
					
					// With no content, only the loading dialog is closed and strimg keeps its
					// previous value.
					if (introInfo != null) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = introInfo;
						backcompanyserHandle.sendMessage(msg);
					} else {

						// Looper.prepare lets the dialog close from this non-UI thread; the
						// looper is quit before loop, so loop returns at once.
						Looper.prepare();

						QDAlertDialog.showUploading.close();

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

	Handler backcompanyserHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				BranchIntroInfo backiteminfo = (BranchIntroInfo) msg.obj;
				//logo
				strimg = backiteminfo.getLogo();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取基本信息的接口
	 * @param compangId
	 */
	private void requestgetBranchIntroInfo(int compangId) {
		// Only the branch id is sent, and the reply goes to requestBranchIntroInfo.
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		companyMaintainInfo.setBranchId(compangId);

		requestInterface("company/getBranchIntroInfo",
				requestBranchIntroInfo, HttpParams.beansToParams(
				"branchParams", companyMaintainInfo));
	}
}
