/*
 * Puts the clear icon in the end slot of the compound drawables and keeps the other three slots as
 * they were. The focus listener and the text watcher both work out visibility from focus and
 * length, so the icon follows whichever of them changes. onTouchEvent treats a release over that
 * slot as a tap on the icon.
 */
package com.obtevia.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.obtevia.user.R;

/**
 * An input box with a clear button at its end. The button shows while the box has focus and text;
 * tapping it empties the box, which listeners see as an ordinary text change.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.screens_close);
        // setCompoundDrawables draws nothing without bounds, so they are set once to the icon's
        // natural size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener((v, hasFocus) -> showClear(hasFocus && length() > 0));
        addTextChangedListener(this);
        // Starts hidden even when the layout gives initial text, because the box has no focus yet.
        showClear(false);
    }

    private void showClear(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon spans from width minus totalPaddingRight to width minus paddingRight. For
        // example, width 300, padding 10 and a 24px icon give x from 266 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon because the length is now 0.
            // Returning true keeps the base class from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
