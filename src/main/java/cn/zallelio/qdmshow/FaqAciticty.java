package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.IndustryType2Adapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;
import cn.zallelio.qdmshow.beans.params.ParamsProductTypeListByIndustry;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists product types for one of three categories (phone id 1, PC id 2, appliances id 3). Tapping
 * a row opens Faq2Aciticty with that row's bean.
 */
public class FaqAciticty extends QDNetWorkActivity implements View.OnClickListener {
	private TextView tv_phone, tv_pc, tv_dian,nowSelected;//三个选项
	private ListView listView;// 列表控件
	private Handler mHandler;// 一个处理异步任务的机制
	private IndustryType2Adapter industryType2Adapter;// 列表的适配器
	private List<BackProductTypeListByIndustryByParcelable> _productTypeList = new ArrayList<BackProductTypeListByIndustryByParcelable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		initView();// 控件初始化
		// The phone tab starts selected, matching the id 1 request below and the tv_phone branch
		// in onClick.
		tv_phone.setSelected(true);//选中文本
		tv_phone.setTextColor(getResources().getColor(R.color.white));//设置所选项为已点击位
		nowSelected = tv_phone;
		ParamsProductTypeListByIndustry productTypeListByIndustry = new ParamsProductTypeListByIndustry();
		productTypeListByIndustry.setId(1);
		requestInterface("company/getProductTypeListByIndustry", // 网络请求,getProductTypeListByIndustry
																	// 获取产品类型
				industryTypelistener,
				HttpParams.beansToParams("productTypeParams",
						productTypeListByIndustry));// 查询
		// Bound to the thread running onCreate, so a message sent from the download callback
		// refreshes the list and the adapter on that thread.
		mHandler = new Handler() {// 一个异步任务队列机制
			@Override
			public void handleMessage(Message msg) {
				// The list is cleared and refilled in place, not replaced, because the adapter holds
				// this same instance. obj is the answer's list of these beans, or null when it has none.
				_productTypeList.clear();
				if (msg.obj != null) {
					_productTypeList.addAll((ArrayList<BackProductTypeListByIndustryByParcelable>) msg.obj);
				}
				Log.d("_productTypeList", _productTypeList + "");
				industryType2Adapter.notifyDataSetChanged();
			}
		};

	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("常见故障");
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.GONE);
		tv_phone = (TextView) findViewById(R.id.tv_phone);// 手机
		tv_pc = (TextView) findViewById(R.id.tv_pc);// 电脑
		tv_dian = (TextView) findViewById(R.id.tv_dian);// 家电
		tv_pc.setOnClickListener(this);
		tv_dian.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_type);// 加载listView
		industryType2Adapter = new IndustryType2Adapter(this,
				_productTypeList);
		listView.setAdapter(industryType2Adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();//intent意图 瞄准那个类
				// Reuses the extras this screen was started with and adds the tapped bean under
				// "value"; the bean is Parcelable.
				Bundle bundle = FaqAciticty.this.getIntent().getExtras();//bundle 保存数据
				bundle.putParcelable("value", _productTypeList.get(position));//传送数据
				intent.setClass(FaqAciticty.this, Faq2Aciticty.class);//class <A,B>A上下文对象，B是一个类
				intent.putExtras(bundle);
				FaqAciticty.this.startActivity(intent);
			}
		});

	}

	public DownLoadListener.OnDownLoadListener industryTypelistener = new DownLoadListener.OnDownLoadListener() {// 网络请求

		@SuppressWarnings("unchecked")
		@Override
		public void result(String result, int idType) {
			// Toasts need a looper on the calling thread, so one is prepared here. The looper is
			// told to quit first, so Looper.loop() returns at once and so does this thread.
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				return;
			}
			QDJsonUtil<BackProductTypeListByIndustryByParcelable> temp = new QDJsonUtil<BackProductTypeListByIndustryByParcelable>();
			Map<String, Object> map = temp.jsonToBean(result,
					BackProductTypeListByIndustryByParcelable.class);
			// The list is not changed here; mHandler changes it and notifies the adapter, on the
			// handler's thread, where the list view reads it.
			mHandler.sendMessage(mHandler.obtainMessage(0, map.get("content")));

		}
	};

	@Override
	public void onClick(View v) {
		ParamsProductTypeListByIndustry productTypeListByIndustry = new ParamsProductTypeListByIndustry();
		super.onClick(v);
		// Each tab deselects the previous nowSelected, highlights itself and requests its category
		// id. The shared listener replaces the list contents.
		switch (v.getId()) {
		case R.id.tv_phone:
			if(nowSelected!=null){
				nowSelected.setSelected(false);//设置是否被选中
				nowSelected.setTextColor(getResources().getColor(R.color.black));//设置字体颜色
			}
			tv_phone.setSelected(true);
			tv_phone.setTextColor(getResources().getColor(R.color.white));
			nowSelected = tv_phone;
			productTypeListByIndustry.setId(1);
			requestInterface("company/getProductTypeListByIndustry",
					industryTypelistener,
					HttpParams.beansToParams("productTypeParams",
							productTypeListByIndustry));// 查询

			break;
		case R.id.tv_pc:

			if(nowSelected!=null){
				nowSelected.setSelected(false);//设置是否被选中
				nowSelected.setTextColor(getResources().getColor(R.color.black));//设置字体颜色
			}
			tv_pc.setSelected(true);
			tv_pc.setTextColor(getResources().getColor(R.color.white));
			nowSelected = tv_pc;
			productTypeListByIndustry = new ParamsProductTypeListByIndustry();
			productTypeListByIndustry.setId(2);
			requestInterface("company/getProductTypeListByIndustry",
					industryTypelistener,
					HttpParams.beansToParams("productTypeParams",
							productTypeListByIndustry));// 查询

			break;

		case R.id.tv_dian:
			if(nowSelected!=null){
				nowSelected.setSelected(false);//设置是否被选中
				nowSelected.setTextColor(getResources().getColor(R.color.black));//设置字体颜色
			}
			productTypeListByIndustry = new ParamsProductTypeListByIndustry();
			productTypeListByIndustry.setId(3);

			requestInterface("company/getProductTypeListByIndustry",
					industryTypelistener,
					HttpParams.beansToParams("productTypeParams",
							productTypeListByIndustry));// 查询
			tv_dian.setSelected(true);
			tv_dian.setTextColor(getResources().getColor(R.color.white));
			nowSelected = tv_dian;
			break;

		default:
			break;
		}

	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

}
