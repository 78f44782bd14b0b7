/*
 * Works the same way as the older modal dialog, but reads its settings from the title, duration
 * and icon fields of a different bean. A call to toast works out a duration, closes any visible
 * dialog, resets the spinner, icon and text, and styles the box by icon. After showing, every icon
 * except loading schedules a handler message that cancels the dialog. Because cancel first removes
 * that message, reusing the dialog never lets an old timer close a new message.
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
import com.obtevia.user.bean.HLModalBean;
import com.obtevia.user.utils.DensityUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 *  @discription:  显示提示或loading的dialog，非loading时按时长自动关闭
 */
public class HLModelDialogNew extends Dialog {

  private LinearLayout lLayout_bg;
  private TextView txt_title;
  private ImageView img_empty;
  private AVLoadingIndicatorView loading_avi;
  private LinearLayout ll;
  /**
   * Set only by setTitle and used by setIcon to size the box from its length.
   */
  private String title;
  Context context;

  private static final int WHAT_DELAY = 100;
  /**
   * Bound to the creating thread's looper; it closes the dialog only if it is still showing and
   * ignores any exception from cancel.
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

  public HLModelDialogNew(Context context) {

    super(context, R.style.AlertDialogStyle);
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
    lLayout_bg = view.findViewById(R.id.lLayout_bg);
    txt_title = view.findViewById(R.id.dialog_title);
    loading_avi = view.findViewById(R.id.loading_avi);
    img_empty = view.findViewById(R.id.img_empty);
    setCanceledOnTouchOutside(false); //点击弹框外部不消失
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
    // The caller's object is changed in place, and its icon stays loading.
    params.put("icon", "loading");
    toast(params);
  }

  //隐藏loading
  public void hideLoading() {
    this.cancel();
  }

  public void toast(JSONObject params) {
    HLModalBean hlModalBean = JSON.toJavaObject(params, HLModalBean.class);
    String title = hlModalBean.getTitle();
    double duration = hlModalBean.getDuration();

    // A duration that is not positive, including NaN, becomes 1.5 seconds for titles under 15
    // characters and 3 seconds otherwise.
    if (!(duration > 0)) {
      if (title == null || title.length() < 15) {
        duration = 1.5;
      } else {
        duration = 3;
      }
    }

    String showType = hlModalBean.getIcon();

    // This goes through the overridden cancel, so any earlier auto-close is removed too.
    if (isShowing()) {
      this.cancel();
    }

    // A null or empty title shows fixed fallback text, which keeps title non-null for setIcon.
    setTitle(TextUtils.isEmpty(title) ? "网络异常" : title);
    img_empty.setVisibility(View.VISIBLE);
    loading_avi.setVisibility(View.GONE);
    txt_title.setVisibility(View.VISIBLE);

    // Success, error and info share setIcon sizing; any other icon shows text only at content
    // size.
    switch (showType) {
      case "loading":
        loading_avi.setVisibility(View.VISIBLE);
        img_empty.setVisibility(View.GONE);
        txt_title.setVisibility(View.GONE);
        // The loading box is a fixed 100 by 60 dp and shows no text.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(100),
            DensityUtils.dip2px(60)));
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
        lLayout_bg.setLayoutParams(
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        img_empty.setVisibility(View.GONE);
    }

    if (context != null) {
      show();
      if (!showType.equals("loading")) {
        // Duration in seconds is turned into milliseconds: 3 becomes 3000.
        mHandler.sendEmptyMessageDelayed(WHAT_DELAY, (long) (duration * 1000));
      }
    }
  }

  private void setIcon(int icon) {
    img_empty.setImageResource(icon);
    int length = title.length();
    // Each 8 characters after the first 8 add 10 dp: a 17-character title gives ceil(2.125) = 3,
    // so 110 dp.
    double dp = (((Math.ceil(length / 8f)) - 1)) * 10 + 90f;
    lLayout_bg.setLayoutParams(
        new FrameLayout.LayoutParams(DensityUtils.dip2px(140), DensityUtils.dip2px((float) (dp))));
  }

  @Override
  public void cancel() {
    // Clearing the message here covers manual hides and re-shows as well as the timed close.
    mHandler.removeMessages(WHAT_DELAY);
    super.cancel();
  }
}
