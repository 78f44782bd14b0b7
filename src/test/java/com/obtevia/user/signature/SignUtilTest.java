/*
 * Checks SignUtil's request signing: the same request and secret always sign alike, a changed
 * nonce or secret signs differently, and the signed header names are written to the out builder.
 */
package com.obtevia.user.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import okhttp3.Request;
import org.junit.Test;

public class SignUtilTest {

  /**
   * Signs a fixed GET carrying two x-ca- headers plus accept and other, so only the nonce and
   * secret vary between calls.
   */
  private static String sign(String nonce, String secret, Request.Builder out) {
    Request request = new Request.Builder().url("http://localhost:8080/api/user/info?id=1")
        .addHeader("accept", "application/json")
        .addHeader("x-ca-key", "key")
        .addHeader("x-ca-nonce", nonce)
        .addHeader("other", "ignored")
        .get().build();
    return SignUtil.sign(request, out, secret);
  }

  @Test
  public void signsTheSameRequestAlikeAndAChangeOtherwise() {
    String first = sign("n1", "secret", new Request.Builder());
    assertEquals(first, sign("n1", "secret", new Request.Builder()));
    assertNotEquals(first, sign("n2", "secret", new Request.Builder()));
    assertNotEquals(first, sign("n1", "other", new Request.Builder()));
  }

  @Test
  public void listsExactlyTheXCaHeaders() {
    // This out builder gets a url because it is built below; the builders in the first test are
    // never built.
    Request.Builder out = new Request.Builder().url("http://localhost/");
    sign("n1", "secret", out);
    assertEquals("x-ca-key,x-ca-nonce", out.build().header("x-ca-signature-headers"));
  }
}
