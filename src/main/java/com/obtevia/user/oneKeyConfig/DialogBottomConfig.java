/*
 * Sets up the UMVerifyHelper one-key login page as a dialog 335 units high, anchored to the bottom
 * of the screen. configAuthPage first clears earlier custom registrations. It then registers the
 * view built by the inherited initSwitchView, which opens the bundled SMS login script through
 * ARouter. Next it adds an XML layout whose close button quits the page and a click listener that
 * prompts when the agreement is unchecked. Last it applies the UMAuthUIConfig covering the logo,
 * number, button, privacy and animations.
 */
package com.obtevia.user.oneKeyConfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.utils.ActivityManager;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class DialogBottomConfig extends BaseUIConfig {

    /**
     * Nothing is stored here; both arguments go to BaseUIConfig, which supplies the mAuthHelper
     * used throughout.
     */
    public DialogBottomConfig(Activity activity, UMVerifyHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Both kinds of registration are removed first, so calling configAuthPage again leaves no
        // views from an earlier configuration attached.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // SCREEN_ORIENTATION_BEHIND is used only on API 26 exactly, so the page takes the
        // orientation of the activity beneath it. Every other level locks to sensor-driven
        // portrait. The value is applied at the end through setScreenOrientation.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        //自定义layout
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView(158)).setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The fastjson object holds the bundled script path and an empty params
                        // object. It is passed whole as the serializable "params" extra of the
                        // /pages/weex route.
                        JSONObject params = new JSONObject();
                        params.put("url", "file://assets/eeui/pages/login/login/loginBySMS.js");
                        params.put("params", new JSONObject());
                        ARouter.getInstance().build("/pages/weex").withSerializable("params", params).navigation();
                        // Navigation starts before the one-key page is quit, so tapping the switch
                        // view hands the user over to SMS login.
                        mAuthHelper.quitLoginPage();
                    }
                }).build());
        // custom_port_dialog is inflated into the auth page. Its close listener is bound in
        // onViewCreated, where the delegate's findViewById can reach the inflated views.
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog, new UMAbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());
        //添加界面回调
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObj must parse to a JSON object. Because && short-circuits, isChecked is
                // read only when the code is 700002, so payloads for other codes need not carry
                // it.
                JsonParser parser = new JsonParser();
                JsonObject parseNode = parser.parse(jsonObj).getAsJsonObject();
                // 登录按钮点击时未勾选协议则提示
                if (code.equals("700002") && !parseNode.get("isChecked").getAsBoolean()) {
                    // The prompt appears on the current running activity taken from
                    // ActivityManager, not on the callback context. The config below sets
                    // setLogBtnToastHidden(true), so this listener is what shows the message.
                    new ToastDialog(ActivityManager.getInstance().getCurrRunActivity().getActivity()).toast("请先阅读并同意协议内容");
                }
            }
        });
        //配置自定义的authUIConfig
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setCheckedImgPath("check_circle")
                .setUncheckedImgPath("circle")
                .setCheckboxHidden(false)
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)
                .setPrivacyBefore("登录/注册代表同意")
                .setAppPrivacyOne("《安和隐私政策》", "https://app-web.example/article/23.html")
                .setAppPrivacyTwo("《安和用户协议》", "https://app-web.example/article/22.html")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#333333"))
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                .setWebViewStatusBarColor(Color.WHITE)
                .setStatusBarColor(Color.WHITE)
                .setNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setLightColor(true)
                .setNavReturnImgPath("ic_back")
                .setNavReturnScaleType(ImageView.ScaleType.CENTER_CROP)
                .setNavReturnImgHeight(18)
                .setNavReturnImgWidth(18)
                .setNavHidden(true)
                .setPrivacyState(false)
                .setLogoImgPath("mytel_app_launcher")
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setNumFieldOffsetY(28)
                .setNumberSize(24)
                .setSloganText("")
                .setSloganOffsetY(0)
                .setSloganTextSize(0)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnOffsetY(84)
                .setLogBtnHeight(48)
                .setLogBtnMarginLeftAndRight(32)
                .setLogBtnTextSize(18)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnToastHidden(true)
                .setSwitchAccHidden(true)
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(335)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .create());
    }
}
