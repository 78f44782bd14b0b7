package com.obtevia.user.exception;

//执行发送消息出现异常
public class send_message_fail extends Throwable {
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public send_message_fail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public send_message_fail(String message, Throwable cause){
		super(message,cause);
	}
	
}
