/*
 * Shows a swipeable gallery for one device. It takes the device id from the launching intent,
 * requests that device's image list with the stored user code, and pages through the returned
 * image URLs followed by the bitmaps held in InterfaceConstantClass.listshebeibitmap. The download
 * listener parses the JSON into deviceList and sends message 1 when entries came back, or 2 when
 * none did. The handler then fills pageImages, makes a HackyViewPager the content view and
 * attaches the adapter, which tells URLs from bitmaps by index.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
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
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.picture.HackyViewPager;

public class ViewPagerActivity2 extends QDNetWorkActivity {

	/**
	 * Created only in the handler once a response arrives, so no content view is set before that.
	 */
	private ViewPager mViewPager;
	/**
	 * Pointed at the freshly parsed list on each successful response; the handler reads whatever
	 * the last response left here.
	 */
	private List<BranchExhibitionImg> deviceList = new ArrayList<BranchExhibitionImg>();
	/**
	 * URL strings come first, then Bitmaps; the adapter depends on that order.
	 */
	Object[] pageImages;
	UserCode2 usercode2 = new UserCode2();
	private int deviceId = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getpares();
	}

	public void getpares(){
		// Falls back to 1 when the launching intent carries no "id" extra.
		deviceId=getIntent().getIntExtra("id", 1);
		getDeviceImgList();
	}
	public UserCode2 takeUserCode() {
		// Yields an empty string when no user code is saved; the same usercode2 instance is
		// updated and returned on every call.
		String userCodestr = this.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}
	private void getDeviceImgList() {
        DeviceIdBean de=new DeviceIdBean();
        de.setId(deviceId);
		//根据设备查询详情，调用另外一个接口，传参数id
		requestInterface("usercenter/device/getDeviceImgList",deviceImgListlistener, HttpParams.beansToParams("deviceParams",de)+"&usercode="+takeUserCode().getUsercode());
	}
	public DownLoadListener.OnDownLoadListener deviceImgListlistener=new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			// The equals check is null-tolerant and runs first, so a null result reaches the else
			// branch without throwing.
			if (!"".equals(result) && result != null) {
				QDJsonUtil<BranchExhibitionImg> jsontoMap = new QDJsonUtil<BranchExhibitionImg>();
				Map<String, Object> map = jsontoMap.jsonToBean(result, BranchExhibitionImg.class);
				// Empties the old list object before the field is pointed at the newly parsed one.
				if(deviceList !=null && deviceList.size()>0){
					deviceList.clear();
				}
				deviceList = (ArrayList<BranchExhibitionImg>) map.get("content");
				// Message 1 merges remote images with local bitmaps; message 2, for a null or
				// empty content list, shows only the local bitmaps.
				if (deviceList != null && deviceList.size()>0)
				{	
					Message msg=Message.obtain();
					msg.what=1;
					companyHandle.sendMessage(msg);
				}
				else
				{
					Message msg=Message.obtain();
					msg.what=2;
					companyHandle.sendMessage(msg);
				}
			}else{
				// A Looper is prepared so the toast can be shown from this thread; quit is
				// requested before loop, so loop returns at once instead of blocking.
				Looper.prepare();// 表示开始一个新的Looper线程
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		
		}
	};
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the activity; the listener hands work here by message before any view is touched.
	 */
	Handler companyHandle=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// Sized for both sources: 3 remote images and 2 local bitmaps give 5 slots, with
				// URLs at 0 to 2 and bitmaps at 3 and 4.
				pageImages=new Object[deviceList.size()+InterfaceConstantClass.listshebeibitmap.size()];
				for(int i=0;i<deviceList.size();i++){
					pageImages[i]=deviceList.get(i).getFidelityImg();
				}
				// Bitmaps start right after the last URL, in the map's iteration order.
				int id=deviceList.size();
				for (Map.Entry<Integer, Bitmap> entry : InterfaceConstantClass.listshebeibitmap.entrySet()){
					Object value=entry.getValue();
					pageImages[id]=value;
					id++;
				}
				
				// The pager is rebuilt and becomes the whole content view each time a response is
				// handled.
				mViewPager = new HackyViewPager(ViewPagerActivity2.this);
				setContentView(mViewPager);

				mViewPager.setAdapter(new SamplePagerAdapter(pageImages));
				break;
			case 2:
				pageImages=new Object[InterfaceConstantClass.listshebeibitmap.size()];
				int num=0;
				for (Map.Entry<Integer, Bitmap> entry : InterfaceConstantClass.listshebeibitmap.entrySet()){
					Object value=entry.getValue();
					pageImages[num]=value;
					num++;
				}
				
				mViewPager = new HackyViewPager(ViewPagerActivity2.this);
				setContentView(mViewPager);

				mViewPager.setAdapter(new SamplePagerAdapter(pageImages));
				break;
			}
			
		}
		
	};	
	static class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Static, so the array from the most recently built adapter is the one every instance
		 * reads.
		 */
		private static Object[] sDrawables;

		public SamplePagerAdapter(Object[] objects) {
			this.sDrawables=objects;
		}

		@Override
		public int getCount() {
			return sDrawables.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// With 5 slots and 2 bitmaps, positions 0 to 2 load by URL and 3 and 4 show bitmaps;
			// this split holds only while listshebeibitmap keeps the size it had when pageImages
			// was built.
			if(position < (sDrawables.length-InterfaceConstantClass.listshebeibitmap.size())){//从网络的图片
				photoView.setImgImage((String)sDrawables[position]);
			}else{//本地的位图
				photoView.setImageBitmap((Bitmap) sDrawables[position]);
			}
			
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key from instantiateItem is the view itself, so identity comparison
			// matches a page to its key.
			return view == object;
		}

	}
}
