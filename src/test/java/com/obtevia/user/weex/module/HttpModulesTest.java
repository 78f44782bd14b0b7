/*
 * Calls the app's network, download, QR code, AES, share, payment and upload modules by name
 * through WXSDKEngine.callModuleMethod, the way a Weex page would. Every answer a page would get
 * is recorded by RecordingJSCallback and read in order with next() or as the latest with last().
 * The requests are checked against what the MockWebServer received. Each test gets a started
 * server with Config's hosts pointed at it, and a freshly built Activity as the calling page.
 * Upload tests replace the server's response queue with a dispatcher that routes by path.
 */
package com.obtevia.user.weex.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obtevia.global.Config;
import com.obtevia.global.MyApplication;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.RecordingJSCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Pages' calls to the modules, by registered name and method name, through the Weex host stand-in. */
@RunWith(RobolectricTestRunner.class)
// Robolectric rewrites Umeng's classes, whose old bytecode the JVM otherwise rejects.
@org.robolectric.annotation.Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpModulesTest {
    /**
     * JUnit builds a new instance for every test, so each test has its own server on its own port,
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The "%s" kept at the end is where the modules insert their service prefix, so every
        // service host resolves to this one server. The paths asserted below, such as
        // "/baseinfo/..." and "/userapi/...", show the prefix each call used.
        Config.setHosts(server.url("/").toString() + "%s");
        // setup() takes the Activity through create, start and resume, so modules that show
        // dialogs have a live window to attach to.
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The varargs are passed to the module method in order, as a page's arguments would be.
     * Results reach the test through a RecordingJSCallback argument, not through the return value.
     */
    private Object call(String module, String method, Object... args) {
        return WXSDKEngine.callModuleMethod(page, module, method, args);
    }

    @Test
    public void requestPostReachesTheServiceSignedAndAnswersThePage() throws Exception {
        // A queued response answers the next request that reaches the server, whatever its path.
        server.enqueue(new MockResponse().setBody("{\"state\":1,\"data\":[\"北京\",\"上海\"]}"));
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLRequest", "requestPostBaseInfoApi", "/api/area/getHotCity", JSONObject.parseObject("{\"num\":2}"), answers);

        JSONObject answer = answers.next();
        assertEquals(true, answer.get("isSuccess"));
        assertEquals("上海", answer.getJSONArray("data").getString(1));
        // The request was made before the answer arrived, so takeRequest returns it without
        // waiting.
        RecordedRequest request = server.takeRequest();
        assertEquals("/baseinfo/api/area/getHotCity", request.getPath());
        assertEquals("{\"num\":2}", request.getBody().readUtf8());
        // The header's value is not checked here, only that it is present and non-empty.
        assertTrue(request.getHeader("x-ca-signature").length() > 0);
    }

    @Test
    public void versionCheckReadsTheVersionFileFromTheDistributionHost() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"version\":\"2.1.0\",\"mustUpdate\":false}"));
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLRequest", "checkVersionUpdate", answers);

        assertEquals("2.1.0", answers.next().getString("version"));
        // checkVersionUpdate takes no path argument, so the whole file path under the distribution
        // prefix comes from the module itself.
        assertEquals("/app-dist/ver/android/user_app_lastestVersion_android.json", server.takeRequest().getPath());
    }

    @Test
    public void versionUpdateDownloadsWithProgressInItsDialog() throws Exception {
        // 200 KB, with one non-zero byte at index 7, so the byte-for-byte comparison below fails
        // on a truncated, shifted or zero-filled file.
        byte[] apk = new byte[200 * 1024];
        apk[7] = 42;
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        RecordingJSCallback answers = new RecordingJSCallback();
        JSONObject params = new JSONObject();
        params.put("url", server.url("/app.apk").toString());
        call("versionUpdate", "update", params, answers);
        // The dialog is already showing when the call returns, before any answer has been read.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        JSONObject answer = answers.next();
        // Progress answers come before the final one. The loop skips any number of them, including
        // none.
        while (answer.containsKey("progress")) {
            answer = answers.next();
        }
        assertEquals(true, answer.get("isSuccess"));
        assertArrayEquals(apk, Files.readAllBytes(new File(answer.getString("path")).toPath()));
        // Draining the main looper runs whatever main-thread work the finished download queued, so
        // the dialog's state is final before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void apkDownloadStopsWhenCancelled() throws Exception {
        // 1 MB sent at 64 KB per 100 ms takes about 16 × 100 ms = 1.6 s, so the cancel below
        // arrives while the body is still streaming.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1024 * 1024])).throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS));
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLRequest", "downloadApk", server.url("/app.apk").toString(), answers);
        // Waiting for the first progress answer makes sure the download is under way before it is
        // cancelled.
        assertTrue(answers.next().containsKey("progress"));

        // cancelDownloadApk takes no callback. Its outcome arrives on the callback given to
        // downloadApk.
        call("HLRequest", "cancelDownloadApk");
        JSONObject answer = answers.next();
        while (answer.containsKey("progress")) {
            answer = answers.next();
        }
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("已取消下载", answer.get("msg"));
    }

    @Test
    public void qrCodeIsADataUriThatDecodesBackToItsText() throws Exception {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLQRCode", "generate", "https://app-web.example/share?id=7", "no logo", answers);

        String uri = (String) answers.last();
        assertTrue(uri.startsWith("data:image/png;base64,"));
        // Everything after the first comma is the Base64 PNG payload.
        byte[] png = Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The pixels go through ZXing's luminance source, hybrid binarizer and QR reader. A
        // successful round trip proves that the image encodes exactly the text given.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("https://app-web.example/share?id=7", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void aesEncryptsWithTheConfiguredKey() throws Exception {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLAES", "encrypt", "13800000000", answers);

        String aes = ((JSONObject) answers.last()).getString("aes");
        // The key is the UTF-8 bytes of Config.AESKEY, and the IV is its first 16 bytes. The key
        // must therefore be at least 16 bytes long, and for AES it must be 16, 24 or 32 bytes.
        byte[] key = Config.AESKEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        // Decrypting back to the plain phone number shows that the module uses
        // AES/CBC/PKCS5Padding with this key and IV, and Base64-encodes the ciphertext.
        assertEquals("13800000000", new String(cipher.doFinal(Base64.decode(aes, Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    @Test
    public void shareAnswersTheFailureAsIsSuccessFalse() {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLShare", "shareImageToQQ", "data:image/png;base64,iVBORw0KGgo=", answers);
        JSONObject answer = (JSONObject) answers.last();
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("分享失败", answer.get("msg"));
    }

    @Test
    public void paymentsAnswerUnpaidWithoutAPaymentAppUnlessAlipayIsPaid() throws Exception {
        RecordingJSCallback alipay = new RecordingJSCallback();
        // Type 0 takes the order's "sign" string. No payment result has been handed for
        // "order-info", so the answer is a failure.
        call("HLPay", "payTradeType", 0, JSONObject.parseObject("{\"sign\":\"order-info\"}"), alipay);
        JSONObject unpaid = alipay.next();
        assertEquals(false, unpaid.get("isSuccess"));
        assertEquals("支付失败", unpaid.get("msg"));
        // the test's own hand: the user paid this order in the Alipay app
        PayTask.handPaid("order-paid");
        call("HLPay", "payTradeType", 0, JSONObject.parseObject("{\"sign\":\"order-paid\"}"), alipay);
        JSONObject paid = alipay.next();
        assertEquals(true, paid.get("isSuccess"));
        assertEquals("支付成功", paid.get("msg"));

        RecordingJSCallback wechat = new RecordingJSCallback();
        // Type 1 takes the WeChat fields. The failure answer comes through the same isSuccess/msg
        // shape as the Alipay one.
        call("HLPay", "payTradeType", 1, JSONObject.parseObject("{\"appid\":\"wx1\",\"prepayid\":\"p1\"}"), wechat);
        JSONObject answer = (JSONObject) wechat.last();
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("支付失败", answer.get("msg"));
    }

    /**
     * A successful token answer. Its securityToken "sts" is expected later as the
     * x-oss-security-token header of each put.
     */
    private static final String STS_TOKEN = "{\"state\":1,\"data\":{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\"}}";
    /**
     * The dispatcher reads this field on every token request, so a test can change the token
     * answer between two calls.
     */
    private String ossToken = STS_TOKEN;

    /** The upload's file-info service answers info, the token service ossToken, the OSS endpoint every put. */
    private void serveUploads(String infoPath, String info) {
        // The dispatcher replaces the response queue and matches on path suffixes. Calling
        // serveUploads again swaps in a new dispatcher.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(infoPath)) {
                    return new MockResponse().setBody(info);
                }
                if (path.endsWith("/getOssToken")) {
                    return new MockResponse().setBody(ossToken);
                }
                // Any other path, meaning the OSS puts, gets an empty answer carrying the ETag and
                // request-id headers of a stored object.
                return new MockResponse().addHeader("ETag", "\"e1\"").addHeader("x-oss-request-id", "r1");
            }
        });
        // The OSS endpoint is the same mock server over plain HTTP, so the puts are recorded
        // alongside the service calls.
        Config.setOssEndpoint("http://127.0.0.1:" + server.getPort());
    }

    @Test
    public void pdfsUploadToTheOssServerWithTheirStsToken() throws Exception {
        RecordingJSCallback answers = new RecordingJSCallback();
        // a refused file-info request answers the page
        serveUploads("/getOssInvoiceCardInfo", "{\"state\":0,\"msg\":\"登录已过期\"}");
        // "/a.pdf" does not exist. The refused file-info answer is expected before anything else
        // happens.
        call("HLRequest", "uploadPdfsApi", new String[]{"/a.pdf"}, answers);
        assertEquals(false, answers.next().get("isSuccess"));
        // Only one request was made for the refused call: the server sees no token request before
        // the info request of the next call. Taking it here keeps the later takeRequest checks in
        // order.
        server.takeRequest();
        serveUploads("/getOssInvoiceCardInfo", "{\"state\":1,\"data\":[{\"callBack\":\"\",\"fileUrl\":\"https://files.example/inv\",\"objectKey\":\"inv/\",\"fileName\":\"a.pdf\"}]}");
        File pdf = File.createTempFile("invoice", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 test".getBytes(StandardCharsets.UTF_8));
        call("HLRequest", "uploadPdfsApi", new String[]{pdf.getAbsolutePath()}, answers);

        JSONObject answer = answers.next();
        assertEquals(true, answer.get("isSuccess"));
        assertEquals("https://files.example/inv/inv/a.pdf", ((String[]) answer.get("data"))[0]);
        // The order is file-info request, then token request, then one PUT per file.
        assertEquals("/accountapi/api/lawyer/getOssInvoiceCardInfo", server.takeRequest().getPath());
        assertEquals("/oss/api/oss/obtevia/getOssToken", server.takeRequest().getPath());
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        assertEquals("%PDF-1.4 test", put.getBody().readUtf8());
        assertEquals("sts", put.getHeader("x-oss-security-token"));
    }

    /** A token answer with no data answers the page and sets no expiry; with a token the images upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesUploadToTheOssServerAndAnswerTheirUrls() throws Exception {
        // A token answer with state 0 and no data: the upload must answer failure and store no
        // "overdue" expiry.
        ossToken = "{\"state\":0}";
        serveUploads("/getOssFileInfo", "{\"state\":1,\"data\":[{\"callBack\":\"\",\"photoUrl\":\"https://img.example\",\"objectKey\":\"u/\",\"fileName\":\"p1.png\"}]}");
        File png = File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLRequest", "uploadImgsApi", 0, new String[]{png.getAbsolutePath()}, answers);
        assertEquals(false, answers.next().get("isSuccess"));
        assertEquals(0L, SharedPreferencesUtil.Obtain("overdue", 0L));
        // This call made two requests, file info and token, and both are taken here so the next
        // call's checks start at its own requests.
        server.takeRequest();
        server.takeRequest();

        ossToken = STS_TOKEN;
        call("HLRequest", "uploadImgsApi", 0, new String[]{png.getAbsolutePath()}, answers);
        JSONObject answer = answers.next();
        assertEquals(true, answer.get("isSuccess"));
        assertEquals("https://img.example/u/p1.png", ((String[]) answer.get("data"))[0]);
        assertEquals("/oss/api/oss/obtevia/getOssFileInfo", server.takeRequest().getPath());
        assertEquals("/oss/api/oss/obtevia/getOssToken", server.takeRequest().getPath());
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        assertEquals("sts", put.getHeader("x-oss-security-token"));
        // The first four bytes of the body, minus the first, must read "PNG". These bytes are part
        // of the standard PNG signature, so the body that went up is a PNG image.
        assertEquals("PNG", put.getBody().readUtf8(4).substring(1));
    }
}
