/*
 * Lists the signed-in user's devices, fetched from the server each time the screen resumes, and
 * lets the user open one, add one, or delete one after a long press. The network listeners pass
 * their parsed results to companyHandle by message code: 1 carries a fresh list, which showDevice
 * binds to a new DeviceAdapter, and 2 reports a successful delete. deviceList, the adapter's data
 * and potionId are shared between these steps. The handler removes the row at potionId from the
 * same list the adapter reads, so a delete must be armed through a row's icon before its reply
 * arrives.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.DeviceBeans;
import cn.zallelio.qdmshow.beans.DeviceIdBean;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceActivity extends  QDNetWorkActivity {
	private TextView tv_title;
	private TextView b_right;
	private Button b_left;
	private ListView listView;
	private DeviceAdapter deviceAdapter = null;
	/**
	 * Holds the list last bound to the adapter; after each load it is the very object
	 * DeviceAdapter.data points to, so changes made here show after notifyDataSetChanged.
	 */
	private List<DeviceBeans> deviceList = new ArrayList<DeviceBeans>();
	/**
	 * One instance is reused by every takeUserCode call, which overwrites its usercode each time.
	 */
	UserCode2 usercode2 = new UserCode2();
	/**
	 * Row index of the device whose delete is in flight; it stays -1 until a delete icon is
	 * tapped.
	 */
	private int potionId = -1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicec_activity);
		findView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not only in onCreate, fetches the list again after returning from the
		// details screen, so adds and edits made there show up.
		getDeviceList();
	}
	public void findView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		b_right = (TextView) findViewById(R.id.b_right);
		b_left = (Button)findViewById(R.id.b_left);
		listView = (ListView) findViewById(R.id.listview);
		b_right.setText("增加");
		tv_title.setText("我的设备");
		b_right.setOnClickListener(this);
		b_left.setOnClickListener(this);
	}
	public UserCode2 takeUserCode(){	
		// A missing usercode yields an empty string, which is still set and sent as the request
		// parameter.
		String userCodestr = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		case R.id.b_right:
			startToDeviveDetailsActivity();
			break;
		default:
			break;
		}
	}
	public void startToDeviveDetailsActivity() {
		// 0 opens the details screen for adding; the row-click path sets 1 and also passes the
		// selected bean.
		InterfaceConstantClass.isAdd = 0;
		Intent intent = new Intent();
		intent.setClass(DeviceActivity.this, DeviceDetailsActivity.class);
		startActivity(intent);
	}
	/*
	 * 网络请求获取用户设备列表
	 */
	public DownLoadListener.OnDownLoadListener deviceListlistener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			// The empty check can come first because "".equals(null) is simply false, so a null
			// result still falls through to the failure branch.
			if(!"".equals(result)&&result!=null){							
				QDJsonUtil<DeviceBeans> praseJson = new QDJsonUtil<DeviceBeans>();
				Map<String,Object> map = praseJson.jsonToBean(result,DeviceBeans.class);
				// The parsed list goes to the handler, which swaps it in on the UI thread; an empty
				// list is shown too, so no row of a device gone stays.
				List<DeviceBeans> list = (ArrayList<DeviceBeans>) map.get("content");
				if(list!=null){	
					Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = list;
						companyHandle.sendMessage(msg);															
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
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
	 * 网络请求删除用户设备
	 */
	public DownLoadListener.OnDownLoadListener requedeletelistener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if(!"".equals(result)&&result!=null){							
				QDJsonUtil<Object> praseJson = new QDJsonUtil<Object>();
				Map<String,Object> map = praseJson.jsonToBean(result,Object.class);
				
				String retv1 = (String) map.get("retv");
				// Only retv "0" counts as success and posts the removal; any other value leaves
				// the list as it is and sends no message.
				if("0".equals(retv1)){				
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
				// Clearing empties the list the current adapter holds before the field is pointed
				// at the newly parsed one, which the new adapter then takes.
				if(deviceList!=null&&deviceList.size()>0){
					deviceList.clear();
				}							
				deviceList = (List<DeviceBeans>) msg.obj;
				showDevice(deviceList);
				break;
			case 2:
				// remove(int) drops by index, so potionId must still match the tapped row. The
				// adapter shares this list, so notifyDataSetChanged redraws the rows without it.
				deviceList.remove(potionId);
				deviceAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/*
	 * 网络请求获取用户设备列表
	 */
	private void getDeviceList(){
		// The usercode bean is turned into request parameters by HttpParams, and the reply arrives
		// in deviceListlistener.
		requestInterface("usercenter/device/getDeviceListByUserId",deviceListlistener,HttpParams.beansToParams(takeUserCode()));		
	}
	/*
	 * 删除用户设备
	 */	
	private void requedeleteDevice(int device){
		DeviceIdBean de = new DeviceIdBean();
		de.setId(device);
		// The device id travels inside a deviceParams parameter built from the bean, with usercode
		// appended as a plain query pair.
		requestInterface("usercenter/device/deleteDevice",requedeletelistener,HttpParams.beansToParams("deviceParams",de)+"&usercode="+takeUserCode().getUsercode());
	}
	/*
	 * 显示设备
	 */
	public void showDevice(final List<DeviceBeans> list){
		// A new adapter is made on every load instead of swapping data into the old one, and both
		// listeners are set again each time.
		deviceAdapter = new DeviceAdapter(this, list);
		listView.setAdapter(deviceAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						InterfaceConstantClass.isAdd = 1;

						// Reads from the field, which after a load is the same list the adapter
						// shows, so position maps to the clicked row.
						DeviceBeans de = deviceList.get(position);
						Intent intent = new Intent();					
						intent.setClass(DeviceActivity.this, DeviceDetailsActivity.class);	
						Bundle bundle = new Bundle();
						bundle.putSerializable("DeviceBeans", de);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final ImageView imageview = (ImageView) view.findViewById(R.id.imgview);
			    // A long press only reveals the clear icon and arms it; nothing is deleted until
			    // the icon itself is tapped.
			    imageview.setBackgroundResource(R.drawable.abc_ic_clear);
			    imageview.setOnClickListener(new View.OnClickListener() {

			            @Override
			            public void onClick(View v) {
			            	imageview.setBackgroundResource(R.drawable.accessory);
			            	// Recorded before the request so the success message knows which row
			            	// to remove. For example, tapping the icon on the third row sets
			            	// potionId to 2, and case 2 then removes index 2.
			            	potionId = position;			            	
			            	requedeleteDevice(deviceList.get(position).getDeviceId());

			            }
			    });
				// Returning true consumes the long press, so the item click does not also fire and
				// open the details screen.
				return true;
			}
			
		});
	}
	
	public class DeviceAdapter extends BaseAdapter {
		private List<DeviceBeans> data = new ArrayList<DeviceBeans>();
		private Context context;
		private LayoutInflater mInflater;
		public DeviceAdapter(Context context, List<DeviceBeans> data) {
			this.context = context;
			this.data = data;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they shift when a row is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
			// holder stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.device_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imgview);
				holder.no = (TextView) convertView.findViewById(R.id.no);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Numbering is 1-based: position 0 shows "1".
			// A recycled row drops the clear icon and the delete armed on it by a long press.
			holder.imageView.setBackgroundResource(0);
			holder.imageView.setOnClickListener(null);
			holder.no.setText(position+1+"");			
			holder.type.setText(data.get(position).getBrandName());
			holder.name.setText(data.get(position).getName());	
			// Concatenating with an empty string turns whatever type the date has into text.
			holder.time.setText(data.get(position).getBuyDate()+"");
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView  no;
			TextView  type;
			TextView  name;
			TextView  time;
			
		}
	}
}
