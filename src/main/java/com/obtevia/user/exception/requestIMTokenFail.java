package com.obtevia.user.exception;

//执行请求IM登录密匙出现异常
public class requestIMTokenFail extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestIMTokenFail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestIMTokenFail(String message,Throwable cause){
		super(message,cause);
	}
	
}
