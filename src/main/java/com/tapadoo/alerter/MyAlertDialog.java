/*
 * Builds a dialog-style alert view configured through chained setters that only store titles,
 * content, button texts, colour and listeners in fields; nothing reaches the child views until
 * show() runs. show() copies the stored values into the inflated views through the check methods,
 * then adds the view to the hosting Activity's decor view on the UI thread and fires the show
 * listener. hide() removes the view after a short delay and then fires the hide listener. The
 * title and two-button flags are read once in initView, so they only take effect when passed to a
 * constructor.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.tapadoo.android.R;

/**
 * Alerter
 *
 * 通用的Alert，可以配置title、两个button的text、文字内容、以及两个button的listener回调
 */
public class MyAlertDialog extends RelativeLayout {

    private OnHideAlertListener onHideListener;
    private OnShowAlertListener onShowListener;
    /**
     * Delay in milliseconds between hide() and the actual removal from the parent.
     */
    private static final int CLEAN_UP_DELAY_MILLIS = 100;
    private RelativeLayout flBackground1;

    private LinearLayout btn_group;
    private View contentAndBtn_line;

    private TextView title_tv;
    private TextView content_tv;

    private TextView positive_btn;
    private OnClickListener positiveListener;
    private String positiveText;
    /**
     * Kept as a colour string and parsed with Color.parseColor in checkPositiveBtn, so a value
     * such as "#FF0000" works but an unparsable one throws IllegalArgumentException when show()
     * runs.
     */
    private String positiveTextColor;

    private TextView negative_btn;
    private OnClickListener negativeListener;
    private String negativeText;

    private View line;
    private String title;
    private String content;

    /**
     * Kept so show() can cast it to Activity and reach its window; the constructors assign it
     * before initView.
     */
    private Context context;
    private boolean isShowTitle = true;
    private boolean isTwoBtn = true;

    /**
     * Zero means no resource id was given; the check methods use an id only when it is above zero
     * and the matching string is empty.
     */
    private int titleId = 0;
    private int contentId = 0;
    private int positiveTextId = 0;
    private int negativeTextId = 0;

    public MyAlertDialog(final Context context) {
        super(context, null, R.attr.alertStyle);
        this.context = context;
        initView();
    }

    public MyAlertDialog(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.attr.alertStyle);
        this.context = context;
        initView();
    }

    public MyAlertDialog(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The flags are assigned before initView because initView reads them to hide the title or the
     * second button.
     */
    public MyAlertDialog(final Context context, boolean isShowTitle) {
        super(context, null, R.attr.alertStyle);
        this.context = context;
        this.isShowTitle = isShowTitle;
        initView();
    }

    public MyAlertDialog(final Context context, boolean isShowTitle, boolean isTwoBtn) {
        super(context, null, R.attr.alertStyle);
        this.context = context;
        this.isShowTitle = isShowTitle;
        this.isTwoBtn = isTwoBtn;
        initView();
    }

    /**
     * Inflates the layout into this view, looks up the children and applies the title and button
     * flags; later setters do not undo these GONE settings.
     */
    private void initView() {
        inflate(getContext(), R.layout.alert_dialog, this);
        setHapticFeedbackEnabled(true);

        // A very large translation Z makes this view draw above its siblings once it is added to
        // the decor view.
        ViewCompat.setTranslationZ(this, (float) Integer.MAX_VALUE);

        title_tv = findViewById(R.id.title_tv);
        content_tv = findViewById(R.id.content_tv);
        positive_btn = findViewById(R.id.positive_btn);
        negative_btn = findViewById(R.id.negative_btn);

        line = findViewById(R.id.line);
        btn_group = findViewById(R.id.btn_group);
        contentAndBtn_line = findViewById(R.id.contentAndBtn_line);

        flBackground1 = findViewById(R.id.flBackground1);

        if (!isShowTitle) {
            title_tv.setVisibility(GONE);
        }
        // Single-button mode hides the negative button and the divider line between the buttons.
        if (! isTwoBtn) {
            line.setVisibility(GONE);
            negative_btn.setVisibility(GONE);
        }
    }

    /**
     * Propagates visibility to every direct child so the inflated content hides and shows with
     * this view.
     */
    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        for (int i = 0; i < getChildCount(); i ++) {
            getChildAt(i).setVisibility(visibility);
        }
    }


    /**
     * Applies all stored configuration before attaching, so setter calls made after show() are not
     * reflected, except setContentGravity, which writes to the view at once.
     */
    public MyAlertDialog show() {
        checkPositiveBtn();
        checkNegativeBtn();
        checkTitle();
        checkContent();

        // The context must be an Activity; the null check covers only a null context, while any
        // other Context type makes this cast throw.
        final Activity activity = (Activity) context;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                final ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
                // Checking getParent() stops a repeated show() from adding the view twice, and the
                // show listener fires only when the view is actually attached.
                if (parentView != null && getParent() == null) {
                    parentView.addView(MyAlertDialog.this);
                    if (onShowListener != null) {
                        onShowListener.onShow();
                    }
                }
            });
        }

        return this;
    }

    /**
     * Remove the alert from screen
     */
    public void hide() {
        // Exceptions are logged rather than thrown, so callers can invoke hide() without a try
        // block.
        try {
            removeFromParent();
        } catch (final Exception e) {
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Removes the Alerter from it's parent with a delay
     */
    private void removeFromParent() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reaching this branch means the view was already removed or never shown; the
                    // hide listener is then not called.
                    if (getParent() == null) {
                        Log.e(getClass().getSimpleName(), "getParent() returning Null");
                    } else {
                        try {
                            ((ViewGroup) getParent()).removeView(MyAlertDialog.this);
                            if (getOnHideListener() != null) {
                                getOnHideListener().onHide();
                            }
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), "Cannot remove from parent layout");
                        }
                    }
                } catch (final Exception e) {
                    Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                }
            }
        }, CLEAN_UP_DELAY_MILLIS);
    }

    /**
     * Disable the touch event of the rest of the screen's area
     */
    public MyAlertDialog disableOutsideTouch() {
        // Making the full-size background clickable consumes taps so they do not pass through to
        // the views beneath the alert.
        flBackground1.setClickable(true);
        return this;
    }

    /**
     * Get the alert's container object
     *
     * @return flBackground1
     */
    @NonNull
    public RelativeLayout getAlertBackground() {
        return flBackground1;
    }

    /**
     * Set the listener that will fire when the alert is showing.
     *
     * @param onShowListener Perform some action when showing.
     */
    public void setOnShowListener(@Nullable final OnShowAlertListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * Set the listener that will fire when the alert is hidden.
     *
     * @param onHideListener Perform some action when hiding.
     */
    public void setOnHideListener(@Nullable final OnHideAlertListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    @Nullable
    public OnHideAlertListener getOnHideListener() {
        return onHideListener;
    }


    /**
     * Set the alert's title
     *
     * @param title to be set
     */
    public MyAlertDialog setTitle (@NonNull final String title) {
        // A non-empty string set here takes priority over a resource id from the other overload.
        this.title = title;
        return this;
    }

    /**
     * Set the alert's title
     *
     * @param stringId to be set
     */
    public MyAlertDialog setTitle (@StringRes int stringId) {
        this.titleId = stringId;
        return this;
    }

    /**
     * Set the content's text
     *
     * @param text to be set
     */
    public MyAlertDialog setContentMsg(@NonNull final String text) {
        this.content = text;
        return this;
    }

    /**
     * Set the Content text using an id from R.string
     *
     * @param stringId String id
     */
    public MyAlertDialog setContentMsg (@StringRes int stringId) {
        this.contentId = stringId;
        return this;
    }

    /**
     * Set gravity for the text content
     *
     * @param gravity gravity as defined in {@link android.view.Gravity}
     * @see android.view.Gravity
     */
    public MyAlertDialog setContentGravity(int gravity) {
        // Unlike the other setters this acts on the view immediately instead of waiting for
        // show().
        this.content_tv.setGravity(gravity);
        return this;
    }


    /**
     * Set the positive button's text
     *
     * @param text to be set
     * @param listener of the button
     */
    public MyAlertDialog setPositiveButton (@StringRes final int text, @Nullable final OnClickListener listener) {
        this.positiveTextId = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * @description 设置pbutton
     * @param text 按钮文字
     * @param textColor 字体颜色
     * @param listener listener
     */
    public MyAlertDialog setPositiveButton (@NonNull final String text,  @NonNull final String textColor, @Nullable final OnClickListener listener) {
        // Sets text, listener and colour together; the colour is parsed only later in
        // checkPositiveBtn.
        this.positiveText = text;
        this.positiveListener = listener;
        this.positiveTextColor = textColor;
        return this;
    }

    /**
     * Set the negative button's text
     *
     * @param text to be set
     * @param listener of the button
     */
    public MyAlertDialog setNegativeButton (@StringRes final int text, @Nullable final OnClickListener listener) {
        this.negativeTextId = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Set the positive button's text
     *
     * @param text to be set
     * @param listener of the button
     */
    public MyAlertDialog setPositiveButton (@NonNull final String text, @Nullable final OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Set the negative button's text
     *
     * @param text to be set
     * @param listener of the button
     */
    public MyAlertDialog setNegativeButton (@NonNull final String text, @Nullable final OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * 设置title文本
     */
    private void checkTitle() {
        if (title_tv == null) {
            return;
        }

        // Example: with title "Hi" and a titleId set, "Hi" is shown; with an empty title and
        // titleId 0, the text from the layout stays.
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else if (titleId > 0) {
            title_tv.setText(titleId);
        }
    }

    /**
     * 设置文本内容
     */
    private void checkContent() {
        if (content_tv == null) {
            return;
        }

        // Same precedence as the title: a non-empty string wins, then a positive resource id,
        // otherwise the layout text is left unchanged.
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        } else if (contentId > 0) {
            content_tv.setText(contentId);
        }
    }

    /**
     * 是否显示positive btn文本
     */
    private void checkPositiveBtn() {
        if (positive_btn == null) {
            return;
        }

        // The listener decides visibility: a button with text but no listener is hidden, and a
        // listener with no text keeps the layout's default label.
        if (positiveListener != null) {
            if (!TextUtils.isEmpty(positiveText)) {
                positive_btn.setText(positiveText);
            } else if (positiveTextId > 0) {
                positive_btn.setText(positiveTextId);
            }

            // Colour is applied only when the three-argument setter supplied one; otherwise the
            // layout's colour is kept.
            if (positiveTextColor != null) {
                positive_btn.setTextColor(Color.parseColor(positiveTextColor));
            }

            positive_btn.setOnClickListener(positiveListener);
        } else {
            positive_btn.setVisibility(GONE);
        }
    }

    /**
     * 是否显示negative btn文本
     */
    private void checkNegativeBtn() {
        if (negative_btn == null) {
            return;
        }

        // In single-button mode the negative button was already set GONE in initView, and nothing
        // here makes it visible again, so a listener set then has no visible button.
        if (negativeListener != null) {
            if (!TextUtils.isEmpty(negativeText)) {
                negative_btn.setText(negativeText);
            } else if (negativeTextId > 0) {
                negative_btn.setText(negativeTextId);
            }
            negative_btn.setOnClickListener(negativeListener);
        } else {
            negative_btn.setVisibility(GONE);
        }
    }

    /**
     * Reports whether the Activity behind the given context is finishing; the context must be an
     * Activity, since it is cast directly.
     */
    private boolean isActivityFinished(Context context) {
        return ((Activity) context).isFinishing();
    }
}
