package com.obtevia.user.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hmac 签名因子：签名为 Base64(Hmac(secret, stringToSign))
 */
public class HmacSignerFactory implements ISignerFactory {
  private final String algorithm;

  public HmacSignerFactory(String algorithm) {
    this.algorithm = algorithm;
  }

  @Override
  public ISinger getSigner() {
    return (stringToSign, secret) -> {
      Mac mac = Mac.getInstance(algorithm);
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), algorithm));
      byte[] signed = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
      return Base64.encodeToString(signed, Base64.NO_WRAP);
    };
  }
}
