/*
 * Shows the about screen, where each of five icons starts a contact action on tap: dialling a
 * number, composing an email, opening the website in a browser, copying a WeChat ID to the
 * clipboard, or opening the map screen at a fixed address. The title bar shows only the left
 * button, and the bottom tab bar is hidden.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

/**
 * @功能描述 关于界面
 */
@SuppressLint("NewApi")
public class AboutZallelioActivity extends QDBaseTitleActivity{
	 
	private View  vPhone,vEmail,vWWW,vWehcat,vAddress;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or its findViewById calls return null and
		// setting the click listeners fails.
		setContentView(R.layout.activity_about_zallelio2);
		
		/**
		 * 子布局的初始设置
		 */
		initView();
		initTitleLayout();
	}

	@Override
	protected void initView() {
		super.initView();
		vPhone = findViewById(R.id.iv_phone);
		vPhone.setOnClickListener(this);
		vEmail = findViewById(R.id.iv_email);
		vEmail.setOnClickListener(this);
		vWWW = findViewById(R.id.iv_www);
		vWWW.setOnClickListener(this);
		vWehcat = findViewById(R.id.iv_wehcat);
		vWehcat.setOnClickListener(this);
		vAddress= findViewById(R.id.iv_address);
		vAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.iv_phone: //手机
			GlobalStaticMethod.callPhone("000-00000000", this);
			break;
		case R.id.iv_email: //邮箱
			GlobalStaticMethod.sendEmail(this, "service@company.example");
			break;
		case R.id.iv_www: //www
			Uri uri = Uri.parse("http://www.company.example");   
			Intent it = new Intent(Intent.ACTION_VIEW, uri);   
			startActivity(it);
			break;
		case R.id.iv_wehcat: //微信
			//复制微信号给剪切板
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText("example_wechat");
			QDToast.showToast("微信号已复制到剪切板");
			break;
		case R.id.iv_address: //地址
			//公司位置
			Intent intent = new Intent();  
		    Bundle bundle = new Bundle(); 
		    bundle.putString("ADDRESS", "示例市示例区示例路1号");
		    bundle.putString("CITYNAME", "示例市");
		    bundle.putString("companyName", "示例公司");
		    bundle.putInt("IMGRESOURCE", R.drawable.qdlogo);  
		    bundle.putString("phone", "000-00000000");
		    intent.putExtras(bundle);  
		    intent.setClass(context, QDBaiduMapBaseActivity.class);
		    context.startActivity(intent); 
			break;
		default:
			break;
		}
	}
	 
	/**
	 * @方法描述: 该节点是否显示标题栏底部的菜单
	 */
	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	/**
	 * @方法描述: 初始化titlelayout为 左边还是右边
	 */
	private void initTitleLayout(){
		tvTitle.setText(R.string.more_zallelio_about);
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.GONE);
	}	
	
}
