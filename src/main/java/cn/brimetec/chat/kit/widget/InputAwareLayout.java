package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * The root of the conversation screen; it hides the soft keyboard, so the panels that take the
 * keyboard's place (emotions, extensions) can open instead of it.
 */
public class InputAwareLayout extends LinearLayout {

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view must be attached to this window, since its token names the window whose keyboard is
     * hidden. Nothing happens when there is no input method service.
     */
    public void hideSoftkey(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
