/*
 * Adds a send-picture action that opens the eeui picture picker in gallery mode, allowing up to
 * nine images, hosted by the first PageActivity in eeui's activity list. When the picker reports
 * success, a background thread walks the returned file paths. GIFs, recognised by their header and
 * last byte, are sent as sticker messages. Other images are compressed, given a thumbnail and sent
 * as image messages. Each send is posted back through UIUtils.postTaskSafely to messageViewModel,
 * and the extension panel is closed as soon as the picker calls back, before any send finishes.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.jaltero.framework.activity.PageActivity;
import app.jaltero.framework.extend.module.eeui;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.taobao.weex.bridge.JSCallback;

import eeui.android.eeuiPicture.entry.eeuiPictureEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

public class ImageExt extends ConversationExt {

    public ImageExt() {

    }

    @ExtContextMenuItem(title = "发送图片")
    public void pickImage(View containerView, Conversation conversation) {
        //设置照片的参数
        JSONObject options = new JSONObject();
        options.put("gallery", 1);
        options.put("maxNum", 9); // 最多选择照片的数量
        //创建照片选择实例，并监听、传递参数
        eeuiPictureEntry pic = new eeuiPictureEntry();
        // The picker is hosted by a PageActivity rather than the chat activity; the first one in
        // the list is used, and if there is none the action does nothing.
        LinkedList<Activity> list = eeui.getActivityList();
        Activity pageActivity = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof PageActivity) {
                pageActivity = list.get(i);
                break;
            }
        }
        if (pageActivity == null) return;

        // The options are passed as a JSON string; the picker's result comes back through
        // invokeAndKeepAlive.
        pic.create(pageActivity, options.toJSONString(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object result) {
                // Compression and thumbnail work run on a new thread so the callback returns at
                // once; only the sends are posted back.
                new Thread(() -> {
                    // The result is read as a map holding a status string and, on success, a
                    // JSONArray named lists whose entries carry a path.
                    Map<String, Object> results = (Map<String, Object>) result;
                    //判断是否点击了确认(success/error)
                    if (results.get("status").toString().equals("success")) {

                        //获取选择的图片地址
                        JSONArray array = (JSONArray) results.get("lists");

                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String filePath = (String) obj.get("path");
                            // The check reads the file's bytes rather than its extension, so a GIF
                            // with another extension is still sent as a sticker.
                            if (isGifFile(filePath)) {
                                UIUtils.postTaskSafely(() -> {
                                    messageViewModel.sendStickerMsg(conversation, filePath, null);
                                });
                            } else {
                                // When compression returns null, the original file is sent as the
                                // full image.
                                File imgFile = ImageUtils.compressImage(filePath);
                                if (imgFile == null) {
                                    imgFile = new File(filePath);
                                }
                                File thumbImgFile = ImageUtils.genThumbImgFile(filePath);
                                if (thumbImgFile == null) {
                                    // Skips this image; the remaining selected images are still
                                    // sent.
                                    continue;
                                }
                                // A separate local is needed because imgFile is reassigned above,
                                // and a lambda can only capture effectively final variables.
                                File finalImgFile = imgFile;
                                UIUtils.postTaskSafely(() -> {
                                    // messageViewModel is checked when the posted task runs, not
                                    // when it is posted.
                                    if (messageViewModel == null) {
                                        return;
                                    }
                                    messageViewModel.sendImgMsg(conversation, thumbImgFile, finalImgFile);
                                });
                            }
                        }
                    }
                }).start();
                // Runs for every picker callback, including a cancelled pick, so the panel closes
                // whether or not images were chosen.
                extension.closeExtension();
            }

            // Only invokeAndKeepAlive is used; this callback ignores its data.
            @Override
            public void invoke(Object data) {

            }
        });

    }

    /**
     * Reads the first four bytes, then skips available() minus one so that the next read returns
     * the final byte. Any error while opening or reading returns false, so that file goes down the
     * normal image path.
     */
    private boolean isGifFile(String file) {
        try {
            FileInputStream is = new FileInputStream(file);

            int[] flag = {is.read(), is.read(), is.read(), is.read(), -1};

            is.skip(is.available() - 1);
            flag[4] = is.read();
            is.close();
            // 文件头为 "GIF8"，最后一个字节为 0x3B
            if (flag[0] == 71 && flag[1] == 73 && flag[2] == 70 && flag[3] == 56 && flag[4] == 59) {
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public String title(Context context) {
        return "发送图片";
    }

    @Override
    public int iconResId() {
        return R.mipmap.im_icon_pic;
    }

}
