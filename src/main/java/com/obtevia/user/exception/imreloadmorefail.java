package com.obtevia.user.exception;

//IM获取历史消息失败
public class imreloadmorefail extends Throwable {

	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 */
	public imreloadmorefail(String message) {
		super(message);
	}
	/**
	 * 构造方法
	 * @param message 接口返回提示信息
	 * @param cause 异常类型
	 */
	public imreloadmorefail(String message, Throwable cause){
		super(message,cause);
	}

}
