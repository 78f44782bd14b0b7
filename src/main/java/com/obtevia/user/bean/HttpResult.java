package com.obtevia.user.bean;

/**
 * 上传路径等接口返回的外层：state、msg 与数据 data
 */
public class HttpResult<T> {
    private int state;
    private String msg;
    private T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
