/*
 * Resets a password with a security code sent by email. The address comes from the SendEmail
 * object stored under the extra email; it appears in the hint and is sent with the request.
 * Pressing submit builds a ChangePasswor from that email, the security code field and the new
 * password, checks it with yanzheng, and posts it to the reset endpoint only if every check
 * passes. The reply listener runs off the main thread, closes the progress dialog and shows a
 * toast; retv 0 means success and also closes the screen.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ChangePasswor;
import cn.zallelio.qdmshow.beans.SendEmail;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;

import java.util.Map;

public class ChangePasswordActivity extends QDNetWorkActivity {

    private TextView tv_titile;
    private Button btn_left, btn_right;
    /**
     * Its text is sent as the security code, not a login name.
     */
    private EditText logname;
    private EditText password;
    private EditText password2;
    private ImageButton submit;
    private TextView tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);

        findView();
    }

    private void findView() {
        tv_titile = (TextView) findViewById(R.id.tv_title);
        btn_left = (Button) findViewById(R.id.b_left);
        btn_right = (Button) findViewById(R.id.b_right);
        tv_titile.setText("重置密码");
        btn_right.setVisibility(View.GONE);
        btn_left.setOnClickListener(this);
        logname = (EditText) findViewById(R.id.login_name);
        password = (EditText) findViewById(R.id.password);
        password2 = (EditText) findViewById(R.id.password2);
        tishi = (TextView) findViewById(R.id.tishi);

        submit = (ImageButton) findViewById(R.id.login);
        submit.setOnClickListener(this);
        tishi.setText("温馨提示:  请从" + getBundle() + "邮箱中提取安全码");
    }

    /**
     * Returns null when the email extra holds no SendEmail; yanzheng then rejects the request with
     * the empty-email toast.
     */
    public String getBundle() {
        Bundle bb = getIntent().getExtras();
        SendEmail sendEmail = (SendEmail) bb.getSerializable("email");
        if (sendEmail == null) {
            return null;
        } else {
            return sendEmail.getEmail();
        }
    }

    private ChangePasswor changPassword() {
        ChangePasswor c = new ChangePasswor();
        c.setEmail(getBundle());
        c.setSecurityCode(logname.getText().toString());
        c.setPassword(password.getText().toString());

        return c;
    }

    /**
     * Checks run in order and only the first failure is toasted; returns true only when all of
     * them pass. Example: a trimmed password of 5 characters gives the length toast and false,
     * even if both fields match.
     */
    public boolean yanzheng(ChangePasswor c) {
        if (c.getEmail() == null || HelpValidate.strIsNull(c.getEmail().toString().trim())) {
            QDToast.showToast("邮箱不能为空");
        } else if (HelpValidate.strIsNull(c.getSecurityCode().toString().trim())) {
            QDToast.showToast("请输入安全码");
        } else if (c.getPassword().toString().trim().length() < 6) {
            QDToast.showToast("密码长度低于六位");
        } else if (!c.getPassword().toString().trim().equals(password2.getText().toString().trim())) {
            QDToast.showToast("两次密码不一致");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every view before the id switch.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.login:
            if (yanzheng(changPassword())) {
                // changPassword builds a new object from the current field values, the same values
                // that were just validated.
                requestResetPassword(changPassword());
            }
            break;
        case R.id.b_left:
            finish();
            break;
        }

    }

    private void requestResetPassword(ChangePasswor c) {
        requestInterface("usercenter/user/resetPassword", requestChangePassword,
                HttpParams.beansToParams("resetPasswordParams", c));
    }

    public DownLoadListener.OnDownLoadListener requestChangePassword = new DownLoadListener.OnDownLoadListener() {

        @Override
        public void result(String result, int idType) {
            if (!("".equals(result)) && result != null) {
                QDJsonUtil<Object> json = new QDJsonUtil<Object>();
                Map<String, Object> map = json.jsonToBean(result, Object.class);
                // A retv of "0" counts as success; any other value counts as failure.
                String str = map.get("retv").toString();
                if ("0".equals(str)) {
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("重置密码成功");
                    // finish is called on the download callback thread before the temporary looper
                    // is quit.
                    finish();
                    Looper.myLooper().quit();
                    Looper.loop();

                } else {
                    Looper.prepare();
                    QDAlertDialog.showUploading.close();
                    QDToast.showToast("重置密码失败");
                    Looper.myLooper().quit();
                    Looper.loop();
                }

            } else {
                // A null or empty reply is reported as a network failure.
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }
        }
    };

}
