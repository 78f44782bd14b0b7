/*
 * Typed outer layer of an API answer: state, msg and generic payload data, with getters only.
 */
package com.obtevia.user.Http;

/**
 * 接口返回的外层：state、msg 与数据 data
 */
public class HttpBean<T> {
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
