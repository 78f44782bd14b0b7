package com.obtevia.user.exception;

//执行get方法失败
public class requestGetApiFail extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestGetApiFail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestGetApiFail(String message,Throwable cause){
		super(message,cause);
	}
}
