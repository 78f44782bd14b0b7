package com.obtevia.user.exception;

//执行post请求，返回回调 result=0（失败），回调失败
public class requestPostApiStateErr extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestPostApiStateErr(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestPostApiStateErr(String message,Throwable cause){
		super(message,cause);
	}
	
}
