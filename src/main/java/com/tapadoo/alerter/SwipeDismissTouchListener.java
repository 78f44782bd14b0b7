package com.tapadoo.alerter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be swiped sideways off the screen. The view follows the finger and fades; let go past
 * half its width it slides out and onDismiss is called, otherwise it slides back. Touch down and up are
 * reported through onTouch, so the alert can pause its auto-hide while it is held.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private static final long ANIMATION_MILLIS = 200;

    private final View view;
    private final Object token;
    private final DismissCallbacks callbacks;
    private float downX;
    private boolean swiping;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because the view's own coordinates shift as it is
                // translated.
                downX = event.getRawX();
                swiping = false;
                // Lets the owner pause its timer while the finger is down.
                callbacks.onTouch(view, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // A swipe starts past one-twentieth of the width: 20 px on a 400 px view.
                // canDismiss is asked only until the swipe starts.
                if (!swiping && Math.abs(dx) > view.getWidth() / 20f && callbacks.canDismiss(token)) {
                    swiping = true;
                }
                if (swiping) {
                    view.setTranslationX(dx);
                    // Alpha falls linearly to zero at one full width. Math.max(1, width) avoids
                    // division by zero for an unmeasured view.
                    view.setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, view.getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getRawX() - downX;
                // A cancelled gesture always springs back, even when dragged past half the width.
                boolean dismiss = swiping && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(moved) > view.getWidth() / 2f;
                swiping = false;
                if (dismiss) {
                    // The view slides out a full width in the direction of the drag. onDismiss
                    // runs only after the animation ends.
                    view.animate().translationX(moved > 0 ? view.getWidth() : -view.getWidth()).alpha(0f)
                            .setDuration(ANIMATION_MILLIS)
                            .withEndAction(() -> callbacks.onDismiss(view, token));
                } else {
                    view.animate().translationX(0f).alpha(1f).setDuration(ANIMATION_MILLIS);
                }
                // Reported at once, before either animation finishes.
                callbacks.onTouch(view, false);
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    /**
     * What the swiped view's owner decides and is told.
     */
    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);

        void onTouch(View view, boolean down);
    }
}
