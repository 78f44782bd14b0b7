package com.obtevia.user.bean;

import com.obtevia.user.Http.HttpBean;

/**
 * 上传路径等接口返回的外层：与 HttpBean 相同的 state、msg 与数据 data
 */
public class HttpResult<T> extends HttpBean<T> {
}
