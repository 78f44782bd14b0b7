/*
 * Signs OkHttp requests with a secret: buildStringToSign joins the method, four standard headers,
 * the x-ca- headers and the URL path into one string, which the signer from SignerFactoryManager
 * turns into the signature. buildHeaders also adds an x-ca-signature-headers header to the given
 * builder, so the returned signature belongs with that builder, not with the original request.
 */
package com.obtevia.user.signature;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 加签的util
 */
public class SignUtil {
  /**
   * 请求的签名sign
   *
   * @param request 请求request
   * @param builder 签名build
   * @param secret  签名密钥
   * @return 返回签名sign
   */
  public static String sign(Request request, Request.Builder builder, String secret) {

    // Any failure, including the SdkException for a missing factory or signer, ends up wrapped in
    // a RuntimeException.
    try {
      String stringToSign = buildStringToSign(request, builder);
      ISignerFactory signerFactory = SignerFactoryManager.findSignerFactory(null);
      if (signerFactory == null) {
        throw new SdkException("unsupported signature method");
      }
      ISinger signer = signerFactory.getSigner();
      if (signer == null) {
        throw new SdkException("Oops!");
      }

      try {
        // trim drops leading and trailing whitespace from the signer's output.
        return signer.sign(stringToSign, secret).trim();
      } catch (Exception e) {
        throw new SdkException(e);
      }

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Absent headers still leave their empty line, so positions never shift: a GET with only accept:
   * application/json and x-ca-key: k on /v1/a gives
   * "GET\napplication/json\n\n\n\nx-ca-key:k\n/v1/a".
   */
  private static String buildStringToSign(Request request, Request.Builder builder) {
    StringBuilder sb = new StringBuilder();
    sb.append(request.method()).append("\n");
    if (getFirstHeaderValue(request,"accept") != null) {
      sb.append(getFirstHeaderValue(request,"accept"));
    }
    sb.append("\n");
    if (getFirstHeaderValue(request,"content-md5") != null) {
      sb.append(getFirstHeaderValue(request,"content-md5"));
    }
    sb.append( "\n");
    if (getFirstHeaderValue(request,"content-type") != null) {
      sb.append(getFirstHeaderValue(request,"content-type"));
    }
    sb.append("\n");
    if (getFirstHeaderValue(request, "date") != null) {
      sb.append(getFirstHeaderValue(request,"date"));
    }
    sb.append("\n");
    sb.append(buildHeaders(request,builder));
    sb.append(buildResource(request));
    return sb.toString();
  }

  private static String buildResource(Request request) {
    StringBuilder sb = new StringBuilder();
    String url = request.url().toString();
    // The host-with-port form is stripped first so an explicit port is not left behind; URLs
    // without a port fall through to the second replace, which leaves the path and query.
    url = url.replace(request.url().scheme() + "://" + request.url().host() + ":"+request.url().port(), "");
    url = url.replace(request.url().scheme() + "://" + request.url().host(), "");
    sb.append(url);

    Map<String, String> pathParams = new HashMap<>();
    Map<String, String> queryParams = new HashMap<>();

    Map<String, String> allParams = new TreeMap<String, String>();
    allParams.putAll(pathParams);
    allParams.putAll(queryParams);
    if (allParams.size() > 0) {
      sb.append("?");
      boolean first = true;
      for (String key : allParams.keySet()) {
        if (first) {
          first = false;
        } else {
          sb.append("&");
        }
        sb.append(key);
        String value = allParams.get(key);
        if (value != null && !"".equals(value)) {
          sb.append("=").append(value);
        }

      }
    }
    return sb.toString();
  }

  private static String buildHeaders(Request request, Request.Builder builder) {

    Map<String, String> allHeaders = new TreeMap<String, String>();
    StringBuilder headers = new StringBuilder();
    boolean first = true;
    for (String key : request.headers().names()) {
      // Only names starting with lowercase x-ca- are signed, and the TreeMap sorts their lines by
      // name.
      if (key.startsWith("x-ca-")) {
        if (!first) {
          headers.append(",");
        }
        first = false;
        headers.append(key);
        allHeaders.put(key, getFirstHeaderValue(request,key));
      }
    }
    builder.addHeader("x-ca-signature-headers", headers.toString());

    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
      sb.append(entry.getKey()).append(':').append(entry.getValue()).append("\n");
    }
    return sb.toString();
  }

  private static String getFirstHeaderValue(Request request, String key) {
    Headers headers = request.headers();
    // Returns null, not an empty string, for an absent header, and buildStringToSign turns that
    // into an empty line.
    return headers.names().contains(key) && headers.values(key).size() > 0 ? headers.values(key).get(0) : null;
  }

}
