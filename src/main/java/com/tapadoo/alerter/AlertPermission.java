package com.tapadoo.alerter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import com.tapadoo.android.R;

/**
 * Alerter
 *
 * 遇到权限失败的时候的alert
 */
public class AlertPermission extends FrameLayout implements View.OnClickListener, Animation.AnimationListener, SwipeDismissTouchListener.DismissCallbacks {

    /**
     * Read as milliseconds because it seeds duration, which goes straight to postDelayed. 3000
     * keeps the alert up for three seconds after the slide-in ends.
     */
    private static final long DISPLAY_TIME_IN_MILLIS = 3000;
    /**
     * Pause between the end of the slide-out and detaching the view from its parent.
     */
    private static final int CLEAN_UP_DELAY_MILLIS = 100;
    private static final int MUL = 0xFF000000;
    private FrameLayout flClickShield;
    private FrameLayout flBackground;
    private TextView tvTitle;
    private TextView tvText;

    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    private OnHideAlertListener onHideListener;
    private OnShowAlertListener onShowListener;
    /**
     * Holds the pending auto-hide so that onTouch can cancel it. Each startHideAnimation call
     * replaces it.
     */
    private Runnable runningAnimation;
    private long duration = DISPLAY_TIME_IN_MILLIS;
    private boolean enableInfiniteDuration;
    private boolean enableProgress;
    private ViewGroup rlContainer;
    /**
     * One-shot guard. requestLayout is called from onMeasure, so without this flag every measure
     * would reapply the margin and request another layout.
     */
    private boolean marginSet;
    private boolean enableIconPulse = true;
    private boolean vibrationEnabled = true;

    public AlertPermission(final Context context) {
        super(context, null, R.attr.alertStyle);
        initView();
    }

    public AlertPermission(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.attr.alertStyle);
        initView();
    }

    public AlertPermission(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FrameLayout getAlertBackground() {
        return flBackground;
    }

    private void initView() {
        inflate(getContext(), R.layout.alerter_tip, this);
        setHapticFeedbackEnabled(true);

        // The largest possible Z draws the alert above its siblings on API 21 and up. ViewCompat
        // does nothing on older versions.
        ViewCompat.setTranslationZ(this, (float) Integer.MAX_VALUE);

        flClickShield = findViewById(R.id.flClickShield);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        rlContainer = findViewById(R.id.rlContainer);
        flBackground = findViewById(R.id.flAlertBackground);

        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alerter_slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alerter_slide_out_to_top);

        // Only slide-in reports to this class. Slide-out gets its own listener in hide(), so
        // onShow and the auto-hide start only after the slide-in.
        slideInAnimation.setAnimationListener(this);

        // setAnimation does not start the animation now. Slide-in plays when the view is first
        // drawn after being attached.
        setAnimation(slideInAnimation);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!marginSet) {
            marginSet = true;
            // Assumes the parent hands out MarginLayoutParams. Any other kind throws
            // ClassCastException on the first measure.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.alerter_alert_negative_margin_top);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a slide-in that finishes after detach from firing onShow or scheduling a hide.
        slideInAnimation.setAnimationListener(null);
    }

    @Override
    public void onDismiss(final View view, final Object token) {
        // A swipe removes only the background from the click shield. The alert stays attached and
        // onHide is not called.
        flClickShield.removeView(flBackground);
    }



    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch is reported as a click, then gets default handling. Listeners given through
        // setOnClickListener are dropped below, so no listener is run here.
        performClick();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean canDismiss(final Object token) {
        return true;
    }

    /**
     * Calls are swallowed, so no outside click listener can be attached to the alert.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        // 我们不想在这里设置onclick
    }

    @Override
    public void onClick(final View v) {
        hide();
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Only direct children are set, so they appear and disappear together with the alert.
        for (int i = 0; i < getChildCount(); i ++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // In the layout editor preview there is no haptic feedback and visibility is left as it
        // is.
        if (!isInEditMode()) {
            if (vibrationEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (onShowListener != null) {
            onShowListener.onShow();
        }
        // The countdown starts after the slide-in, so duration does not include the slide-in time.
        startHideAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // Not needed
    }

    /**
     * Also runs on touch release, which restarts the full duration. With 3000 ms, holding for 2 s
     * and releasing gives another 3 s, not 1 s.
     */
    private void startHideAnimation() {
        if (!enableInfiniteDuration) {
            postDelayed(runningAnimation = new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, duration);
        }

        //Handles the progress bar.
        if (enableProgress && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Runs 0 to 100 linearly over the same span as the auto-hide.
            ValueAnimator width = ValueAnimator.ofInt(0, 100);
            width.setDuration(getDuration());
            width.setInterpolator(new LinearInterpolator());
            width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                }
            });
            width.start();

        }
    }

    /**
     * Enable swiping to dismiss the alert
     */
    public void enableSwipeToDismiss() {
        // Only the background tracks swipes; the click shield around it does not.
        flBackground.setOnTouchListener(new SwipeDismissTouchListener(flBackground, null, this));
    }

    /**
     * Animate the alert off screen
     */
    public void hide() {
        try {
            // Set on every call, so repeated hide() calls keep a single listener. Removal starts
            // only when the slide-out ends.
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeFromParent();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            // Plays at once, unlike the deferred slide-in.
            startAnimation(slideOutAnimation);
        } catch (final Exception e) {
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Removes the Alerter from it's parent with a delay
     */
    void removeFromParent() {
        // Posted through the view's handler, so removal and onHide run on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reached when the alert is already detached, for example by a second hide().
                    // It only logs, so onHide fires at most once per attach.
                    if (getParent() == null) {
                        Log.e(getClass().getSimpleName(), "getParent() returning Null");
                    } else {
                        try {
                            ((ViewGroup) getParent()).removeView(AlertPermission.this);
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
     * Set the title using an id from R.string
     *
     * @param stringId String id
     */
    public void setTitle(@StringRes final int stringId) {
        setTitle(getContext().getString(stringId));
    }

    /**
     * Set the text using an id from R.string
     *
     * @param stringId String id
     */
    public void setText(@StringRes final int stringId) {
        setText(getContext().getString(stringId));
    }


    /**
     * Get gravity for the text content
     *
     * @see android.view.Gravity
     */
    public int getContentGravity() {
        // Assumes rlContainer sits directly inside a FrameLayout. Other LayoutParams throw
        // ClassCastException.
        return ((FrameLayout.LayoutParams) rlContainer.getLayoutParams()).gravity;
    }

    /**
     * Set gravity for the text content
     *
     * @param gravity gravity as defined in {@link android.view.Gravity}
     * @see android.view.Gravity
     */
    public void setContentGravity(int gravity) {
        ((FrameLayout.LayoutParams) rlContainer.getLayoutParams()).gravity = gravity;
        // Changing the gravity field alone does not trigger a new layout.
        rlContainer.requestLayout();
    }

    /**
     * Disable the touch event of the rest of the screen's area
     */
    public void disableOutsideTouch() {
        // A clickable shield takes the touches over its area, so views underneath receive none.
        flClickShield.setClickable(true);
    }

    /**
     * Get the title TextView object to change it's settings
     *
     * @return tvTitle
     */
    @NonNull
    public TextView getTitle() {
        return tvTitle;
    }

    /**
     * Set the alert's title
     *
     * @param title to be set
     */
    public void setTitle(@NonNull final String title) {
        // Null or empty input keeps the view's current visibility and text; it never clears an
        // earlier title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    /**
     * Set the title text appearance
     *
     * @param textAppearance style resource for the title's text appearance
     */
    public void setTitleAppearance(@StyleRes final int textAppearance) {
        // setTextAppearance(int) exists only from API 23. Older versions need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitle.setTextAppearance(textAppearance);
        } else {
            tvTitle.setTextAppearance(tvTitle.getContext(), textAppearance);
        }
    }

    /**
     * Set the title typeface
     *
     * @param typeface The typeface to be applied
     */
    public void setTitleTypeface(@NonNull final Typeface typeface) {
        tvTitle.setTypeface(typeface);
    }

    /**
     * Set the text typeface
     *
     * @param typeface The typeface to be applied
     */
    public void setTextTypeface(@NonNull final Typeface typeface) {
        tvText.setTypeface(typeface);
    }

    /**
     * Get the text TextView object to change it's settings
     *
     * @return tvText
     */
    @NonNull
    public TextView getText() {
        return tvText;
    }

    /**
     * Set the alert's text
     *
     * @param text to be set
     */
    public void setText(@NonNull final String text) {
        if (!TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(text);
        }
    }

    /**
     * Set the text's text appearance
     *
     * @param textAppearance style resource for the text's text appearance
     */
    public void setTextAppearance(@StyleRes final int textAppearance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvText.setTextAppearance(textAppearance);
        } else {
            tvText.setTextAppearance(tvText.getContext(), textAppearance);
        }
    }

    /**
     * Get the duration the alert will be shown for
     *
     * @return milliseconds
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Set how long the alert is shown for in milliseconds
     *
     * @param milliseconds to show alert
     */
    public void setDuration(long milliseconds) {
        duration = milliseconds;
    }


    /**
     * Pulse the icon when it is shown or not
     *
     * @param enabled Pulse the icon
     */
    public void pulseIcon(boolean enabled) {
        enableIconPulse = enabled;
    }

    /**
     * Set the alert to be shown until hide is called. The auto hide will not be called.
     *
     * @param enableInfinite Infinity or not
     */
    public void setEnableInfiniteDuration(boolean enableInfinite) {
        this.enableInfiniteDuration = enableInfinite;
    }

    /**
     * Enables the progress of the alert being shown. Default is false.
     *
     * @param enableProgress Enables the progress
     */
    public void setEnableProgress(boolean enableProgress) {
        this.enableProgress = enableProgress;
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

    /**
     * Make it vibrate or not
     *
     * @param vibrationEnabled on or off
     */
    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    /**
     * Pause or resume the hiding of the alert on Touch events
     *
     * @param down are you touching the view or not
     */
    @Override
    public void onTouch(View view, boolean down) {
        // Press cancels the pending hide; release schedules a new one with the full duration.
        if (down) {
            removeCallbacks(runningAnimation);
        } else {
            startHideAnimation();
        }
    }

    @Nullable
    public OnHideAlertListener getOnHideListener() {
        return onHideListener;
    }
}
