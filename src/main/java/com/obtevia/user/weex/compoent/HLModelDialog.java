/*
 * Shows a short message or a loading spinner in a reused dialog, configured from a JSON object
 * whose text, delay and type fields are read through a bean. toast does all the work: it settles a
 * display time, closes any dialog already showing, resets the views, then picks the icon and box
 * size by type before showing. When context is set, every type except loading also posts a delayed
 * message to the handler, which closes the dialog. cancel clears that message first, so an older
 * timer cannot close a newer toast.
 */
package com.obtevia.user.weex.compoent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.bean.ModalBean;
import com.obtevia.user.utils.DensityUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * @discription:  显示提示或loading的dialog，非loading时按时长自动关闭
 */
public class HLModelDialog extends Dialog {

    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private ImageView img_empty;
    private AVLoadingIndicatorView loading_avi;
    private LinearLayout ll;
    /**
     * Last text given to setTitle; setIcon reads its length to size the box.
     */
    private String title;
    Context context;

    private static final int WHAT_DELAY = 100;
    /**
     * Acts only on the auto-close message and skips closing if the dialog is already gone; any
     * exception from cancel is swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == WHAT_DELAY) {
                if (isShowing()) {
                    try {
                        cancel();
                    } catch (Exception e) {

                    }
                }
            }
        }
    };


    public HLModelDialog(Context context) {

        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.dialog_title);
        loading_avi = view.findViewById(R.id.loading_avi);
        img_empty = view.findViewById(R.id.img_empty);
        setCanceledOnTouchOutside(false);//点击弹框外部不消失
        setContentView(view);

    }

    /**
     * 设置dialog显示的内容
     *
     * @param text
     */
    public void setTitle(String text) {
        txt_title.setText(text);
        this.title = text;
    }

    /**
     * 显示loading,不自动关闭
     */

    public void showLoading(JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }
        // Writes into the caller's object, so the passed params keep type set to loading
        // afterwards.
        params.put("type", "loading");
        toast(params);
    }

    //隐藏loading
    public void hideLoading() {
        this.cancel();
    }


    public void toast(JSONObject params) {
        ModalBean modalBean = JSON.toJavaObject(params, ModalBean.class);
        String text = modalBean.getText();
        double delay = modalBean.getDelay();

        // Zero, negative or NaN delays fall back to a time based on length: text under 15
        // characters gets 1.5 seconds, longer text 3 seconds.
        if (!(delay > 0)) {
            if (text == null || text.length() < 15) {
                delay = 1.5;
            } else {
                delay = 3;
            }
        }

        String showType = modalBean.getType();

        // Going through the overridden cancel also drops the previous toast's pending auto-close.
        if (isShowing()) {
            this.cancel();

        }


        // Null or empty text is replaced by a fixed fallback message, so title is never null when
        // setIcon runs.
        setTitle(TextUtils.isEmpty(text) ? "网络异常" : text);
        // Views are reset to a default state because the same instance serves many calls.
        img_empty.setVisibility(View.VISIBLE);
        loading_avi.setVisibility(View.GONE);
        txt_title.setVisibility(View.VISIBLE);

        switch (showType) {
            case "loading":
                loading_avi.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
                // Loading uses a fixed 100 by 60 dp box with only the spinner visible.
                lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(100), DensityUtils.dip2px(60)));

                break;

            case "success":
                setIcon(R.mipmap.success);
                break;
            case "error":
                setIcon(R.mipmap.error);
                break;
            case "info":
                setIcon(R.mipmap.warn);
                break;
            default:
                // Any other type shows text alone in a box sized to its content.
                lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                img_empty.setVisibility(View.GONE);


        }
        if (context != null) {

            show();

            // Delay is in seconds, so 1.5 becomes 1500 ms.
            if (!showType.equals("loading"))
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY, (long) (delay * 1000));

        }

    }


    private void setIcon(int icon) {
        img_empty.setImageResource(icon);
        int length = title.length();
        // Height grows 10 dp for each further block of 8 characters: 8 characters give 90 dp, and
        // 20 give ceil(2.5) = 3 blocks, so (3 - 1) * 10 + 90 = 110 dp.
        double dp = (((Math.ceil(length / 8f)) - 1)) * 10 + 90f;
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(140), DensityUtils.dip2px((float) (dp))));

    }

    @Override
    public void cancel() {
        // Removing the pending message keeps a timer from an earlier toast from closing a dialog
        // shown later.
        mHandler.removeMessages(WHAT_DELAY);
        super.cancel();
    }
}
