/*
 * Signs a string with a secret; SignUtil trims and returns the result.
 */
package com.obtevia.user.signature;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * 数据加签签名接口
 */
public interface ISinger {
  String sign(String stringToSign, String secret) throws NoSuchAlgorithmException, InvalidKeyException;
}
