/*
 * Shows an email form prefilled with the recipient from the "email" extra, a fixed subject and the
 * time the screen opened. The send button hands recipient, subject and current body to a system
 * chooser as ACTION_SEND text. In onCreate, getSystemTime and getValue must run before findView,
 * which writes time and eMail into the views.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;

@SuppressWarnings("unused")
public class SendEmailActivity extends QDNetWorkActivity {
	private TextView tvSub;
	private TextView tvEmail;
	private TextView systemTime;
	private String time;
	private TextView tvCc;
	private TextView tvBcc;
	private EditText etContent;
	private String eMail;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email);
		
		getSystemTime();
		getValue();
		findView();
		initView();
		initTitleLayout();
	}
	
	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
	
	private void initTitleLayout() {
		tvTitle.setText(R.string.email_theme);
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.VISIBLE);
		bRight.setText(R.string.btn_send);
		bRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the body at the moment of sending, so edits made after the screen opened
				// are included.
				content = etContent.getText().toString();
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				String[] strReceive = new String[] { tvEmail
						.getText().toString() };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						strReceive);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						tvSub.getText().toString());
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						content);
				startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
			}
		});
	}
	
	private void getValue() {
		Intent intent = getIntent();
		// Requires the starting intent to carry extras holding an "email" string.
		eMail = intent.getExtras().getString("email");
	}
	
	private void findView() {
		tvEmail=(TextView)findViewById(R.id.tv_email);
		tvEmail.setText(eMail);
		tvSub=(TextView)findViewById(R.id.tv_subject);
		tvSub.setText(" 邮件主题");
		etContent = (EditText)findViewById(R.id.et_content);
		// The body as the screen opens; the send button reads the field again.
		content=etContent.getText().toString();
		systemTime = (TextView) findViewById(R.id.tv_send_time);
		systemTime.setText("发送时间: " + " "+time);
		
		
	}

	private String getSystemTime() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		// Time.month counts from 0, hence the +1, and no field is zero-padded. For example, month
		// 2, monthDay 5, hour 9, minute 7, second 3 gives "-3-5 9:7:3" after the year.
		time = year + "-"+(month+1 )+ "-" + date + " " + hour + ":" + minute
				+ ":" + second ;
		System.out.println("获得当前时间="+time);
		return time;

	}

}
