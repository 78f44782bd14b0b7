/*
 * Supplies the ISinger that SignUtil uses to sign request strings.
 */
package com.obtevia.user.signature;

/**
 * 加签的签名因子
 */
public interface ISignerFactory {
  ISinger getSigner();
}
