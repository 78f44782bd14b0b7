/*
 * Adds a collect-lawyer toggle to the conversation panel. title() and iconResId() read a cached
 * flag stored under the current lawyerId followed by "isCollect" (lawyerId 42 gives key
 * "42isCollect"), so the label and star show the last known state. fav() posts a cancel or a
 * collect request for that lawyer. Only when the server answers true does it flip the cached flag
 * and update the panel item in place.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExtPageView;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.SharedPreferencesUtil;

public class FavExt extends ConversationExt {
    private WebHttp http = new WebHttp();

    @Override
    public String title(Context context) {
        // title() and iconResId() build the same key, so the text and the star always come from
        // one flag.
        long lawyerId = (long) SharedPreferencesUtil.Obtain("lawyerId", 0L);
        boolean isCollect = (boolean) SharedPreferencesUtil.Obtain(lawyerId + "isCollect", false);
        return isCollect ? "已收藏" : "收藏律师";
    }

    @Override
    public boolean filter(Conversation conversation) {
        // Hidden (true) in light-law conversations, whose isLightLaw is 1.
        return 1 == conversation.isLightLaw;
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public int iconResId() {
        long lawyerId = (long) SharedPreferencesUtil.Obtain("lawyerId", 0L);
        boolean isCollect = (boolean) SharedPreferencesUtil.Obtain(lawyerId + "isCollect", false);
        return isCollect ? R.mipmap.im_icon_star_yellow : R.mipmap.im_icon_star;
    }

    @ExtContextMenuItem(title = "")
    public void fav(View containerView, Conversation conversation) {
        long lawyerId = (long) SharedPreferencesUtil.Obtain("lawyerId", 0L);
        // 0 is the default returned when no lawyerId is cached, so no request is made and a
        // network-error toast is shown instead.
        if (lawyerId == 0) {
            new ToastDialog(activity).toast("网络异常，请稍后再试");
            return;
        }
        // The request is chosen from the cached flag, not from the server: true sends
        // cancelCollect and false sends collect, and both carry the same body with contentId and
        // contentType LAWYER.
        boolean isCollect = (boolean) SharedPreferencesUtil.Obtain(lawyerId + "isCollect", false);
        JSONObject object = new JSONObject();
        object.put("contentId", lawyerId);
        object.put("contentType", "LAWYER");
        // 判断收藏
        if (isCollect) {
            // 取消收藏
            String apiUrl = "/api/public/cancelCollect";
            http.postHttp("userapi", apiUrl, object, new HttpResultCall() {
                @Override
                public void OnSuccess(String result) {
                    HttpBean<Boolean> rsp = new Gson().fromJson(result, new TypeToken<HttpBean<Boolean>>() {
                    }.getType());
                    boolean data = Boolean.TRUE.equals(rsp.getData());
                    // The cache and icon change only when the server answers true; false or no
                    // data (an error state) leaves both as they were.
                    if (data) {
                        //修改本地缓存
                        SharedPreferencesUtil.Save(lawyerId + "isCollect", false);
                        // The cache is written before the UI post, so title() and iconResId()
                        // return the new state the next time they are called even if the update
                        // below throws.
                        activity.runOnUiThread(() -> {
                            //将更新UI放主线程
                            try {
                                // The toggle is expected as slot 4 on the first pager page; a
                                // failed cast or index is caught and printed, and the item on
                                // screen stays as it was.
                                ConversationExtPageView pageView = (ConversationExtPageView) extension.getConversationExtPagerAdapter().getPagers().get(0);
                                pageView.updateImgText(4, R.mipmap.im_icon_star, "收藏律师");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }
                }

                @Override
                public void OnFail(String msg) {
                    // A failure shows its message as a toast, posted to the main thread like the
                    // success path, and the cached flag is left untouched.
                    activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
                }
            });
        } else {
            // 收藏
            String apiUrl = "/api/public/collect";
            http.postHttp("userapi", apiUrl, object, new HttpResultCall() {
                @Override
                public void OnSuccess(String result) {
                    HttpBean<Boolean> rsp = new Gson().fromJson(result, new TypeToken<HttpBean<Boolean>>() {
                    }.getType());
                    boolean data = Boolean.TRUE.equals(rsp.getData());
                    // This mirrors the cancel branch: only a true answer sets the flag and
                    // switches the item to the yellow star and 已收藏.
                    if (data) {
                        //修改本地缓存
                        SharedPreferencesUtil.Save(lawyerId + "isCollect", true);
                        activity.runOnUiThread(() -> {
                            try {
                                ConversationExtPageView pageView = (ConversationExtPageView) extension.getConversationExtPagerAdapter().getPagers().get(0);
                                pageView.updateImgText(4, R.mipmap.im_icon_star_yellow, "已收藏");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }
                }

                @Override
                public void OnFail(String msg) {
                    activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
                }
            });
        }
    }
}
