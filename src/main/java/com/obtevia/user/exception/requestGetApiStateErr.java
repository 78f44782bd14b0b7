package com.obtevia.user.exception;

//执行get请求，返回回调 result=0（失败），回调失败
public class requestGetApiStateErr extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestGetApiStateErr(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestGetApiStateErr(String message,Throwable cause){
		super(message,cause);
	}
	
}
