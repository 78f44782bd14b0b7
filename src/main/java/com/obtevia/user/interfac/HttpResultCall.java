package com.obtevia.user.interfac;

/**
 * Result of an HTTP call: the raw JSON text, or an error message.
 */
public interface HttpResultCall {
    /**
     * @param data Json数据源
     */
    void OnSuccess(String data);
    /**
     * @param msg 错误信息
     */
    void OnFail(String msg);
}
