/*
 * Binds a third-party account to the signed-in user. The save button clears any stored QZone
 * authorization and asks ShareSDK for the user's info, with this activity as the listener. The SDK
 * callbacks post messages to thirdLoginHandler: cancel and error show a toast, while completion
 * builds a ThirdLogin from the platform token, open id, nickname and name, the device id and the
 * name typed in the text field. That bean is sent to usercenter/user/bindThird together with the
 * usercode read from preferences.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.NickName;
import cn.zallelio.qdmshow.beans.ThirdLogin;
import cn.zallelio.qdmshow.beans.UserCode;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

public class BindQQActivity extends QDNetWorkActivity implements PlatformActionListener
{
    private TextView btn_right;

    private Button btn_left;

    private TextView tv_titile;

    private EditText nickname;

    private UserInformation userinformation = null;

    private NickName nickName = null;

    private UserCode userCode = null;

    private TelephonyManager tm;

    private static final int MSG_SMSSDK_CALLBACK = 1;

    /**
     * Message codes that the platform callbacks post to thirdLoginHandler.
     */
    private static final int MSG_AUTH_CANCEL = 2;

    private static final int MSG_AUTH_ERROR = 3;

    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_qq_activity);
        // Kept for the device id that the completion handler puts into ThirdLogin.
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        findView();
        // requestBindThird calls takeUserCode again, so the preference is read afresh at send
        // time.
        takeUserCode();
    }

    /** 取得usercode */
    public UserCode takeUserCode()
    {
        // A new UserCode is built on every call and replaces the field.
        userCode = new UserCode();
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userCodestr = sharedPreferences.getString("usercode", "");
        userCode.setUserCode(userCodestr);
        return userCode;
    }

    private void findView()
    {
        nickname = (EditText) findViewById(R.id.nick_name);
        tv_titile = (TextView) findViewById(R.id.tv_title);
        btn_left = (Button) findViewById(R.id.b_left);
        btn_left.setOnClickListener(this);
        btn_right = (TextView) findViewById(R.id.b_right);
        btn_right.setText("保存");
        btn_right.setOnClickListener(this);
        tv_titile.setText("QQ");
    }

    public void save()
    {
        qqLogin();

    }

    @Override
    public void onClick(View v)
    {

        super.onClick(v);
        switch (v.getId())
        {
        case R.id.b_left:
            this.finish();
            break;
        case R.id.b_right:
            save();
            break;
        }

    }

    public void qqLogin()
    {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // Removing an account that is already authorized forces a new authorization, so the token
        // and user id come from a fresh login.
        if (qzone.isValid())
        {
            qzone.removeAccount();
        }
        authorize(qzone);
    }

    private void authorize(Platform plat)
    {
        if (plat != null)
        {
            plat.setPlatformActionListener(this);
            // 关闭SSO授权
            plat.SSOSetting(true);
            // The result of this request arrives in onComplete, onCancel or onError with action
            // ACTION_USER_INFOR, the only action those callbacks act on.
            plat.showUser(null);
        }
    }

    public void show(Context context)
    {
        // 初始化分享SDK应用信息
        initSDK(context);
    }

    private void initSDK(Context context)
    {
        // The SDK is initialized with whichever context the caller passes to show.
        ShareSDK.initSDK(context);
    }

    public void xinLangWeboLogin()
    {
        // Same flow as qqLogin, for the SinaWeibo platform.
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sina.isValid())
        {
            sina.removeAccount();
        }
        authorize(sina);
    }

    public void twitterLogin()
    {
        // Same flow as qqLogin, for the TencentWeibo platform.
        Platform twitter = ShareSDK.getPlatform(TencentWeibo.NAME);
        if (twitter.isValid())
        {
            twitter.removeAccount();
        }
        authorize(twitter);
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            thirdLoginHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        // The token, user id and name come from the platform's stored account data, not from the
        // res map.
        PlatformDb db = platform.getDb();
        String Token = db.getToken();
        String UserId = db.getUserId();
        String UserName = db.getUserName();
        String platformname = platform.getName();
        if (action == Platform.ACTION_USER_INFOR)
        {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The handler unpacks this array by index, so the order token, user id, user name,
            // platform name must stay fixed.
            msg.obj = new Object[]
            { Token, UserId, UserName, platformname };
            thirdLoginHandler.sendMessage(msg);
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            thirdLoginHandler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not only user-info requests.
        t.printStackTrace();
    }

    /**
     * Created as a field, so it runs on the activity's main thread and the SDK callbacks can post
     * to it from other threads.
     */
    Handler thirdLoginHandler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case MSG_AUTH_CANCEL:
            {
                Toast.makeText(BindQQActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();

            }
                break;
            case MSG_AUTH_ERROR:
            {
                Toast.makeText(BindQQActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
                break;
            case MSG_AUTH_COMPLETE:
            {
                Object[] objs = (Object[]) msg.obj;
                String Token = (String) objs[0];
                String UserId = (String) objs[1];
                String UserName = (String) objs[2]; // nickName
                String platformname = (String) objs[3];
                ThirdLogin thirdLogin = new ThirdLogin();
                thirdLogin.setDeviceToken(tm.getDeviceId());
                thirdLogin.setDeviceType("ANDROID");
                thirdLogin.setThirdAccessToken(Token);
                thirdLogin.setThirdNickName(UserName);
                thirdLogin.setThirdType(platformname);
                thirdLogin.setThirdOpenId(UserId);
                // The bound user name is the trimmed text from the nick_name field, while the
                // platform's own nickname goes into ThirdNickName.
                thirdLogin.setThirdUserName(nickname.getText().toString().trim());
                requestBindThird(thirdLogin);
            }
                break;
            }
        }

    };

    public DownLoadListener.OnDownLoadListener requestBindThirdListener = new DownLoadListener.OnDownLoadListener()
    {

        public void result(String result, int idType)
        {
            // On a non-empty response the JSON is parsed and nothing further is done with it.
            if (!"".equals(result) && result != null)
            {
                Object object = new QDJsonUtil().jsonToBean(result, Object.class);

            }
            else
            {
                // Prepares a looper so the toast can be shown from this callback's thread; the
                // looper is quit before loop(), so loop() returns at once.
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }
        }
    };

    private void requestBindThird(ThirdLogin third)
    {
        // Same query format as other requests: the bean parameters under "thirdUserParams", then
        // "&usercode=" and the stored code.
        requestInterface("usercenter/user/bindThird", requestBindThirdListener, HttpParams.beansToParams("thirdUserParams"
                , third) + "&usercode=" + takeUserCode().getUserCode());

    }
}
