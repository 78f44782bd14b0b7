package com.obtevia.user.signature;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名因子的管理：按签名方法找签名因子，null 为默认的 HmacSHA256
 */
public class SignerFactoryManager {
  public static final String HMAC_SHA256 = "HmacSHA256";

  private static final Map<String, ISignerFactory> FACTORIES = new HashMap<>();

  static {
    FACTORIES.put(HMAC_SHA256, new HmacSignerFactory(HMAC_SHA256));
  }

  public static ISignerFactory findSignerFactory(String method) {
    return FACTORIES.get(method == null ? HMAC_SHA256 : method);
  }
}
