/*
 * Shows short status popups and a loading indicator in one reusable dialog. Every public entry
 * point leads to toast(type, text, sec), which sets the text and picks an icon and panel size by
 * type. It shows the dialog only for a live Activity context, and for non-loading types it
 * schedules mHandler to cancel the dialog after sec seconds. cancel is overridden to drop that
 * pending message, so an older timer cannot close a newer popup.
 */
package com.obtevia.user.dialog;

import android.app.Activity;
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

import com.obtevia.user.R;
import com.obtevia.user.utils.DensityUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class ToastDialog extends Dialog {

    Context context;

    private TextView txt_title;
    private ImageView img_empty;
    private String title;
    private LinearLayout lLayout_bg;
    private AVLoadingIndicatorView loading_avi;

    private static final int WHAT_DELAY = 100;

    public ToastDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        lLayout_bg = v.findViewById(R.id.lLayout_bg);
        txt_title = v.findViewById(R.id.dialog_title);
        loading_avi = v.findViewById(R.id.loading_avi);
        img_empty = v.findViewById(R.id.img_empty);
        setCanceledOnTouchOutside(false);
        setContentView(v);

    }

    public void setTitle(String title) {
        txt_title.setText(title);
        this.title = title;
    }


    /**
     * 显示 loading图标
     *
     * @param content 内容文字
     */
    public void showLoading(String content) {
        toast("loading", content, 0);
    }

    /**
     * toast 一般
     *
     * @param content 文字
     */
    public void toast(String content) {
        toast("normal", content, 0);
    }

    /**
     * 取消弹窗包括加载弹窗
     */
    public void hideLoading() {
        cancel();
    }

    /**
     * 弹出框，type 为 success、error、info、loading，其他类型不显示图标；sec 为显示秒数，不大于0时按1秒
     */
    public void toast(String type, String text, double sec) {
        // The negated test also catches NaN, so zero, negative and NaN durations all become one
        // second.
        if (!(sec > 0)) {
            sec = 1;
        }
        // A dialog already on screen is cancelled first, and the overridden cancel also removes
        // its pending auto-close message.
        if (this.isShowing()) {
            cancel();
        }


        if (TextUtils.isEmpty(text)) {//如果文字为空 赋值
            text = "网络异常";
        }
        // setTitle must run before setIcon, because setIcon sizes the panel from the stored title
        // length.
        this.setTitle(text);

        //默认显示图标和文字
        img_empty.setVisibility(View.VISIBLE);
        loading_avi.setVisibility(View.GONE);
        txt_title.setVisibility(View.VISIBLE);
        switch (type) {
            case "success": //显示成功
                this.setIcon(R.mipmap.success);
                break;
            case "error"://显示错误
                this.setIcon(R.mipmap.error);
                break;
            case "loading": //显示加载图标
                loading_avi.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);

                // Loading shows only the spinner, in a fixed 100 x 60 dp panel.
                lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(100), DensityUtils.dip2px(60)));
                break;
            case "info"://显示警告
                this.setIcon(R.mipmap.warn);
                break;
            default:
                // Unknown types, including normal, show text only, in a panel that wraps its
                // content.
                lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                img_empty.setVisibility(View.GONE);
                break;
        }

        // The dialog is shown only for an Activity context that is not finishing; any other
        // context leaves it hidden, with no timer set.
        if (context != null && context instanceof Activity) {
            //判断用context强转成Activity是否是finish,如果已经finish了就返回true
            if (((Activity) context).isFinishing()) {
                return;
            }
            this.show();

            if (!type.equals("loading")) {
                // Loading dialogs get no timer and stay until hideLoading or the next toast. For
                // example, sec 1.5 posts the close message after 1500 ms.
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY, (long) (sec * 1000));
            }
        }
    }

    private void setIcon(int img) {
        img_empty.setImageResource(img);

        // The height starts at 90 dp and adds 10 dp for each extra block of 8 characters. For
        // example, a 17-character title gives ceil(2.125) = 3, so (3 - 1) * 10 + 90 = 110 dp.
        double height = (Math.ceil(title.length() / 8f) - 1) * 10 + 90;
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(140), DensityUtils.dip2px((float) height)));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY:
                    // If the dialog is no longer showing when the message arrives, nothing is
                    // closed, and any exception thrown by cancel is ignored.
                    if (ToastDialog.this.isShowing()) {
                        try {
                            ToastDialog.this.cancel();
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void cancel() {
        mHandler.removeMessages(WHAT_DELAY);
        super.cancel();
    }
}
