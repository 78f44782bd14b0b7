package com.obtevia.user.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * 应用模块（页面中以 "obtevia" 使用）。
 * Nothing in the app names a method of it, so it offers none; it keeps the registered name.
 */
public class HLModule extends WXModule {
}
