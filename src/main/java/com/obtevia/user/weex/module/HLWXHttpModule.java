/*
 * Exposes native networking to Weex JavaScript pages. Most @JSMethod methods forward an API path,
 * a JSON parameter object and a JS callback to a new WebHttp, together with a fixed service key
 * string. The two upload methods work in steps: ask a backend for one OSS object entry per file,
 * save the first entry's callBack value in shared preferences, get an OSS client through the
 * uploader's token step, then start one asynchronous put per file. They answer the JS callback
 * with every URL in file order, or with isSuccess false. The last three methods hand APK download
 * and cancel to UpgradeUtils.getInstance(), and the module keeps no fields of its own between
 * calls.
 */
package com.obtevia.user.weex.module;

import android.app.Activity;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.global.Config;
import com.obtevia.user.Http.OssTokenCall;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.bean.HttpResult;
import com.obtevia.user.bean.OssFileInfoBean;
import com.obtevia.user.bean.OssPdfInfoBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.UpgradeUtils;
import com.obtevia.user.utils.UploadImage;
import com.obtevia.user.utils.UploadPdf;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

/**
 * desc:请求接口
 */
public class HLWXHttpModule extends WXModule {
    /**
     * 基础类接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetBaseInfoApi(String api, JSONObject params, JSCallback callback) {
        // The first argument is a service key. Each forwarding method passes api, params and
        // callback through unchanged and differs only in that key and in calling getWeex or
        // postWeex.
        new WebHttp().getWeex("baseinfo", api, params, callback);
    }

    /**
     * 基础类接口 Post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostBaseInfoApi(String api, JSONObject params, JSCallback callback) {
        // Passes the same "baseinfo" key as the GET method above, so a GET/POST pair differs only
        // in the WebHttp method called.
        new WebHttp().postWeex("baseinfo", api, params, callback);
    }

    /**
     * user服务地址Get请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetObteViaUserApi(String api, JSONObject params, JSCallback callback) {
        // The key is passed exactly as written, in lower case.
        new WebHttp().getWeex("userapi", api, params, callback);
    }

    /**
     * user服务地址post请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostObteViaUserApi(String api, JSONObject params, JSCallback callback) {
        // POST counterpart using the same "userapi" key.
        new WebHttp().postWeex("userapi", api, params, callback);
    }

    /**
     * 法律专题接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetOneCaseApi(String api, JSONObject params, JSCallback callback) {
        // The JS method name says OneCase; the key sent is "onecase".
        new WebHttp().getWeex("onecase", api, params, callback);
    }

    /**
     * 法律专题接口 Post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostOneCaseApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("onecase", api, params, callback);
    }

    /**
     * 委托相关接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetEntrustcaseApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("entrustcase", api, params, callback);
    }

    /**
     * 委托相关接口 Post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostEntrustcaseApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("entrustcase", api, params, callback);
    }

    /**
     * 评论相关接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetCommentsApi(String api, JSONObject params, JSCallback callback) {
        // The JS method name says Comments while the key is the singular "comment".
        new WebHttp().getWeex("comment", api, params, callback);
    }

    /**
     * 评论相关接口 Post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostCommentsApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("comment", api, params, callback);
    }

    /**
     * 客户相关接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetCustomerApi(String api, JSONObject params, JSCallback callback) {
        // This key is capitalised and is passed on exactly as written, so keep its spelling when
        // editing.
        new WebHttp().getWeex("Customer", api, params, callback);
    }

    /**
     * 客户相关接口 post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostCustomerApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("Customer", api, params, callback);
    }

    /**
     * 发送短信接口 Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetSendMessageApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("sendmessage", api, params, callback);
    }

    /**
     * 发送短信接口 post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostSendMessageApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("sendmessage", api, params, callback);
    }

    /**
     * 关于APP相关接口get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetAppAboutApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("AppAboutApi", api, params, callback);
    }

    /**
     * 关于APP相关接口post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostAppAboutApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("AppAboutApi", api, params, callback);
    }

    /**
     * 交易接口Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetTradeApi(String api, JSONObject params, JSCallback callback) {
        // The "tradeapi" key serves both this method and its POST counterpart below.
        new WebHttp().getWeex("tradeapi", api, params, callback);
    }

    /**
     * 交易接口post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostTradeApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("tradeapi", api, params, callback);
    }

    /**
     * 小程序接口Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetXiaoChengXuApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("xiaochengxu", api, params, callback);
    }

    /**
     * 小程序接口post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostXiaoChengXuApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("xiaochengxu", api, params, callback);
    }

    /**
     * IP地址获取
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetIpAreaApi(String api, JSONObject params, JSCallback callback) {
        // Only a GET variant exists for the "IpArea" key.
        new WebHttp().getWeex("IpArea", api, params, callback);
    }

    /**
     * 账户接口Get 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetAccountApi(String api, JSONObject params, JSCallback callback) {
        // The "accountapi" key is also used by uploadPdfsApi for its first request.
        new WebHttp().getWeex("accountapi", api, params, callback);
    }

    /**
     * 账户接口post 请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostAccountApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("accountapi", api, params, callback);
    }

    /**
     * 媒资接口get请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetMediaApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("media", api, params, callback);
    }

    /**
     * 媒资接口post请求
     *
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostMediaApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("media", api, params, callback);
    }

    /**
     * 付费咨询管理接口，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostPaidConsultationAdminApi(String api, JSONObject params, JSCallback callback) {
        // Only a POST variant exists for "paidconsultationadmin".
        new WebHttp().postWeex("paidconsultationadmin", api, params, callback);
    }

    /**
     * 文章云接口，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostArticleApi(String api, JSONObject params, JSCallback callback) {
        // The JS name says Article while the key is "otherarticle".
        new WebHttp().postWeex("otherarticle", api, params, callback);
    }

    /**
     * 文章云接口，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetArticleApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("otherarticle", api, params, callback);
    }

    /**
     * 百问百答，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostEssenceAskApi(String api, JSONObject params, JSCallback callback) {
        // "EssenceAskApi" and "essenceask" (used by requestPostEssenceAsk below) are two distinct
        // keys, so these two method pairs are not interchangeable even though their docs match.
        new WebHttp().postWeex("EssenceAskApi", api, params, callback);
    }

    /**
     * 百问百答，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetEssenceAskApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("EssenceAskApi", api, params, callback);
    }

    /**
     * 百问百答，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostEssenceAsk(String api, JSONObject params, JSCallback callback) {
        new WebHttp().postWeex("essenceask", api, params, callback);
    }

    /**
     * 百问百答，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetEssenceAsk(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("essenceask", api, params, callback);
    }

    /**
     * 服务广告，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostServiceAdApi(String api, JSONObject params, JSCallback callback) {
        // The JS names say ServiceAd while the key sent is "adv".
        new WebHttp().postWeex("adv", api, params, callback);
    }

    /**
     * 服务广告，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetServiceAdApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("adv", api, params, callback);
    }

    /**
     * 法律专题下载，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostTemplateApi(String api, JSONObject params, JSCallback callback) {
        // The key for this pair is "template".
        new WebHttp().postWeex("template", api, params, callback);
    }

    /**
     * 法律专题下载，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetTemplateApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("template", api, params, callback);
    }

    /**
     * 文档相关接口，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostArticledocApi(String api, JSONObject params, JSCallback callback) {
        // Uses the "articledoc" key.
        new WebHttp().postWeex("articledoc", api, params, callback);

    }

    /**
     * 文档相关接口，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetArticledocApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeex("articledoc", api, params, callback);
    }


    /**
     * IM留言接口，POST 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestPostQuestionReleaseApi(String api, JSONObject params, JSCallback callback) {
        // Unlike the other forwarding methods, this pair calls
        // postWeexResponseAll/getWeexResponseAll instead of postWeex/getWeex; keep that when
        // adding methods for this key.
        new WebHttp().postWeexResponseAll("QuestionReleaseApi", api, params, callback);
    }

    /**
     * IM留言接口，GET 请求
     * @param api
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetQuestionReleaseApi(String api, JSONObject params, JSCallback callback) {
        new WebHttp().getWeexResponseAll("QuestionReleaseApi", api, params, callback);
    }

    /**
     * 上传图片到OSS
     */
    @JSMethod
    public void uploadImgsApi(final int type, final String[] filePaths, final JSCallback callback) {
        // type is sent to the backend and also given to UploadImage; num is the number of local
        // paths, so the backend is asked for that many object entries.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("num", filePaths.length);
        // Step one fetches upload targets from the "oss" service. Everything else runs inside this
        // callback, so no upload starts before the entries arrive.
        new WebHttp().postHttp("oss", "/api/oss/obtevia/getOssFileInfo", params, new HttpResultCall() {
            @Override
            public void OnSuccess(String response) {
                // Gson parses the response into HttpResult whose data is a list of
                // OssFileInfoBean; the anonymous TypeToken subclass keeps the generic type
                // available at runtime.
                HttpResult<ArrayList<OssFileInfoBean>> httpResult = new Gson().fromJson(response, new TypeToken<HttpResult<ArrayList<OssFileInfoBean>>>() {
                }.getType());
                final ArrayList<OssFileInfoBean> list = httpResult.getData();
                if (list == null || list.isEmpty()) {
                    // This calls this HttpResultCall's own OnFail below, which reports isSuccess
                    // false with a fixed toast and does not show the passed message. A null or
                    // empty list ends the flow before any upload.
                    OnFail(httpResult.getMsg());
                    return;
                }
                // Only the first entry's callBack is saved, under "callBack". uploadPdfsApi writes
                // the same key, so the flow that reaches this step last leaves its value.
                SharedPreferencesUtil.Save("callBack", list.get(0).getCallBack());
                // The URL prefix also comes only from the first entry, with a slash appended. For
                // example, prefix "P", object key "k/" and name "a.jpg" give "P/k/a.jpg".
                final String photoUrl = list.get(0).getPhotoUrl() + "/";
                // The Weex context must be an Activity; any other context makes this cast throw
                // ClassCastException before anything is uploaded.
                final UploadImage loadImage = new UploadImage((Activity) mWXSDKInstance.getContext(), type);
                // Step two: the OSS client arrives through initOssToken's callback. On OnFail the
                // JS side gets isSuccess false and the message is toasted.
                loadImage.initOssToken(new OssTokenCall() {
                    @Override
                    public void OnSuccess(OSS oss) {
                        // The counter, the result slots and the stop flag are held in one-element
                        // arrays so the anonymous callbacks, which may only capture effectively
                        // final locals, can still change them.
                        final int[] count = {0};
                        // size follows the server list, not filePaths. Entry i is paired with
                        // filePaths[i] by position, so the backend list must line up with the JS
                        // array.
                        final int size = list.size();
                        final String[] fileNames = new String[size];
                        final boolean[] isContinue = {true};
                        for (int i = 0; i < size; i++) {
                            // Starts no further uploads once a failure has been recorded. Uploads
                            // already started are not cancelled; the checks below make their later
                            // callbacks return without effect.
                            if (!isContinue[0]) {
                                return;
                            }
                            OssFileInfoBean ossFileInfoBean = list.get(i);
                            // The object name is objectKey concatenated directly with fileName; no
                            // separator is added here.
                            final String fileName = ossFileInfoBean.getObjectKey() + ossFileInfoBean.getFileName();
                            // finalI copies the loop index so each callback knows its slot in
                            // fileNames and its position for the failure toast.
                            final int finalI = i;
                            loadImage.asyncUpload(fileName, "file://" + filePaths[i], oss, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                    // After any failure, later successes are dropped, so a success
                                    // answer cannot follow a failure answer.
                                    if (!isContinue[0]) {
                                        return;
                                    }
                                    // Stored and counted under one lock: only the last upload answers, with every name.
                                    synchronized (getClass()) {
                                        // The lock is the Class of this anonymous callback, the
                                        // same object for every upload started here, so slot
                                        // writes and count[0]++ never interleave. Slots are filled
                                        // by index, so fileNames keeps filePaths order whatever
                                        // order the uploads finish in.
                                        fileNames[finalI] = photoUrl + fileName;
                                        count[0]++;
                                        // For example, if three files finish in the order 2, 0, 1,
                                        // count goes 1, 2, 3, and only the completion for slot 1
                                        // sends the full array.
                                        if (count[0] == size) {
                                            JSONObject params = new JSONObject();
                                            params.put("isSuccess", true);
                                            params.put("data", fileNames);
                                            callback.invoke(params);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                    if (!isContinue[0]) {
                                        return;
                                    }
                                    // The toast shows the 1-based position, so a failure at finalI
                                    // 2 reports the third image.
                                    ToastUtils.showLong("第" + (finalI + 1) + "张图片上传失败");
                                    JSONObject params = new JSONObject();
                                    params.put("isSuccess", false);
                                    // The failure answer carries only isSuccess false, with no
                                    // partial list of names already uploaded.
                                    callback.invoke(params);
                                    // When both exceptions are present, only the ClientException
                                    // message is shown.
                                    if (e != null) {
                                        ToastUtils.showLong(e.getMessage());
                                    } else if (e1 != null) {
                                        ToastUtils.showLong(e1.getMessage());
                                    }
                                    // Set after the answer is sent. From here on, the loop and
                                    // every other callback of this batch return early.
                                    isContinue[0] = false;
                                }
                            });
                        }
                    }

                    @Override
                    public void OnFail(String response) {
                        // The token step failed and nothing was uploaded, so the answer is
                        // isSuccess false and the token step's message is toasted.
                        JSONObject params = new JSONObject();
                        params.put("isSuccess", false);
                        callback.invoke(params);
                        ToastUtils.showLong(response);
                    }
                });
            }

            @Override
            public void OnFail(String response) {
                // Reached on request failure and from the empty-list check above. The toast text
                // is fixed, and the response argument is not shown.
                JSONObject params = new JSONObject();
                params.put("isSuccess", false);
                callback.invoke(params);
                ToastUtils.showLong("获取上传路径失败");
            }
        });
    }

    /**
     * 上传PDF到OSS
     */
    @JSMethod
    public void uploadPdfsApi(final String[] filePaths, final JSCallback callback) {
        // Follows the same steps as uploadImgsApi for PDFs. The first request goes to "accountapi"
        // with fromType 2, a fixed version string, the channel from Config and fileQuantity set to
        // the number of paths.
        JSONObject params = new JSONObject();
        params.put("fromType", 2);
        params.put("version", "1.2.22");
        params.put("channel", Config.CHANNEL);
        params.put("fileQuantity", filePaths.length);
        new WebHttp().postHttp("accountapi", "/api/lawyer/getOssInvoiceCardInfo", params, new HttpResultCall() {
            @Override
            public void OnSuccess(String response) {
                // Parsed like the image flow but into OssPdfInfoBean entries; the URL prefix below
                // comes from getFileUrl instead of getPhotoUrl.
                HttpResult<ArrayList<OssPdfInfoBean>> httpResult = new Gson().fromJson(response, new TypeToken<HttpResult<ArrayList<OssPdfInfoBean>>>() {
                }.getType());
                final ArrayList<OssPdfInfoBean> list = httpResult.getData();
                if (list == null || list.isEmpty()) {
                    OnFail(httpResult.getMsg());
                    return;
                }
                // Writes the same shared "callBack" key as the image flow, so the last flow to
                // reach this step wins.
                SharedPreferencesUtil.Save("callBack", list.get(0).getCallBack());
                final String pdfUrl = list.get(0).getFileUrl() + "/";
                // UploadPdf takes no type argument, unlike UploadImage, and the context must be an
                // Activity as well.
                final UploadPdf loadPdf = new UploadPdf((Activity) mWXSDKInstance.getContext());
                loadPdf.initOssToken(new OssTokenCall() {
                    @Override
                    public void OnSuccess(OSS oss) {
                        final int[] count = {0};
                        final int size = list.size();
                        final String[] fileNames = new String[size];
                        final boolean[] isContinue = {true};
                        for (int i = 0; i < size; i++) {
                            // Same early stop as the image loop: a recorded failure prevents
                            // further uploads from starting.
                            if (!isContinue[0]) {
                                return;
                            }
                            OssPdfInfoBean ossPdfInfoBean = list.get(i);
                            final String fileName = ossPdfInfoBean.getObjectKey() + ossPdfInfoBean.getFileName();
                            final int finalI = i;
                            loadPdf.asyncUpload(fileName, "file://" + filePaths[i], oss, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                    if (!isContinue[0]) {
                                        return;
                                    }
                                    // Stored and counted under one lock: only the last upload answers, with every name.
                                    synchronized (getClass()) {
                                        // This anonymous class differs from the image one, so its
                                        // Class lock is separate: PDF batches and image batches do
                                        // not block each other, while all PDF callbacks share one
                                        // lock.
                                        fileNames[finalI] = pdfUrl + fileName;
                                        count[0]++;
                                        if (count[0] == size) {
                                            JSONObject params = new JSONObject();
                                            params.put("isSuccess", true);
                                            params.put("data", fileNames);
                                            callback.invoke(params);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                    if (!isContinue[0]) {
                                        return;
                                    }
                                    // The failure toast uses the PDF wording with the 1-based
                                    // index, e.g. finalI 0 reports the first file.
                                    ToastUtils.showLong("第" + (finalI + 1) + "个PDF上传失败");
                                    JSONObject params = new JSONObject();
                                    params.put("isSuccess", false);
                                    callback.invoke(params);
                                    if (e != null) {
                                        ToastUtils.showLong(e.getMessage());
                                    } else if (e1 != null) {
                                        ToastUtils.showLong(e1.getMessage());
                                    }
                                    // From now on, further successes and failures of this batch
                                    // are ignored.
                                    isContinue[0] = false;
                                }
                            });
                        }
                    }

                    @Override
                    public void OnFail(String response) {
                        // The token step failed, so no file was sent. The answer is isSuccess
                        // false and the message is toasted.
                        JSONObject params = new JSONObject();
                        params.put("isSuccess", false);
                        callback.invoke(params);
                        ToastUtils.showLong(response);
                    }
                });
            }

            @Override
            public void OnFail(String response) {
                // Covers both request failure and an empty entry list, with the same fixed toast.
                JSONObject params = new JSONObject();
                params.put("isSuccess", false);
                callback.invoke(params);
                ToastUtils.showLong("获取上传路径失败");
            }
        });
    }

    /**
     * 加载网络数据 Get
     *
     * @param url
     * @param params
     * @param callback
     */
    @JSMethod
    public void requestGetUrl(String url, JSONObject params, JSCallback callback) {
        // Takes a full URL instead of a service key and passes it to getUrl with the params and
        // callback unchanged.
        new WebHttp().getUrl(url, params, callback);
    }

    /**
     * 检测版本更新
     */
    @JSMethod
    public void checkVersionUpdate(final JSCallback callback) {
        // Builds the version manifest URL from the "app-dist" host plus a fixed path and passes
        // null params to getUrl2 along with the JS callback.
        new WebHttp().getUrl2(Config.getHost("app-dist") + "/ver/android/user_app_lastestVersion_android.json", null, callback);
    }

    /**
     * 下载APP
     */
    @JSMethod
    public void downloadApk(final String url, final JSCallback callback) {
        // setUrl is called before downloadAndInstallApk on the object returned by getInstance();
        // the download gets the Weex Activity and the JS callback.
        UpgradeUtils.getInstance().setUrl(url);
        UpgradeUtils.getInstance().downloadAndInstallApk((Activity) mWXSDKInstance.getContext(), callback);
    }

    /**
     * 下载并安装
     */
    @JSMethod
    public void download(final String url, final JSCallback callback) {
        // Makes the same two calls as downloadApk, so both JS method names behave identically.
        UpgradeUtils.getInstance().setUrl(url);
        UpgradeUtils.getInstance().
                downloadAndInstallApk((Activity) mWXSDKInstance.getContext(), callback);
    }

    /**
     * 取消下载APP
     */
    @JSMethod
    public void cancelDownloadApk() {
        // Sets the canceled flag on the builder from UpgradeUtils. No JS callback is taken, so the
        // page gets no answer from this call.
        UpgradeUtils.getInstance().getBuilder().setCanceled(true);
    }
}
