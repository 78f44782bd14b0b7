// Stand-in for the Umeng one-key login SDK (not served): the login page's look, kept by name.
package com.umeng.umverify.view;

import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMAuthUIConfig {
    private final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setCheckedImgPath(String v0) {
            values.put("checkedImgPath", v0);
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            values.put("uncheckedImgPath", v0);
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            values.put("checkboxHidden", v0);
            return this;
        }

        public Builder setCheckBoxWidth(int v0) {
            values.put("checkBoxWidth", v0);
            return this;
        }

        public Builder setCheckBoxHeight(int v0) {
            values.put("checkBoxHeight", v0);
            return this;
        }

        public Builder setPrivacyBefore(String v0) {
            values.put("privacyBefore", v0);
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("appPrivacyOne", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("appPrivacyTwo", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("appPrivacyColor", new Object[]{v0, v1});
            return this;
        }

        public Builder setStatusBarUIFlag(int v0) {
            values.put("statusBarUIFlag", v0);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            values.put("webViewStatusBarColor", v0);
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            values.put("statusBarColor", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            values.put("navColor", v0);
            return this;
        }

        public Builder setWebNavTextColor(int v0) {
            values.put("webNavTextColor", v0);
            return this;
        }

        public Builder setLightColor(boolean v0) {
            values.put("lightColor", v0);
            return this;
        }

        public Builder setNavReturnImgPath(String v0) {
            values.put("navReturnImgPath", v0);
            return this;
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType v0) {
            values.put("navReturnScaleType", v0);
            return this;
        }

        public Builder setNavReturnImgHeight(int v0) {
            values.put("navReturnImgHeight", v0);
            return this;
        }

        public Builder setNavReturnImgWidth(int v0) {
            values.put("navReturnImgWidth", v0);
            return this;
        }

        public Builder setNavHidden(boolean v0) {
            values.put("navHidden", v0);
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            values.put("privacyState", v0);
            return this;
        }

        public Builder setLogoImgPath(String v0) {
            values.put("logoImgPath", v0);
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            values.put("logoOffsetY", v0);
            return this;
        }

        public Builder setLogoWidth(int v0) {
            values.put("logoWidth", v0);
            return this;
        }

        public Builder setLogoHeight(int v0) {
            values.put("logoHeight", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            values.put("numFieldOffsetY", v0);
            return this;
        }

        public Builder setNumberSize(int v0) {
            values.put("numberSize", v0);
            return this;
        }

        public Builder setSloganText(String v0) {
            values.put("sloganText", v0);
            return this;
        }

        public Builder setSloganOffsetY(int v0) {
            values.put("sloganOffsetY", v0);
            return this;
        }

        public Builder setSloganTextSize(int v0) {
            values.put("sloganTextSize", v0);
            return this;
        }

        public Builder setLogBtnText(String v0) {
            values.put("logBtnText", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            values.put("logBtnOffsetY", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            values.put("logBtnHeight", v0);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            values.put("logBtnMarginLeftAndRight", v0);
            return this;
        }

        public Builder setLogBtnTextSize(int v0) {
            values.put("logBtnTextSize", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("logBtnBackgroundPath", v0);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            values.put("logBtnToastHidden", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            values.put("switchAccHidden", v0);
            return this;
        }

        public Builder setPageBackgroundPath(String v0) {
            values.put("pageBackgroundPath", v0);
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            values.put("authPageActIn", new Object[]{v0, v1});
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            values.put("authPageActOut", new Object[]{v0, v1});
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("vendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            values.put("vendorPrivacySuffix", v0);
            return this;
        }

        public Builder setDialogHeight(int v0) {
            values.put("dialogHeight", v0);
            return this;
        }

        public Builder setDialogBottom(boolean v0) {
            values.put("dialogBottom", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            values.put("screenOrientation", v0);
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(values);
        }
    }
}
