package com.obtevia.user.exception;

//支付失败
public class alipayfail extends Throwable {

	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public alipayfail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public alipayfail(String message,Throwable cause){
		super(message,cause);
	}

}
