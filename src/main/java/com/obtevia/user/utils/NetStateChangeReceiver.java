/*
 * Waits for the first connectivity broadcast that finds a network, then requests UMeng install
 * parameters and install trace data and unregisters itself. One shared receiver instance, created
 * lazily by the holder class, is used for both register and unregister, so the two calls must be
 * paired on it.
 */
package com.obtevia.user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * 描述：网络状态变化时触发的方法
 * android.net.conn.CONNECTIVITY_CHANGE
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetWorkUtils netWorkUtils = new NetWorkUtils(context);
            boolean isConnect = netWorkUtils.isNetworkConnected();
            // While offline nothing happens and the receiver stays registered; the unregister at
            // the end makes the work run once per registration.
            if (isConnect) {
                //联网后获取安装参数
                DeepLinkUtil deepLinkUtil = new DeepLinkUtil(context);
                deepLinkUtil.initGetInstallParams();

                ShareTraceUtil shareTraceUtil = new ShareTraceUtil(context);
                shareTraceUtil.initGetInstallTrace();

                //处理完成后注销自身
                unRegisterReceiver(context);
            }
            // This log runs after unregistering and checks the network state a second time.
            Log.e("PageActivity", "NetWorkUtils:Netstates=" + netWorkUtils.isNetworkConnected());
        }
    }

    //静态内部类实现单例方案
    private static class InstanceHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

    //注册广播接收者
    public static void registerReceiver(Context context) {
        //系统网络连接改变时会发出这个消息
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, mFilter);
    }


    //反注册广播接收者
    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

}
