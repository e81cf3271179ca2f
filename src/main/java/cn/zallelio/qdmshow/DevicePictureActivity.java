/*
 * Shows the pictures of one device in a grid of at least four slots, filled from the server list
 * and padded with blank entries. The device id comes from the starting intent, and the list is
 * fetched once from onCreate; the reply is copied into deviceList2, which the grid adapter reads.
 * Tapping a slot whose image view reports type 0 opens a photo picker, and its result is decoded
 * at reduced size and kept in InterfaceConstantClass.listshebeibitmap under the slot index; other
 * slots open a picture viewer for the device. A long press reveals a delete icon that queues the
 * server image path, or drops the local bitmap, and then blanks the slot through companyHandle.
 * gridviewid and mImageView carry the tapped slot from the click to onActivityResult and to the
 * handler.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.PicTureDeviceAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.DeviceIdBean;
import cn.zallelio.qdmshow.beans.DevicePicture;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevicePictureActivity extends  QDNetWorkActivity {
	private TextView tv_title;
	private Button b_right;
	private Button b_left;
	private GridView  gridView;
	private PicTureDeviceAdapter pictureAdapter = null;
	/**
	 * Raw list from the last server reply; it becomes null when the reply has no content.
	 */
	private List<BranchExhibitionImg> deviceList1 = new ArrayList<BranchExhibitionImg>();
	/**
	 * List bound to the grid: the server entries followed by blank padding.
	 */
	private List<BranchExhibitionImg> deviceList2 = new ArrayList<BranchExhibitionImg>();	
	UserCode2 usercode2 = new UserCode2();
	/**
	 * Overwritten in getpares by the intent extra, which falls back to 0 when absent.
	 */
	private int deviceId =1;	
	private QDImageView mImageView;	
	private List<Bitmap> listbitmap = new ArrayList<Bitmap>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_pricture_activity);
		findView();
		getpares();
	}
			
	public void getpares(){
		deviceId = getIntent().getIntExtra("deviceId", 0);
		getDeviceImgList();
	}
	public void findView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		b_right = (Button) findViewById(R.id.b_right);
		b_left = (Button) findViewById(R.id.b_left);
		b_right.setVisibility(View.GONE);
		tv_title.setText("图片编辑");
		gridView = (GridView)findViewById(R.id.gridview);		
		b_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:	
			Intent intent = new Intent();
			// Result code 1002 with an empty intent; onBackPressed returns the same, so the caller
			// sees one outcome for both ways out.
			setResult(1002, intent);
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
    public void onBackPressed(){
        Intent intent = new Intent();
        setResult(1002, intent);
        finish();
    }
	public UserCode2 takeUserCode(){	
		String userCodestr = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}
	/*
	 * 网络请求获取设备图片列表
	 */
	public DownLoadListener.OnDownLoadListener deviceImgListlistener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if(!"".equals(result)&&result!=null){							
				QDJsonUtil<BranchExhibitionImg> praseJson = new QDJsonUtil<BranchExhibitionImg>();
				Map<String,Object> map = praseJson.jsonToBean(result,BranchExhibitionImg.class);
				if(deviceList1!=null&&deviceList1.size()>0){
					deviceList1.clear();
				}								
				// The old list is cleared and then replaced by the parsed content. A missing
				// content key leaves the field null, which sends message 2.
				deviceList1 = (ArrayList<BranchExhibitionImg>) map.get("content");				
				if(deviceList1!=null&&deviceList1.size()>0){
					Message msg = Message.obtain();
					msg.what = 1;
					companyHandle.sendMessage(msg);			
				}else{	
					Message msg = Message.obtain();
					msg.what = 2;
					companyHandle.sendMessage(msg);				
				}
				
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
		         Looper.myLooper().quit();
		         Looper.loop();
			}
		}
	};

	
	Handler companyHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initList();
				gridviewadapter();
				break;
			// Both codes build the grid the same way; with no server images, initList leaves four
			// blank slots.
			case 2:
				initList();
				gridviewadapter();
				break;
			case 3:
				// Blanks both image paths of the slot chosen by the delete icon; the entry stays,
				// so the grid keeps its size.
				deviceList2.get(gridviewid).setFidelityImg("");
				deviceList2.get(gridviewid).setPreviewImg("");
				pictureAdapter.notifyDataSetChanged();					
				break;
			default:
				break;
			}
		}
	};
	/*
	 * 网络请求上传图片
	 */
	public DownLoadListener.OnDownLoadListener addDeviceImglistener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if(!"".equals(result)&&result!=null){							
				QDJsonUtil<BranchExhibitionImg> praseJson = new QDJsonUtil<BranchExhibitionImg>();
				Map<String,Object> map = praseJson.jsonToBean(result,BranchExhibitionImg.class);
				if("0".equals(map.get("retv"))){								
					Looper.prepare();
					QDAlertDialog.showUploading.close();
			        QDToast.showToast("上传成功");
			        Looper.myLooper().quit();
			        Looper.loop();
				}

			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
		         Looper.myLooper().quit();
		         Looper.loop();
			}
		}
	};
	/*
	 * 网络请求获取设备图片列表
	 */
	private void getDeviceImgList(){
		DeviceIdBean  de = new DeviceIdBean();
		de.setId(deviceId);
		requestInterface("usercenter/device/getDeviceImgList",deviceImgListlistener,HttpParams.beansToParams("deviceParams",de)+"&usercode="+takeUserCode().getUsercode());		
	}
	public void initList(){
		if(!"".equals(deviceList1)&&deviceList1!=null){
			// Entries are appended to whatever deviceList2 already holds rather than replacing it.
			for(int j = 0 ; j< deviceList1.size(); j++){
				BranchExhibitionImg b = deviceList1.get(j);
				deviceList2.add(b);
			}
		}
		
		// 不足四张时补空白图片
		while(deviceList2.size()<4){
			BranchExhibitionImg bb = new BranchExhibitionImg();	
			bb.setPreviewImg("");
			bb.setFidelityImg("");
			deviceList2.add(bb);
		}
	}
	/*
	 * 网络请求上传图片
	 */
	private void addDeviceImg(String s){
		DevicePicture  de = new DevicePicture();
		de.setDeviceId(deviceId);
		de.setFidelityImg(s);	
		// The picked image string goes in as the fidelity image together with the device id;
		// addDeviceImglistener shows feedback only for retv "0" or a failed request.
		requestInterface("usercenter/device/addDeviceImg",addDeviceImglistener,HttpParams.beansToParams("deviceImgParams",de)+"&usercode="+takeUserCode().getUsercode());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitMap;
		switch (requestCode) {
		case 0:			
			if(data!=null){
				// The picker returns a file path in the mCurrentPhotoPath extra; a pick that
				// returns no data changes nothing.
				mCurrentPhotoPath = data.getStringExtra("mCurrentPhotoPath");
				bitMap = getSmallBitmap(mCurrentPhotoPath);
				mImageView.setBackgroundImage(bitMap);				
				// Type 1 makes later taps on this slot open the viewer instead of the picker.
				mImageView.setType(1);			
				// Both branches end with the new bitmap stored under the slot index, replacing any
				// earlier one.
				if(InterfaceConstantClass.listshebeibitmap.get(gridviewid)!=null){
					InterfaceConstantClass.listshebeibitmap.put(gridviewid, bitMap);
				}else{
					InterfaceConstantClass.listshebeibitmap.remove(Integer.valueOf(gridviewid));
					InterfaceConstantClass.listshebeibitmap.put(gridviewid,bitMap);
				}

			}
			break;
		default:
			break;

		}
	}
	
	private static int posioit = -1;
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Take the 480 by 800 target from getSmallBitmap and a photo 1080 wide and 3000 high:
		// heightRatio is round(3.75)=4 and widthRatio is round(2.25)=2, so the smaller value, 2,
		// is used. Images within both bounds keep 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into options and allocates no pixels; the second pass
		// decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options,
				480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	private int gridviewid = 0;
	private String mCurrentPhotoPath;
	public void gridviewadapter(){	
		pictureAdapter = new PicTureDeviceAdapter(this, deviceList2);
		gridView.setAdapter(pictureAdapter);		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// gridviewid and mImageView are remembered so onActivityResult knows which slot
				// and view to fill.
				gridviewid = position;
				 mImageView = (QDImageView)view.findViewById(R.id.iamge_view);								
				if(mImageView.getType()==0){
					startActivityForResult(new Intent(
							DevicePictureActivity.this, PhotoPickActivity.class), 0);
					
				}else{
					Intent intent = new Intent();
					intent.setClass(DevicePictureActivity.this,
							ViewPagerActivity2.class);
					
					Bundle bundle = new Bundle();
					// The viewer gets only the device id, not the tapped position.
					bundle.putInt("id", deviceId);
					intent.putExtras(bundle);
					startActivity(intent);				
				}				
			}
		});
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				gridviewid = position;
				mImageView = (QDImageView)view.findViewById(R.id.iamge_view);
				ImageView img = (ImageView) view.findViewById(R.id.img);	
				// The delete icon is shown and armed only for the long-pressed cell; returning
				// true keeps the press from also counting as a tap.
				img.setVisibility(View.VISIBLE);
				img.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	String fstr = "";
		            	try{
		            		// Any failure while reading the entry leaves fstr empty, so the
		            		// local-bitmap branch runs.
		            		fstr = deviceList2.get(position).getFidelityImg();
		            	}catch(Exception e){
		            	}
		            	// A slot with a server path queues that path in deleteshebeilist;
		            	// otherwise the locally picked bitmap stored under this slot index is
		            	// removed.
		            	if(!"".equals(fstr)){		    
		            		InterfaceConstantClass.deleteshebeilist.add(fstr); 
		            	}else{
		            		InterfaceConstantClass.listshebeibitmap.remove(Integer.valueOf(position));
		            	}
		            	// The slot blanked is this icon's, not the one long-pressed last.
		            	gridviewid = position;
		            	Message msg = Message.obtain();
		            	msg.what = 3;
		            	companyHandle.sendMessage(msg);					
					}
				    
		        });
				return true;
			}
			
		});
	
	}
	

}
