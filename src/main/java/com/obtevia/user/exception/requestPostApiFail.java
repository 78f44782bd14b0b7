package com.obtevia.user.exception;

//执行post方法失败
public class requestPostApiFail extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public requestPostApiFail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public requestPostApiFail(String message,Throwable cause){
		super(message,cause);
	}
}
