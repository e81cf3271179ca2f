/*
 * Shows a list of promotions fetched from the server and opens a detail screen for the one tapped.
 * onCreate finds the views, then sends the promotion request with a PromotionAD built from 0. The
 * listener parses the reply and hands a non-empty list to adHandle, which runs showAdList on the
 * activity's thread to bind the ListView. An empty reply or a failed request only closes the
 * shared upload dialog and shows a toast.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.ListAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.Advertisement;
import cn.zallelio.qdmshow.beans.PromotionAD;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动中心
 *
 */
public class EventAdActivity extends QDNetWorkActivity
		implements
			View.OnClickListener
{

	private TextView tv_titile;
	private Button btn_left, btn_right;
	private ListView list;
	List<Advertisement> adList = new ArrayList<Advertisement>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_ad);
		findView();
		// The views must be found first, because the reply ends in showAdList, which binds list.
		requestPromotion(new PromotionAD(0));
	}

	public void findView()
	{
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("活动中心");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.b_left :
				this.finish();
				break;
		}
	}

	/**
	 * 推广信息
	 * @param pad
	 */
	private void requestPromotion(PromotionAD pad)
	{
		// PromotionAD is sent as query parameters named "promotionParams"; the reply comes back to
		// requestPromotionLintener.
		requestInterface("usercenter/activity/getPromotion",
				requestPromotionLintener,
				HttpParams.beansToParams("promotionParams", pad));
	}

	/**
	 * 推广信息回调接口
	 */
	public DownLoadListener.OnDownLoadListener requestPromotionLintener = new DownLoadListener.OnDownLoadListener()
	{

		@Override
		public void result(String result, int idType)
		{
			if (!"".equals(result)&&result!=null)
			{
				if (adList != null && adList.size() > 0)
				{
					adList.clear();
				}
				Map<String, Object> map = new QDJsonUtil<Advertisement>()
						.jsonToBean(result, Advertisement.class);
				// The list sits under the "content" key; a null or empty list takes the toast
				// branch below.
				adList = (List<Advertisement>) map.get("content");
				if (adList != null && adList.size() > 0)
				{
					// 构建message
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = adList;
					adHandle.sendMessage(msg);
				} else
				{
					// Looper.prepare needs a callback thread that has no Looper yet, and quitting
					// before loop() makes loop() return at once rather than block that thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("活动公告空数据");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else
			{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * Built with the activity, so its messages run on the activity's thread, where showAdList may
	 * touch views.
	 */
	Handler adHandle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1 :
					showAdList((List<Advertisement>) msg.obj);
					break;
				default :
					break;
			}
		};
	};

	public void showAdList(final List<Advertisement> adList)
	{
		ListAdAdapter adapter = new ListAdAdapter(this,adList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes the same list the adapter was given, so a tap maps to the row
				// shown.
				Advertisement ad = adList.get(position);
				Intent intent = new Intent();
				intent.setClass(EventAdActivity.this,
						EventAdInformationActivity.class);
				Bundle bundle = new Bundle();
				// EventAdInformationActivity reads the item back under this same "recommend" key.
				bundle.putSerializable("recommend", ad);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

}
