package com.obtevia.user.exception;

//IM断开连接
public class imdisconnect extends Throwable {

	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public imdisconnect(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public imdisconnect(String message,Throwable cause){
		super(message,cause);
	}

}
