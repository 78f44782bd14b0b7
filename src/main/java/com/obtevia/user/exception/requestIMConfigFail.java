package com.obtevia.user.exception;

//执行请求IM平台配置信息出现异常
public class requestIMConfigFail extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestIMConfigFail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestIMConfigFail(String message,Throwable cause){
		super(message,cause);
	}
	
}
