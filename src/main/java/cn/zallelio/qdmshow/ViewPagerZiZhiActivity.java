/*
 * Shows a swipeable gallery of a branch's credential images. It reads the company bean passed as
 * the "backcompany" extra and requests the images for its id. Once the response is parsed, the
 * handler builds an array of image URLs, makes a HackyViewPager the content view and opens it at
 * the "position" extra, defaulting to 0. An empty content list only closes the upload dialog; an
 * empty or null response text also shows a failure toast.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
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
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.picture.HackyViewPager;

public class ViewPagerZiZhiActivity extends QDNetWorkActivity {

	private ViewPager mViewPager;
	/**
	 * Read from the intent before the request; its id is sent as the branch id.
	 */
	private BackCompanyServiceListByCompanyId backcompany = null;
	private BranchExhibitionImg branchExhibitionImg = null;
	private List<BranchExhibitionImg> branchExhibitionImglist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Created before the request so the first response's size check has a list to read.
		branchExhibitionImglist=new ArrayList<BranchExhibitionImg>();
		readIntentExtras();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		backcompany = (BackCompanyServiceListByCompanyId) intent.getExtras().get("backcompany");
		requestgetBranchCredentialImg();
	}
	private void requestgetBranchCredentialImg() {
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		companyMaintainInfo.setBranchId(backcompany.getId());
		// The listener passed here is the field of the same name below; Java keeps field and
		// method names apart.
		requestInterface("company/getBranchCredentialImg", requestgetBranchCredentialImg, HttpParams.beansToParams("branchParams", companyMaintainInfo));
	}
	public DownLoadListener.OnDownLoadListener requestgetBranchCredentialImg = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				if(branchExhibitionImglist.size() >0){
					branchExhibitionImglist.clear();
				}
				QDJsonUtil<BranchExhibitionImg> jsontoMap = new QDJsonUtil<BranchExhibitionImg>();
				Map<String, Object> map = jsontoMap.jsonToBean(result, BranchExhibitionImg.class);
				// Null when the response has no content, which the next check handles like an
				// empty list.
				branchExhibitionImglist = (List<BranchExhibitionImg>) map.get("content");
				if (branchExhibitionImglist != null && branchExhibitionImglist.size() >0)
				{	
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=branchExhibitionImglist;
					backcompanyserHandle.sendMessage(msg);
				}
				else
				{
					// Empty content closes the progress dialog without a toast; as below, quit
					// precedes loop so loop returns at once.
					Looper.prepare();// 表示开始一个新的Looper线程
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}

			}else{
				Looper.prepare();// 表示开始一个新的Looper线程
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		
		}
	};
	/**
	 * Created with the no-argument constructor, so it handles messages on the Looper of the thread
	 * that constructs the activity, away from the network callback.
	 */
	Handler backcompanyserHandle=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// One URL per image in response order; 4 entries fill imageUrls[0] to
				// imageUrls[3].
				imageUrls=new String[branchExhibitionImglist.size()];
				for(int i=0;i<branchExhibitionImglist.size();i++){
					imageUrls[i]=branchExhibitionImglist.get(i).getFidelityImg();
				}
				mViewPager = new HackyViewPager(ViewPagerZiZhiActivity.this);
				setContentView(mViewPager);
				mViewPager.setAdapter(new SamplePagerAdapter(imageUrls));
				// Opens at the index the caller passed, or the first image when the extra is
				// absent.
				mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
				break;
			}
			
		}
		
	};
	/**
	 * Filled by the handler and handed to the adapter.
	 */
	String[] imageUrls;

	static class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Static, so the array given to the latest adapter is the one every instance reads.
		 */
		private static String[] sImageUrls;

		public SamplePagerAdapter(String[] imageUrls) {
			this.sImageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return sImageUrls.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());

			// Every page here is a remote image, so each position loads from its URL.
			photoView.setImgImage(sImageUrls[position]);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
