/*
 * Tab title activity that sends API requests as broadcasts. Each shorter requestInterface overload
 * supplies null params or a true dialog flag and then calls the four-argument form. That form can
 * show the upload dialog, stores the listener in DownLoadListener, and broadcasts an
 * "InterfaceType" intent to this app's package carrying url, id 0, the dialog flag, the listener
 * string and params.
 */
package cn.zallelio.qdmshow.base;

import android.content.Intent;
import android.os.Bundle;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.io.Serializable;

public class QDTabNetWorkActivity extends QDBaseTabTitleActivity {

    /**
     * 发送请求接口的广播
     *
     * @param url      接口地址
     * @param listener 请求结果监听事件
     */
    protected void requestInterface(String url, DownLoadListener.OnDownLoadListener listener, Serializable params) {
        // Shows the loading dialog by default.
        requestInterface(url, listener, params, true);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url      接口地址
     * @param listener 请求结果监听事件
     */
    protected void requestInterface(String url, DownLoadListener.OnDownLoadListener listener) {
        // No params, with the loading dialog shown.
        requestInterface(url, listener, null, true);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url       接口地址
     * @param listener  请求结果监听事件
     * @param isShowAlt 是否显示loding
     */
    protected void requestInterface(String url, DownLoadListener.OnDownLoadListener listener,
                                    boolean isShowAlt) {
        // No params, with the caller choosing the dialog flag.
        requestInterface(url, listener, null, isShowAlt);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url       接口地址
     * @param listener  请求结果监听事件
     * @param isShowAlt 是否显示loding
     */
    protected void requestInterface(String url, DownLoadListener.OnDownLoadListener listener,
                                    Serializable param, boolean isShowAlt) {
        // When isShowAlt is true, the static showUploading dialog must already have been created.
        if (isShowAlt) {
            QDAlertDialog.showUploading.show();
        }
        // The listener is handed to DownLoadListener before the broadcast is sent.
        DownLoadListener.setOnDownLoadListener(listener);
        Intent intent = new Intent("InterfaceType");
        // Only receivers inside this app's package get the broadcast.
        intent.setPackage(getPackageName());
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putInt("id", 0);
        b.putBoolean("isShowAlter", isShowAlt);
        // A null listener throws here. Under Object.toString the value is the class name, "@", and
        // the hex hash code.
        b.putString("clasAdress", listener.toString());
        // null when the caller used an overload without params.
        b.putSerializable("params", param);
        intent.putExtras(b);
        sendBroadcast(intent);
    }

}
