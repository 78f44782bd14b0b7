package com.obtevia.user.signature;

/**
 * 加签失败
 */
public class SdkException extends Exception {
  public SdkException(String message) {
    super(message);
  }

  public SdkException(Throwable cause) {
    super(cause);
  }
}
