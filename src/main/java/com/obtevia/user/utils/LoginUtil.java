/*
 * Handles what follows a login: it saves tokens and user details from the login response, keeps
 * the Getui push alias in step with the stored one, and connects the chat client with IM
 * credentials, fetching them from the server when the login response lacks them. dealLogin drives
 * the flow, storing pushAlias before it calls checkBindPushAlias, which reads that value back from
 * preferences, and calling getIMInfo as a fallback. exitRequestPush, the only instance method,
 * posts the logout request and reports back through an AutoCall.
 */
package com.obtevia.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.global.MyApplication;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.bean.LoginTokenBean;
import com.obtevia.user.exception.requestIMConfigFail;
import com.obtevia.user.exception.requestIMTokenFail;
import com.obtevia.user.interfac.AutoCall;
import com.obtevia.user.interfac.HttpResultCall;
import com.igexin.sdk.PushManager;

import org.joda.time.DateTime;

import java.lang.reflect.Type;

public class LoginUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginUtil instance;

    private LoginUtil() {
    }

    public static LoginUtil getInstance() {
        if (instance == null) {
            synchronized (LoginUtil.class) {
                if (instance == null) {
                    instance = new LoginUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 检验已绑定的推送别名是否和最新别名一致，
     * 如果不一致则重新处理绑定
     */
    public static void checkBindPushAlias() {
        // 已经绑定的别名
        String bindPushAlias = (String) SharedPreferencesUtil.Obtain("bindAlias", "");
        // 最新的别名
        String pushAlias = (String) SharedPreferencesUtil.Obtain("pushAlias", "");

        // An empty pushAlias means the user should have no alias, so any bound one is removed;
        // when both are empty, or the two match, nothing is done.
        if (pushAlias.isEmpty()) {
            if (!bindPushAlias.isEmpty()) {
                // 执行删除别名命令
                PushManager.getInstance().unBindAlias(MyApplication.Companion.getContext(), bindPushAlias, true, bindPushAlias);
            }
        } else {
            if (!bindPushAlias.equals(pushAlias)) {
                Boolean isUnbindAliasAll = (Boolean) SharedPreferencesUtil.Obtain("CloudPushUnbindAliasAll", false);
                // Depending on the CloudPushUnbindAliasAll flag, a differing alias is either
                // unbound here or bound after a 5.5-second delay.
                if (!isUnbindAliasAll) {
                    // 解绑 PushAlias
                    PushManager.getInstance().unBindAlias(MyApplication.Companion.getContext(), pushAlias, false, pushAlias);
                } else {
                    // 延迟 5.5 秒后绑定
                    RxTimer timer = new RxTimer();
                    timer.timer(5500L, number -> {
                        // 绑定 PushAlias
                        PushManager.getInstance().bindAlias(MyApplication.Companion.getContext(), pushAlias, pushAlias);
                        // The timer is cancelled inside its own callback so that the bind runs
                        // once.
                        timer.cancel();
                    });
                }
            }
        }
    }

    /**
     * 解绑注册的别名
     */
    public static void unBindPushAlias() {
        // 已经绑定的别名
        String bindPushAlias = (String) SharedPreferencesUtil.Obtain("bindAlias", "");
        // Nothing is sent when no alias is recorded under bindAlias.
        if (!bindPushAlias.isEmpty()) {
            // 执行删除别名命令
            PushManager.getInstance().unBindAlias(MyApplication.Companion.getContext(), bindPushAlias, true);
        }
    }

    /**
     * 登录接口返回后的处理
     * publicLoginByAccountPwd(账号密码登陆)
     * verifyPublicSecondYzm（二次验证码登陆）
     * oneClickLoginAndRegist(一键登陆接口)
     * publicLoginByPWDEncrypt(密码加密登陆)
     */
    public static void dealLogin(String response, String url) {
        // 登录成功后保存登录信息、绑定推送别名并连接 IM
        boolean isLoginSuccess = false;

        // The response is parsed only when the URL names one of these login or registration
        // endpoints; any other URL leaves all stored state unchanged.
        if (url.contains("oneClickLoginAndRegist") || url.contains("publicLoginByAccountPwd") || url.contains("verifyPublicSecondYzm") ||
                url.contains("oneClickLoginAndRegist") || url.contains("publicLoginByPWDEncrypt") || url.contains("publicLoginByCode") ||
                url.contains("LawyerRegisterByCode")
        ) {
            isLoginSuccess = true;
        }
        if (isLoginSuccess) {
            DateTime dateTime = DateTime.now();
            // The login time is stored as epoch milliseconds from Joda's DateTime.
            SharedPreferencesUtil.Save("loginTimeMills", dateTime.getMillis());

            @SuppressWarnings("all")
            Type type = new TypeToken<HttpBean<LoginTokenBean>>() {
            }.getType();
            // The response is read as an HttpBean whose data holds a LoginTokenBean carrying the
            // token, IM and push fields.
            HttpBean<LoginTokenBean> bean = new Gson().fromJson(response, type);
            LoginTokenBean loginTokenBean = bean.getData();

            String token = loginTokenBean.getToken();
            SharedPreferencesUtil.Save("token", token);
            SharedPreferencesUtil.Save("webToken", loginTokenBean.getWebToken());

            String imUserId = loginTokenBean.getImUserId();
            String imToken = loginTokenBean.getImToken();
            String pushAlias = loginTokenBean.getPushAlias();
            long userId = loginTokenBean.getUserId();
            int userType = loginTokenBean.getUserType();


            // pushAlias must be saved before checkBindPushAlias runs, because that method reads it
            // from preferences rather than taking it as an argument.
            SharedPreferencesUtil.Save("pushAlias", pushAlias);
            SharedPreferencesUtil.Save("userId", userId);
            SharedPreferencesUtil.Save("userType", userType);

            // 绑定推送别名
            LoginUtil.checkBindPushAlias();
            ChatManager.Instance().setDeviceToken(pushAlias, OsUtil.getSystem());
            SharedPreferences sp = MyApplication.Companion.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            // These IM values are written to the config preferences even when blank, before the
            // check below decides whether to connect.
            sp.edit().putString("id", imUserId).putString("token", imToken).apply();

            // Blank or whitespace-only credentials are reported and then fetched again through
            // getIMInfo, which connects on its own if the server returns usable values.
            if (TextUtils.isEmpty(imToken) || TextUtils.isEmpty(imUserId) || TextUtils.isEmpty(imToken.trim()) || TextUtils.isEmpty(imUserId.trim())) {
                //上报异常日志
                UmengLogUtils.Companion.sendExceptionLog(response, new requestIMConfigFail("requestIMConfigFail 登录返回imToken为空或imUserId为空"));

                getIMInfo();
            } else {
                // Usable credentials are saved in both preference stores before the chat client
                // connects.
                SharedPreferencesUtil.Save("imUserId", imUserId);
                SharedPreferencesUtil.Save("imToken", imToken);
                ChatManagerHolder.gChatManager.connect(imUserId, imToken);
            }
        }
    }

    /**
     * 请求解绑token
     */
    public void exitRequestPush(final AutoCall callback) {
        // 请求退出登录
        JSONObject jsonObject = new JSONObject();
        WebHttp http = new WebHttp();
        String webPath = "/api/public/loginoutApp";
        // The request body is an empty JSON object and the response text is ignored; a null
        // callback is allowed on both paths.
        http.postHttp("userapi", webPath, jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String json) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void OnFail(String text) {
                if (callback != null) {
                    callback.onFail(text);
                }
            }
        });
    }

    /**
     * Requests IM credentials with an empty body and, when the values are usable, stores them the
     * same way dealLogin does and connects the chat client.
     */
    public static void getIMInfo() {
        // 获取IM token
        JSONObject jsonObject = new JSONObject();
        WebHttp http = new WebHttp();
        String webPath = "/api/user/getImToken";
        http.postHttp("userapi", webPath, jsonObject
                , new HttpResultCall() {
                    @Override
                    public void OnSuccess(String json) {
                        //服务器可能返回空字符串
                        if (TextUtils.isEmpty(json)) {
                            // An empty body or missing data ends the callback quietly, with no log
                            // and no connection attempt.
                            return;
                        }
                        Type type = new TypeToken<HttpBean<JSONObject>>() {
                        }.getType();
                        // The data field is read into a fastjson JSONObject so that imUserId and
                        // imToken can be fetched by key.
                        HttpBean<JSONObject> bean = new Gson().fromJson(json, type);
                        JSONObject imInfo = bean.getData();
                        if (imInfo == null) {
                            return;
                        }
                        String imUserId = imInfo.getString("imUserId");
                        String imToken = imInfo.getString("imToken");
                        if (TextUtils.isEmpty(imToken) || TextUtils.isEmpty(imUserId) || TextUtils.isEmpty(imToken.trim()) || TextUtils.isEmpty(imUserId.trim())) {

                            UmengLogUtils.Companion.sendExceptionLog(json, new requestIMTokenFail("requestIMTokenFail getImToken返回imToken为空或者imUserId为空"));

                        } else {
                            SharedPreferencesUtil.Save("imUserId", imUserId);
                            SharedPreferencesUtil.Save("imToken", imToken);
                            SharedPreferences sp = MyApplication.Companion.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                            sp.edit().putString("id", imUserId).putString("token", imToken).apply();
                            ChatManagerHolder.gChatManager.connect(imUserId, imToken);
                        }
                    }

                    @Override
                    public void OnFail(String text) {
                        UmengLogUtils.Companion.sendExceptionLog(text, new requestIMTokenFail("requestIMTokenFail getImToken网络请求失败"));
                        // Network failures are both reported to the log service and shown to the
                        // user as a long toast.
                        ToastUtils.showLong(text);
                    }
                });
    }

}
