/*
 * Edits one device record, either loading an existing record by id when the shared isAdd flag is 1
 * or starting from an empty form when it is 0. Edits set isSave, and leaving with unsaved edits
 * asks whether to save first. Saving posts the form to the add or update endpoint. On success,
 * companyHandle starts a worker thread that uploads the picked invoice and device pictures on a
 * thread pool and registers each uploaded path against deviceId. uploadEndHandle then closes the
 * screen unless errorHandle has marked failed pictures unsaved. The static lists and ids in
 * InterfaceConstantClass carry state between this screen and its picker screens.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.DeviceBeans;
import cn.zallelio.qdmshow.beans.DeviceIdBean;
import cn.zallelio.qdmshow.beans.DeviceParamsBean;
import cn.zallelio.qdmshow.beans.DeviceParamsBeanByID;
import cn.zallelio.qdmshow.beans.DeviceParamsBeanResult;
import cn.zallelio.qdmshow.beans.DevicePicture;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.beans.ProductTypeIdResult;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.FormFile;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;
import cn.zallelio.qdmshow.util.SocketHttpRequester;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class DeviceDetailsActivity extends QDNetWorkActivity {

	private EditText name;
	private TextView type;
	private TextView brandName;
	private EditText price;
	/**
	 * Holds the purchase date as yyyy-MM-dd text, filled by the date dialog or by showInfo; both
	 * param builders split it on '-' to derive the expiry date.
	 */
	private TextView time;
	private EditText ditch;
	/**
	 * Shows the keep duration in whole years as digits; both param builders parse it with
	 * Integer.parseInt whenever time is not blank.
	 */
	private TextView date;
	private EditText remark;
	private ToggleButton toggle;
	/**
	 * One instance reused by every takeUserCode call, which overwrites its user code each time.
	 */
	UserCode2 usercode2 = new UserCode2();
	private Button b_left;
	private TextView b_right;
	private TextView tv_title;
	/**
	 * Mirrors the toggle as 1 or 0 and is sent as the notice flag of the device.
	 */
	private int isNotice = 0;
	private ImageView typeimg;
	private ImageView brandNameimg;
	private ImageView dateimglose;
	private ImageView dateimgadd;
	private ImageView billimg;
	private ImageView deviceimg;
	/**
	 * Counter behind the duration text, changed by updateAdd and updateLose and reset from the
	 * loaded keep duration in showInfo.
	 */
	private int year = 0;
	/**
	 * Stays -1 until a record is loaded or an add returns a new id; update requests and every
	 * picture registration send this value.
	 */
	private int deviceId = -1;
	private String brandNameEn = "";
	/** 文件上传路径 */
	private String path = "http://files.example:8081/FileServices/service/upload/uploadFile.do";
	/** 表单参数 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * True while the form has unsaved edits; it decides whether leaving asks to save and whether
	 * uploadEndHandle may close the screen.
	 */
	private boolean isSave = false;
	/**
	 * Invoice pictures keyed by slot, of which shangchuanfile tries slots 0 and 1.
	 */
	private Map<Integer, Bitmap> listbitmapbill = new HashMap<Integer, Bitmap>();
	/**
	 * Device pictures keyed by slot, of which shangchuandevicefile tries slots 0 to 3.
	 */
	private Map<Integer, Bitmap> listbitmapdevice = new HashMap<Integer, Bitmap>();
	/**
	 * errorHandle gathers here the pictures it keeps after a failed upload, then copies them back
	 * into listbitmapbill.
	 */
	private Map<Integer, Bitmap> listbitmapbill2 = new HashMap<Integer, Bitmap>();
	private Map<Integer, Bitmap> listbitmapdevice2 = new HashMap<Integer, Bitmap>();
	/**
	 * Whole rows act as tap targets for the type, brand and two picture pickers.
	 */
	private LinearLayout ll_shebei;
	private LinearLayout ll_pinpai;
	private LinearLayout ll_shebei_picture;
	private LinearLayout ll_fapiao_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicec_details_activity);
		findView();
		// isAdd 1 means edit an existing device whose id arrives in the launching Intent; with 0
		// nothing is loaded and the form starts empty for an add.
		if (InterfaceConstantClass.isAdd == 1) {
			getpare();
		}
	}

	/**
	 * Expects a serializable DeviceBeans extra in the Intent. Its id is kept in deviceId and
	 * requested from the server; the answer reaches showInfo through requeselectlistener and
	 * companyHandle.
	 */
	public void getpare() {
		Intent intent = getIntent();
		DeviceBeans de = (DeviceBeans) intent.getExtras().getSerializable(
				"DeviceBeans");
		deviceId = de.getDeviceId();
		requeselectDevice(deviceId);
	}

	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		b_right = (TextView) findViewById(R.id.b_right);
		b_left = (Button) findViewById(R.id.b_left);
		b_right.setText("保存");
		tv_title.setText("设备详情");
		name = (EditText) findViewById(R.id.name);
		type = (TextView) findViewById(R.id.type);
		brandName = (TextView) findViewById(R.id.brandName);
		price = (EditText) findViewById(R.id.price);
		time = (TextView) findViewById(R.id.time);
		ditch = (EditText) findViewById(R.id.ditch);
		date = (TextView) findViewById(R.id.date);
		remark = (EditText) findViewById(R.id.remark);
		typeimg = (ImageView) findViewById(R.id.typeimg);
		brandNameimg = (ImageView) findViewById(R.id.brandNameimg);
		dateimglose = (ImageView) findViewById(R.id.dateimglose);
		dateimgadd = (ImageView) findViewById(R.id.dateimgadd);
		billimg = (ImageView) findViewById(R.id.billimg);
		deviceimg = (ImageView) findViewById(R.id.deviceimg);
		toggle = (ToggleButton) findViewById(R.id.toggle);
		ll_shebei = (LinearLayout) findViewById(R.id.ll_shebei);
		ll_pinpai = (LinearLayout) findViewById(R.id.ll_pinpai);
		ll_shebei_picture = (LinearLayout) findViewById(R.id.ll_shebei_picture);
		ll_fapiao_picture = (LinearLayout) findViewById(R.id.ll_fapiao_picture);

		// The activity itself is the click listener, and onClick dispatches on the view id.
		b_right.setOnClickListener(this);
		b_left.setOnClickListener(this);
		typeimg.setOnClickListener(this);
		brandNameimg.setOnClickListener(this);
		dateimglose.setOnClickListener(this);
		dateimgadd.setOnClickListener(this);
		billimg.setOnClickListener(this);
		deviceimg.setOnClickListener(this);
		date.setOnClickListener(this);
		time.setOnClickListener(this);
		
		ll_pinpai.setOnClickListener(this);
		ll_shebei.setOnClickListener(this);
		ll_fapiao_picture.setOnClickListener(this);
		ll_shebei_picture.setOnClickListener(this);

		// Touching any text field counts as an edit; returning false lets the field still take
		// focus and handle the touch as usual.
		name.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSave = true;
				return false;
			}
		});
		price.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSave = true;
				return false;
			}
		});
		ditch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSave = true;
				return false;
			}
		});
		remark.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSave = true;
				return false;
			}
		});

		// Any change of the toggle, including the one performClick makes in showInfo, marks the
		// form changed and sets isNotice.
		toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				isSave = true;
				if (isChecked) {
					isNotice = 1;
				} else {
					isNotice = 0;
				}
			}
		});
		// A view keeps only one click listener, so this replaces the one set on time above, and
		// taps on time open the date dialog instead of reaching onClick.
		time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DeviceDetailsActivity.this);
				View view = View.inflate(DeviceDetailsActivity.this,
						R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				builder.setView(view);
				// The picker opens on today's date; Calendar months start at 0, the same as
				// DatePicker expects.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH), null);
				int inType = time.getInputType();
				time.setInputType(InputType.TYPE_NULL);
				time.setInputType(inType);
				builder.setTitle("选取购买时间");
				builder.setPositiveButton("确  定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								// DatePicker months also start at 0, hence the +1; %02d pads month
								// and day, so a month index of 0 is written as 01.
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								time.setText(sb);
								isSave = true;
								dialog.cancel();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With unsaved edits the save prompt decides; otherwise the shared picture and deletion
		// lists are emptied so they do not carry into the next opening of a picker screen, and the
		// screen closes.
		case R.id.b_left:
			if (isSave) {

				save();
			} else {
				InterfaceConstantClass.listfapiaobitmap.clear();
				InterfaceConstantClass.listshebeibitmap.clear();
				InterfaceConstantClass.deletefapiaolist.clear();
				InterfaceConstantClass.deleteshebeilist.clear();
				finish();
			}

			break;
		case R.id.ll_shebei:
			// Opening any picker counts as an edit, even if the picker is then cancelled.
			isSave = true;
			deviceType();
			break;
		case R.id.ll_pinpai:
			isSave = true;
			startToBrandNameActivity();
			break;
		case R.id.dateimglose:
			isSave = true;
			updateLose();
			break;
		case R.id.dateimgadd:
			isSave = true;
			updateAdd();
			break;
		case R.id.ll_fapiao_picture:
			isSave = true;
			startToBillPictureActivity();
			break;
		case R.id.ll_shebei_picture:
			isSave = true;
			startToDevicePictureActivity();
			break;
		case R.id.b_right:
			// isSave is cleared before the request so that uploadEndHandle can finish the screen;
			// errorHandle sets it back to true if a picture upload fails.
			if (InterfaceConstantClass.isAdd == 1) {
				isSave = false;
				requestUpdateDevice();
			} else if (InterfaceConstantClass.isAdd == 0) {
				isSave = false;
				addDevice();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isSave) {
			save();
		} else {
			InterfaceConstantClass.listfapiaobitmap.clear();
			InterfaceConstantClass.listshebeibitmap.clear();
			InterfaceConstantClass.deletefapiaolist.clear();
			InterfaceConstantClass.deleteshebeilist.clear();
			finish();
		}
	}

	/**
	 * The picker must finish with result code 1001, since onActivityResult branches on resultCode
	 * rather than on the request code.
	 */
	public void startToBillPictureActivity() {
		Intent intent = new Intent();
		intent.setClass(this, BillPictureActivity.class);
		intent.putExtra("deviceId", deviceId);
		startActivityForResult(intent, 1001);
	}

	public void startToDevicePictureActivity() {
		Intent intent = new Intent();
		intent.setClass(this, DevicePictureActivity.class);
		intent.putExtra("deviceId", deviceId);
		startActivityForResult(intent, 1002);
	}

	/**
	 * The type picker is told the current type_id as "id" and must answer with result code 100.
	 */
	public void deviceType() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, DeviceTypeActivity.class);
		bundle.putInt("id", InterfaceConstantClass.type_id);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Branches on resultCode, not on requestCode. A cancelled picker changes nothing.
		if(resultCode != RESULT_CANCELED ){
			if (resultCode == 100) {
				// Result 100 needs a non-null data Intent carrying MaintainKnowledge; its id
				// becomes the shared type_id sent with the form.
				MaintainKnowledge maintainKnowledge = (MaintainKnowledge) data
						.getSerializableExtra("MaintainKnowledge");
				type.setText(maintainKnowledge.getName());
				InterfaceConstantClass.type_id = maintainKnowledge.getId();
			} else if (resultCode == 101) {
				if (data != null) {
					ProductTypeIdResult brand = (ProductTypeIdResult) data
							.getSerializableExtra("ProductTypeIdResult");
					brandName.setText(brand.getName());
					InterfaceConstantClass.brandId = brand.getId();
				}
			} else if (resultCode == 1001) {
				// The local maps become the very map objects held in InterfaceConstantClass, so
				// later clears of either side empty both.
				listbitmapbill = InterfaceConstantClass.listfapiaobitmap;
			} else if (resultCode == 1002) {
				listbitmapdevice = InterfaceConstantClass.listshebeibitmap;
			}
		}
		
	}

	/**
	 * Passes the currently chosen type_id as "id"; the brand picker must answer with result code
	 * 101.
	 */
	public void startToBrandNameActivity() {
		Intent intent = new Intent();
		intent.setClass(this, BrandNameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", InterfaceConstantClass.type_id);
		intent.putExtras(bundle);
		startActivityForResult(intent, 101);
	}

	/**
	 * Reads the user code from the private user_info preferences, giving an empty string when none
	 * is stored; every request appends it as usercode.
	 */
	public UserCode2 takeUserCode() {
		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userCodestr = preferences.getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}

	public void addDevice() {
		requestAddDevice();
	}

	/**
	 * Builds the add request from the form. The buy date is always sent, even when blank.
	 */
	public DeviceParamsBean setDeviceParamsBean() {
		DeviceParamsBean deviceparams = new DeviceParamsBean();
		deviceparams.setName(name.getText().toString());
		deviceparams.setBuyDate(time.getText().toString());
		// Price is sent only when not blank and must be digits, or parseInt throws.
		if (price.getText().toString().trim().length() > 0) {
			deviceparams.setBuyPrice(Integer.parseInt(price.getText()
					.toString()));
		}
		// The expiry date replaces the year part of the buy date with that year plus the duration.
		// For example, a year part y with duration 3 becomes y + 3, and month and day stay as they
		// are.
		if (time.getText().toString().trim().length() > 0) {
			String str = time.getText().toString().split("\\-")[0];
			int yeardata = Integer.parseInt(date.getText().toString());
			int yearstr = Integer.parseInt(str);
			deviceparams.setKeepExpireDate(time
					.getText()
					.toString()
					.replaceAll(str, (yeardata + yearstr) + ""));
		}
		deviceparams.setKeepDuration(date.getText().toString());
		deviceparams.setBuyDitch(ditch.getText().toString());
		deviceparams.setNote(remark.getText().toString());
		deviceparams.setIsNotice(isNotice);
		// Brand and type ids are taken from the shared values only while their labels show text;
		// otherwise 0 is sent.
		if (!TextUtils.isEmpty(brandName.getText().toString())) {
			deviceparams.setBrandId(InterfaceConstantClass.brandId);
		} else {
			deviceparams.setBrandId(0);
		}
		if (!TextUtils.isEmpty(type.getText().toString())) {
			deviceparams.setProductTypeId(InterfaceConstantClass.type_id);
		} else {
			deviceparams.setProductTypeId(0);
		}
		return deviceparams;
	}

	/**
	 * Same as setDeviceParamsBean, but it carries deviceId and sends the buy date only when it is
	 * not blank.
	 */
	public DeviceParamsBeanByID setDeviceParamsBeanByID() {
		DeviceParamsBeanByID deviceparams = new DeviceParamsBeanByID();
		deviceparams.setId(deviceId);
		deviceparams.setName(name.getText().toString());
		if (price.getText().toString().trim().length() > 0) {
			deviceparams.setBuyPrice(Integer.parseInt(price.getText()
					.toString()));
		}
		if (time.getText().toString().trim().length() > 0) {
			deviceparams.setBuyDate(time.getText().toString());
			String str = time.getText().toString().split("\\-")[0];
			int yeardata = Integer.parseInt(date.getText().toString());
			int yearstr = Integer.parseInt(str);
			deviceparams.setKeepExpireDate(time
					.getText()
					.toString()
					.replaceAll(str, (yeardata + yearstr) + ""));
		}
		deviceparams.setKeepDuration(date.getText().toString());
		deviceparams.setBuyDitch(ditch.getText().toString());
		deviceparams.setNote(remark.getText().toString());
		deviceparams.setIsNotice(isNotice);
		if (!TextUtils.isEmpty(brandName.getText().toString())) {
			deviceparams.setBrandId(InterfaceConstantClass.brandId);
		} else {
			deviceparams.setBrandId(0);
		}
		if (!TextUtils.isEmpty(type.getText().toString())) {
			deviceparams.setProductTypeId(InterfaceConstantClass.type_id);
		} else {
			deviceparams.setProductTypeId(0);
		}
		return deviceparams;
	}

	/**
	 * Uses the same yyyy-MM-dd pattern as the date dialog, so the builders can split it the same
	 * way.
	 */
	public String today() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}

	

	public DownLoadListener.OnDownLoadListener addDevicelistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				// This callback runs off the main thread. prepare() gives the thread a Looper so
				// the toast can be shown. The looper is quit first, so loop() returns at once.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				// Success is retv "0" with a non-empty content holding the new device id; any
				// other answer, or an exception swallowed by the catch, does nothing further here.
				QDJsonUtil<Object> json = new QDJsonUtil<Object>();
				Map<String, Object> map = json.jsonToBean(result, Object.class);
				try {
					if ("0".equals(map.get("retv"))) {
						if (!"".equals(map.get("content"))) {
							QDAlertDialog.showUploading.close();
							Message msg = Message.obtain();
							msg.what = 2;
							// deviceId must be set before the message goes out. The MyThreadSave
							// uploads it triggers attach every picture to this id. isAdd is switched
							// only now, so any later save goes through update of this device, while
							// a save after a failed add adds it again.
							deviceId = Integer.parseInt(map.get("content")
									.toString());
							InterfaceConstantClass.isAdd = 1;

							companyHandle.sendMessage(msg);

						}
					}
				} catch (Exception e) {
				}
			}
		}
	};
	/**
	 * The body is the bean's params followed by &usercode=, and the answer goes to
	 * addDevicelistener.
	 */
	private void requestAddDevice() {
		DeviceParamsBean d = setDeviceParamsBean();
		String firstparm = HttpParams.beansToParams("deviceParams", d);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/addDevice", addDevicelistener,
				params);
	}

	public void updateLose() {
		// The count never goes below 0. For example, 2 becomes 1, 1 becomes 0, and 0 stays 0.
		if (year >= 1) {
			-- year;
		} else {
			year = 0;
		}
		date.setText(year + "");
	}

	/**
	 * No upper bound is applied.
	 */
	public void updateAdd() {
		++ year;
		date.setText(year + "");
	}

	public DownLoadListener.OnDownLoadListener requeselectlistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				// Views may only be touched on the main thread, so the parsed record is handed to
				// companyHandle as message 1 instead of being shown here; a null content shows
				// nothing.
				QDJsonUtil<DeviceParamsBeanResult> jsonJavabean = new QDJsonUtil<DeviceParamsBeanResult>();
				Map<String, Object> map = jsonJavabean
						.jsonToBean(result, DeviceParamsBeanResult.class);
				DeviceParamsBeanResult messager = (DeviceParamsBeanResult) map
						.get("content");
				if (messager != null) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = messager;
					companyHandle.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Only the id is sent; the answer goes to requeselectlistener.
	 */
	private void requeselectDevice(int device) {
		DeviceIdBean de = new DeviceIdBean();
		de.setId(device);
		String firstparm = HttpParams.beansToParams("deviceParams", de);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/getDeviceInfoByDeviceId",
				requeselectlistener, params);
	}

	/**
	 * toString is called on every getter result, so every one of these fields must be present; the
	 * keep duration must also be an integer for parseInt.
	 */
	public void showInfo(DeviceParamsBeanResult de) {
		if (!"".equals(de.getProductTypeId())) {
			InterfaceConstantClass.type_id = de.getProductTypeId();
		}
		if (!"".equals(de.getProductTypeId())) {
			InterfaceConstantClass.brandId = de.getBrandId();
		}
		name.setText(de.getName().toString());
		type.setText(de.getProductTypeName().toString());
		brandName.setText(de.getBrandName().toString());
		price.setText(de.getBuyPrice().toString());
		// A record with an empty buy date shows today, so the expiry date can still be derived on
		// save.
		if (de.getBuyDate().toString().length() > 0) {
			time.setText(de.getBuyDate().toString());
		} else {
			time.setText(today());
		}

		ditch.setText(de.getBuyDitch().toString());
		date.setText(de.getKeepDuration().toString());
		year = Integer.parseInt(de.getKeepDuration().toString());
		remark.setText(de.getNote().toString());
		if (de.getIsNotice() == 1) {
			// performClick toggles the button rather than setting it. The change listener is what
			// sets isNotice to 1; it also marks the form changed, which the loaded setting is not.
			toggle.performClick();
			isSave = false;
		}
	}

	/**
	 * Runs on the MyThread worker. Each non-null slot becomes one pool task, and empty slots are
	 * skipped.
	 */
	public void shangchuanfile(ExecutorService service) {
		for (int i = 0; i < 2; i++) {
			final Bitmap bitMap = listbitmapbill.get(i);
			if (bitMap != null) {
				Runnable run = new Runnable() {

					@Override
					public void run() {
						// Entries are keyed by the worker thread's id. addBillImg gives the
						// registration's listener that id, and its success removes the entry.
						// Entries left behind are what errorHandle treats as not uploaded.
						InterfaceConstantClass.shangchuanfapiaolist.put(
								(int) Thread.currentThread().getId(), bitMap);
						billFile(bitMap);
					}
				};

				service.execute(run);
			}
		}

	}

	/**
	 * Runs on a pool thread: it posts the PNG bytes as the multipart field file, together with
	 * map's fields, to path, then registers the returned path.
	 */
	public void billFile(Bitmap bitMap) {
		try {
			FormFile files = new FormFile("a.png",
					Bitmap2Bytes(bitMap), "file", "application/octet-stream");
			String str = SocketHttpRequester.post(path, map, files);
			// take the uploaded image path out of {"data":["..."]}
			int start = str.indexOf("{\"data\":[\"");
			int end = str.indexOf("\"]", start);
			// The marker {"data":[" is 10 characters long, so start + 10 is the first character of
			// the path. For a reply of {"data":["img/a.png"]}, start is 0, end is 19, and imgstr
			// is "img/a.png". Any exception here leaves the picture unregistered, which
			// errorHandle reports.
			String imgstr = str.substring(start + 10, end);
			// Still on the pool thread, so addBillImg captures this thread's id, the same key the
			// task stored the picture under.
			addBillImg(imgstr);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure of the post or the parsing sends message 1, which makes errorHandle keep
			// every picture still listed as unregistered.
			errorHandle.sendEmptyMessage(1);
		}

	}

	/**
	 * Same as shangchuanfile, but over device slots 0 to 3 and the shebei list.
	 */
	public void shangchuandevicefile(ExecutorService service) {
		for (int i = 0; i < 4; i++) {
			final Bitmap bitMap = listbitmapdevice.get(i);
			if (bitMap != null) {

				Runnable run = new Runnable() {

					@Override
					public void run() {
						InterfaceConstantClass.shangchuanshebeilist.put(
								(int) Thread.currentThread().getId(), bitMap);
						devicefile(bitMap);
					}
				};

				service.execute(run);
			}
		}

	}

	/**
	 * Same upload and reply parsing as billFile; the path is registered as a device picture.
	 */
	public void devicefile(Bitmap bitMap) {
		try {
			FormFile files = new FormFile("a.png",
					Bitmap2Bytes(bitMap), "file", "application/octet-stream");
			String str = SocketHttpRequester.post(path, map, files);
			// take the uploaded image path out of {"data":["..."]}
			int start = str.indexOf("{\"data\":[\"");
			int end = str.indexOf("\"]", start);
			String imgstr = str.substring(start + 10, end);
			addDeviceImg(imgstr);
		} catch (Exception e) {
			e.printStackTrace();
			errorHandle.sendEmptyMessage(1);
		}

	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect on the output.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Must be called on the uploading pool thread: the listener key is the current thread id,
	 * which must match the key its task put into shangchuanfapiaolist.
	 */
	private void addBillImg(String s) {
		DevicePicture de = new DevicePicture();
		de.setDeviceId(deviceId);
		de.setFidelityImg(s);
		String firstparm = HttpParams.beansToParams("deviceImgParams", de);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/addInvoiceImg",
				addBillImglistener((int) Thread.currentThread().getId()), params, false);
	}

	/**
	 * Same as addBillImg for device pictures, keyed into shangchuanshebeilist.
	 */
	private void addDeviceImg(String s) {
		DevicePicture de = new DevicePicture();
		de.setDeviceId(deviceId);
		de.setFidelityImg(s);
		String firstparm = HttpParams.beansToParams("deviceImgParams", de);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/addDeviceImg",
				addDeviceImglistener((int) Thread.currentThread().getId()), params, false);
	}

	/**
	 * Sends the edited form with its id; on success, requestUpdateDevicelistener sends message 3,
	 * which starts MyThreadUpdate.
	 */
	private void requestUpdateDevice() {
		DeviceParamsBeanByID d = setDeviceParamsBeanByID();
		String firstparm = HttpParams.beansToParams("deviceParams", d);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/updateDevice",
				requestUpdateDevicelistener, params, false);
	}
	/**
	 * Sent once for each path in deletefapiaolist from MyThreadUpdate; the answer goes to
	 * deleteBillImglistener.
	 */
	private void deletefapiaoImg(String s) {
		DevicePicture de = new DevicePicture();
		de.setDeviceId(deviceId);
		de.setFidelityImg(s);

		String firstparm = HttpParams.beansToParams("deviceImgParams", de);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/deleteInvoiceImg",
				deleteBillImglistener, params, false);
	}
	private void deleteDeviceImg(String s) {
		DevicePicture de = new DevicePicture();
		de.setDeviceId(deviceId);
		de.setFidelityImg(s);
		String firstparm = HttpParams.beansToParams("deviceImgParams", de);
		String secondparm = "&usercode=" + takeUserCode().getUsercode();
		String params = firstparm + secondparm;
		requestInterface("usercenter/device/deleteDeviceImg",
				deleteDeviceImglistener, params, false);

	}

	/**
	 * The answer to one invoice picture's registration; uploadKey is the id of the worker thread
	 * that uploaded it (the answer comes on another thread).
	 */
	public DownLoadListener.OnDownLoadListener addBillImglistener(final int uploadKey) {
		return new DownLoadListener.OnDownLoadListener() {

			@Override
			public void result(String result, int idType) {
				if ("".equals(result) || result == null) {
					Looper.prepare();
					QDToast.showToast("网络请求失败");
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					QDJsonUtil<Object> jsonJavabean = new QDJsonUtil<Object>();
					Map<String, Object> map = jsonJavabean.jsonToBean(result,
							Object.class);

					// Success removes this upload's entry, so the list ends up holding only
					// pictures not yet registered; a refused registration sends message 1 so
					// errorHandle rebuilds from what remains.
					if ("0".equals(map.get("retv"))) {
						InterfaceConstantClass.shangchuanfapiaolist.remove(uploadKey);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						errorHandle.sendMessage(msg);
					}
				}
			}
		};
	}

	/**
	 * Rebuilds the local picture maps so that only pictures whose upload did not succeed remain,
	 * marks them unsaved, then reports that saving failed.
	 */
	Handler errorHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each remaining picture is compared by equals with the slots 0 to size-1 of the
				// local map, and a match keeps its slot index in the gathering map.
				Iterator<Entry<Integer, Bitmap>> it = InterfaceConstantClass.shangchuanfapiaolist
						.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Bitmap> entry = it
							.next();
					Bitmap value = entry.getValue();
					for (int i = 0; i < listbitmapbill.size(); i++) {
						Bitmap bitmap = listbitmapbill.get(i);
						if (value.equals(bitmap)) {
							listbitmapbill2.put(i, bitmap);
						}
					}
				}

				Iterator<Entry<Integer, Bitmap>> it2 = InterfaceConstantClass.shangchuanshebeilist
						.entrySet().iterator();
				while (it2.hasNext()) {
					Map.Entry<Integer, Bitmap> entry = it2
							.next();
					Bitmap value = entry.getValue();
					for (int i = 0; i < listbitmapdevice.size(); i++) {
						Bitmap bitmap = listbitmapdevice.get(i);
						if (value.equals(bitmap)) {
							listbitmapdevice2.put(i, bitmap);
						}
					}
				}
				// Shared lists and local maps are both emptied before putAll, so the local maps
				// end up holding only the kept pictures; isSave true then keeps the screen open in
				// uploadEndHandle.
				InterfaceConstantClass.listfapiaobitmap.clear();
				InterfaceConstantClass.listshebeibitmap.clear();
				InterfaceConstantClass.deletefapiaolist.clear();
				InterfaceConstantClass.deleteshebeilist.clear();
				listbitmapbill.clear();
				listbitmapdevice.clear();
				listbitmapbill.putAll(listbitmapbill2);
				listbitmapdevice.putAll(listbitmapdevice2);
				isSave = true;
				QDToast.showToast("保存失败");
				break;
			}
		}
	};

	/**
	 * The answer to one device picture's registration; uploadKey as in addBillImglistener.
	 */
	public DownLoadListener.OnDownLoadListener addDeviceImglistener(final int uploadKey) {
		return new DownLoadListener.OnDownLoadListener() {

			@Override
			public void result(String result, int idType) {
				if ("".equals(result) || result == null) {
					Looper.prepare();
					QDToast.showToast("网络请求失败");
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					QDJsonUtil<BranchExhibitionImg> jsonJavabean = new QDJsonUtil<BranchExhibitionImg>();
					Map<String, Object> map = jsonJavabean.jsonToBean(result,
							BranchExhibitionImg.class);
					// Same as in addBillImglistener, for the device picture list.
					if ("0".equals(map.get("retv"))) {
						InterfaceConstantClass.shangchuanshebeilist.remove(uploadKey);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						errorHandle.sendMessage(msg);
					}
				}
			}
		};
	}

	/**
	 * Success sends message 3, which starts the picture work for an update. A refused update shows
	 * its toast on this thread, using the same Looper steps as the network failure branch.
	 */
	public DownLoadListener.OnDownLoadListener requestUpdateDevicelistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				QDJsonUtil<Object> json = new QDJsonUtil<Object>();
				Map<String, Object> map = json.jsonToBean(result, Object.class);

				try {
					if ("0".equals(map.get("retv"))) {

						Message msg = Message.obtain();
						msg.what = 3;
						companyHandle.sendMessage(msg);
					} else {

						Looper.prepare();
						QDToast.showToast("修改失败");
						Looper.myLooper().quit();
						Looper.loop();
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Success does nothing; a refusal sends message 2 to errorHandle.
	 */
	public DownLoadListener.OnDownLoadListener deleteBillImglistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				QDJsonUtil<Object> jsonJavabean = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonJavabean.jsonToBean(result,
						Object.class);
				if (!"0".equals(map.get("retv"))) {
					Message msg = Message.obtain();
					msg.what = 2;
					errorHandle.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Same as deleteBillImglistener, for device pictures.
	 */
	public DownLoadListener.OnDownLoadListener deleteDeviceImglistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				QDJsonUtil<BranchExhibitionImg> jsonJavabean = new QDJsonUtil<BranchExhibitionImg>();
				Map<String, Object> map = jsonJavabean.jsonToBean(result,
						BranchExhibitionImg.class);
				if (!"0".equals(map.get("retv"))) {
					Message msg = Message.obtain();
					msg.what = 2;
					errorHandle.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Created in a field initializer while the activity is built on the main thread, so its
	 * messages run there. Message 1 shows a loaded record, 2 follows a successful add and 3 a
	 * successful update.
	 */
	Handler companyHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				DeviceParamsBeanResult de = (DeviceParamsBeanResult) msg.obj;
				showInfo(de);
				break;
			case 2:
				// The uploads run on a new thread so the main thread is not blocked while
				// MyThreadSave waits for the pool.
				QDAlertDialog.showUploading.showHandler();
				Thread tsave = new MyThreadSave();
				tsave.start();
				break;
			case 3:
				QDAlertDialog.showUploading.showHandler();
				Thread tupdate = new MyThreadUpdate();
				tupdate.start();
				break;
			}
		}
	};

	/**
	 * After an add, uploads every picture on a pool of 30 threads, waits for all of them, then
	 * reports through uploadEndHandle.
	 */
	class MyThreadSave extends Thread {
		public void run() {
			super.run();
			ExecutorService service = Executors.newFixedThreadPool(30);
			if (listbitmapbill != null && listbitmapbill.size() > 0) {
				shangchuanfile(service);
			}
			if (listbitmapdevice != null && listbitmapdevice.size() > 0) {
				shangchuandevicefile(service);
			}
			// shutdown lets queued tasks finish but takes no new ones; the unbounded
			// awaitTermination blocks this thread until every upload task has returned, and only
			// then is the end reported.
			service.shutdown();
			try {
				service.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = Message.obtain();
			msg.what = 1;
			uploadEndHandle.sendMessage(msg);
		}
	}

	/**
	 * For an update, first sends one delete request for each path in both shared deletion lists,
	 * then uploads the local pictures as MyThreadSave does, and reports message 2.
	 */
	class MyThreadUpdate extends Thread {
		public void run() {
			super.run();
			if (InterfaceConstantClass.deletefapiaolist != null
					&& InterfaceConstantClass.deletefapiaolist.size() > 0) {
				for (int i = 0; i < InterfaceConstantClass.deletefapiaolist
						.size(); i++) {
					deletefapiaoImg(InterfaceConstantClass.deletefapiaolist
							.get(i));
				}
			}
			if (InterfaceConstantClass.deleteshebeilist != null
					&& InterfaceConstantClass.deleteshebeilist.size() > 0) {
				for (int i = 0; i < InterfaceConstantClass.deleteshebeilist
						.size(); i++) {
					deleteDeviceImg(InterfaceConstantClass.deleteshebeilist
							.get(i));
				}
			}

			// The delete requests are issued before the pool starts, but this thread does not wait
			// for their answers.
			ExecutorService service = Executors.newFixedThreadPool(30);
			if (listbitmapbill != null && listbitmapbill.size() > 0) {
				shangchuanfile(service);
			}
			if (listbitmapdevice != null && listbitmapdevice.size() > 0) {
				shangchuandevicefile(service);
			}
			service.shutdown();
			try {
				service.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = Message.obtain();
			msg.what = 2;
			uploadEndHandle.sendMessage(msg);
		}
	}

	/**
	 * Case 1 ends an add and case 2 ends an update. Both empty the shared lists and close the
	 * screen, unless an upload failed.
	 */
	Handler uploadEndHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// errorHandle, which ran first, marked the pictures it kept unsaved: the screen stays.
			if (isSave) {
				QDAlertDialog.showUploading.closeHandler();
				return;
			}

			switch (msg.what) {
			case 1:
				// Both cases clear the same four shared lists; they differ only in the success
				// text and how it is shown.
				InterfaceConstantClass.listfapiaobitmap.clear();
				InterfaceConstantClass.listshebeibitmap.clear();
				InterfaceConstantClass.deletefapiaolist.clear();
				InterfaceConstantClass.deleteshebeilist.clear();
				QDAlertDialog.showUploading.closeHandler();

				QDToast.showToast("数据保存成功");
				DeviceDetailsActivity.this.finish();
				break;
			case 2:
				InterfaceConstantClass.listfapiaobitmap.clear();
				InterfaceConstantClass.listshebeibitmap.clear();
				InterfaceConstantClass.deletefapiaolist.clear();
				InterfaceConstantClass.deleteshebeilist.clear();
				QDAlertDialog.showUploading.closeHandler();
				Toast.makeText(DeviceDetailsActivity.this, "数据修改成功",
						Toast.LENGTH_LONG).show();
				DeviceDetailsActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * Yes clears isSave and runs the same add-or-update choice as the save button; No just closes
	 * the screen.
	 */
	public void save() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("数据已经修改,是否保存?")
				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								isSave = false;
								// isAdd is read when Yes is pressed, so after a successful add in
								// this screen a second save becomes an update of the new id.
								if (InterfaceConstantClass.isAdd == 1) {
									requestUpdateDevice();
								} else if (InterfaceConstantClass.isAdd == 0) {
									addDevice();
								}
							}
						})
				.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								finish();
							}
						}).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After a 1001 or 1002 result, these maps are the shared objects themselves, so the shared
		// picture lists are emptied too.
		listbitmapbill.clear();
		listbitmapdevice.clear();

	}
}
