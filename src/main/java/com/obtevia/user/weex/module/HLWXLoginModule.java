/*
 * Wires the verify helper, a bottom-dialog auth page and the token listener together, then asks
 * for a token. Each token outcome closes the auth page, releases the config and answers the page
 * through answer. Success answers only after the server login returns. dealExit clears stored
 * tokens, the IM connection and push state. dealExitByUser starts the exit request and then
 * clears.
 */
package com.obtevia.user.weex.module;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.interfac.AutoCall;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.oneKeyConfig.AuthPageConfig;
import com.obtevia.user.oneKeyConfig.DialogBottomConfig;
import com.obtevia.user.utils.LoginUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.UserCenterUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import cn.wildfirechat.remote.ChatManager;

/**
 * 登录模块（页面中以 "HLLogin" 使用）：本机号码一键登录与退出登录（登录接口的返回由 WebHttp 交给 LoginUtil.dealLogin）。
 * dealExit / dealExitByUser 也由原生代码在页面之外调用（被挤下线、推送的强制下线）。
 */
public class HLWXLoginModule extends WXModule {
    private static final String ONE_KEY_LOGIN_API = "/api/public/oneClickLoginAndRegist";
    private static final String SMS_LOGIN_PAGE = "file://assets/eeui/pages/login/login/loginBySMS.js";

    /**
     * 本机号码一键登录：取得号码凭证后向服务器登录（WebHttp 保存登录信息）；一键登录不可用时转到短信验证码登录页。
     * 回调 {isSuccess, msg}
     */
    @JSMethod(uiThread = true)
    public void oneKeyLogin(final JSCallback callback) {
        // The cast assumes the instance context is an Activity, which both the helper and the auth
        // page config need.
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        // One-element arrays let the anonymous listener reach objects assigned after it is built.
        // config[0] is set before getLoginToken, so both callbacks find it.
        final AuthPageConfig[] config = new AuthPageConfig[1];
        final UMVerifyHelper[] helper = new UMVerifyHelper[1];
        helper[0] = UMVerifyHelper.getInstance(activity, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                helper[0].quitLoginPage();
                config[0].release();
                JSONObject params = new JSONObject();
                // Only the token field of the SDK's JSON result is forwarded to the server.
                params.put("token", JSON.parseObject(ret).getString("token"));
                new WebHttp().postHttp("userapi", ONE_KEY_LOGIN_API, params, new HttpResultCall() {
                    @Override
                    public void OnSuccess(String data) {
                        answer(callback, true, "登录成功");
                    }

                    @Override
                    public void OnFail(String msg) {
                        answer(callback, false, msg);
                    }
                });
            }

            @Override
            public void onTokenFailed(String ret) {
                helper[0].quitLoginPage();
                config[0].release();
                JSONObject page = new JSONObject();
                page.put("url", SMS_LOGIN_PAGE);
                page.put("params", new JSONObject());
                // Opens the SMS-code login page in the weex container with empty params, and still
                // reports failure to the calling page.
                ARouter.getInstance().build("/pages/weex").withSerializable("params", page).navigation();
                JSONObject reason = JSON.parseObject(ret);
                // If ret parses to null, the raw string becomes the message instead of a msg
                // field.
                answer(callback, false, reason == null ? ret : reason.getString("msg"));
            }
        });
        config[0] = new DialogBottomConfig(activity, helper[0]);
        config[0].configAuthPage();
        // The 5000 ms timeout applies to this token request, and the outcome arrives in the
        // listener above.
        helper[0].getLoginToken(activity, 5000);
    }

    /**
     * 用户退出登录：通知服务器后清除本地登录信息，回调 {isSuccess:true}
     */
    @JSMethod(uiThread = true)
    public void logout(JSCallback callback) {
        // Answers success at once, without waiting for the server's reply to the exit request.
        dealExitByUser();
        answer(callback, true, "已退出登录");
    }

    /**
     * 清除本地登录信息：token、IM 凭证与连接、推送别名
     */
    public void dealExit() {
        SharedPreferencesUtil.Save("token", "");
        SharedPreferencesUtil.Save("webToken", "");
        SharedPreferencesUtil.Save("pushAlias", "");
        UserCenterUtil.Companion.clearIMToken();
        ChatManager.Instance().disconnect(true, true);
        LoginUtil.unBindPushAlias();
    }

    /**
     * 用户主动退出：先通知服务器退出（请求带着当前 token），再清除本地登录信息
     */
    public void dealExitByUser() {
        // Both callbacks are empty, so the server's answer changes nothing locally. dealExit runs
        // right after the request starts.
        LoginUtil.getInstance().exitRequestPush(new AutoCall() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg) {
            }
        });
        dealExit();
    }

    private static void answer(JSCallback callback, boolean success, String msg) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        // Pages receive {isSuccess, msg}, for example {isSuccess:false, msg:"..."} after a failed
        // server login.
        result.put("isSuccess", success);
        result.put("msg", msg);
        callback.invoke(result);
    }
}
