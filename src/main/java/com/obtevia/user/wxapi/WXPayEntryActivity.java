/*
 * Receives WeChat SDK results for this app, passes pay responses to HLPayModel and then closes.
 * Each result goes through handleIntent, which calls onResp, whether it arrives when the activity
 * is created or as a new intent.
 */
package com.obtevia.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtevia.global.Config;
import com.obtevia.user.weex.module.HLPayModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信 SDK 以 包名.wxapi.WXPayEntryActivity 回传支付结果，交给 HLPayModel 回调页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first handleIntent, and onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, Config.WEI_XIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the newest result, not the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            HLPayModel.Companion.onWeixinResp(resp);
        }
        // Finishes after every response, so the activity lasts for one delivery.
        finish();
    }
}
