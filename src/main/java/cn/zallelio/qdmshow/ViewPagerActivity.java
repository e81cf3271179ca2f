/*
 * Shows a device's invoice images in a pager of zoomable photo views. getpares reads the device
 * id, then getBillImgList requests the invoice image list with that id and the stored usercode.
 * billImgListlistener parses the reply into billList and tells companyHandle whether it has
 * entries. The handler fills images with the remote URLs followed by the bitmaps in
 * InterfaceConstantClass.listfapiaobitmap. It then makes a HackyViewPager the content view and
 * gives it a SamplePagerAdapter. No layout is set until the reply is handled.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.DeviceIdBean;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.picture.HackyViewPager;

/**
 * 查看发票
 */
public class ViewPagerActivity extends QDNetWorkActivity {
	private ViewPager mViewPager;
	Object[] images;
	private List<BranchExhibitionImg> billList = new ArrayList<BranchExhibitionImg>();
	UserCode2 usercode2 = new UserCode2();
	/**
	 * The id is 1 unless the "id" extra supplies another value.
	 */
	private int deviceId = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getpares();
	}

	public void getpares() {
		deviceId = getIntent().getIntExtra("id", 1);
		getBillImgList();
	}

	public UserCode2 takeUserCode() {
		// 获取usercode
		SharedPreferences sharedPreferences = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// An empty usercode is sent when none is stored under "usercode" in "user_info".
		String userCodestr = sharedPreferences.getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}

	/**
	 * 获取订单发票
	 */
	private void getBillImgList() {
		DeviceIdBean de = new DeviceIdBean();
		de.setId(deviceId);
		// The usercode is appended as a plain query parameter after the encoded deviceParams.
		requestInterface(
				"usercenter/device/getInvoiceImgList",
				billImgListlistener,
				HttpParams.beansToParams("deviceParams", de) + "&usercode="
						+ takeUserCode().getUsercode());
	}

	/**
	 * 获取订单发票--结果
	 */
	public DownLoadListener.OnDownLoadListener billImgListlistener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				Map<String, Object> map = new QDJsonUtil<BranchExhibitionImg>()
						.jsonToBean(result, BranchExhibitionImg.class);
				if (billList != null && billList.size() > 0) {
					billList.clear();
				}
				// billList is replaced by the parsed list, which may be null. The clear above only
				// empties the previous list.
				billList = (ArrayList<BranchExhibitionImg>) map.get("content");
				if (billList != null && billList.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					companyHandle.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 2;
					companyHandle.sendMessage(msg);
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
	Handler companyHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The array holds both sources. For example, 3 URLs and 2 bitmaps give 5 slots:
				// indexes 0 to 2 hold URLs, and 3 to 4 hold the bitmaps in the map's iteration
				// order.
				images = new Object[billList.size()
						+ InterfaceConstantClass.listfapiaobitmap.size()];
				for (int i = 0; i < billList.size(); i++) {
					images[i] = billList.get(i).getFidelityImg();
				}
				int s = billList.size();
				Iterator iter1 = InterfaceConstantClass.listfapiaobitmap
						.entrySet().iterator();
				while (iter1.hasNext()) {
					Map.Entry entry = (Map.Entry) iter1.next();
					Object value = entry.getValue();
					images[s] = value;
					s++;
				}
				mViewPager = new HackyViewPager(ViewPagerActivity.this);
				setContentView(mViewPager);
				mViewPager.setAdapter(new SamplePagerAdapter(images));
				break;
			case 2:
				// Only local bitmaps are used here. If the map is empty, the pager gets zero
				// pages.
				images = new Object[InterfaceConstantClass.listfapiaobitmap
						.size()];
				int s1 = 0;
				Iterator iter = InterfaceConstantClass.listfapiaobitmap
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Object value = entry.getValue();
					images[s1] = value;
					s1++;
				}
				mViewPager = new HackyViewPager(ViewPagerActivity.this);
				setContentView(mViewPager);
				mViewPager.setAdapter(new SamplePagerAdapter(images));
				break;
			}
		}
	};

	static class SamplePagerAdapter extends PagerAdapter {
		public SamplePagerAdapter(Object[] items) {
			// sDrawables is static, so each new adapter overwrites the array that every
			// SamplePagerAdapter instance reads.
			sDrawables = items;
		}

		private static Object[] sDrawables;

		@Override
		public int getCount() {
			return sDrawables.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// 前面是网络图片地址，后面是本地发票位图
			if (position < sDrawables.length
					- InterfaceConstantClass.listfapiaobitmap.size()) {
				photoView.setImgImage((String) sDrawables[position]);
			} else {
				photoView.setImageBitmap((Bitmap) sDrawables[position]);
			}
			container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the same view that instantiateItem returned, which isViewFromObject
			// matches by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
