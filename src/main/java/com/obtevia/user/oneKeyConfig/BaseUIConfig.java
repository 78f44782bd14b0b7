package com.obtevia.user.oneKeyConfig;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 一键登录页样式的基类：持有页面所在的 activity 与一键登录服务；子类在 configAuthPage 中设置页面
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected UMVerifyHelper mAuthHelper;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        this.mActivity = activity;
        this.mAuthHelper = authHelper;
    }

    /**
     * “切换到短信验证码登录”的文字按钮，距页面顶部 marginTop dp，水平居中
     */
    protected View initSwitchView(int marginTop) {
        TextView switchTV = new TextView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, dp2px(marginTop), 0, 0);
        switchTV.setText("切换到短信验证码登录");
        switchTV.setTextColor(Color.parseColor("#1E6FD9"));
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setGravity(Gravity.CENTER);
        switchTV.setLayoutParams(params);
        return switchTV;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        mAuthHelper.setAuthListener(null);
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
    }
}
