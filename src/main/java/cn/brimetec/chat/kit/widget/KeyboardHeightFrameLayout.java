package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a panel that takes the soft keyboard's place under the input bar (emotions,
 * extensions), about as tall as a keyboard.
 */
public class KeyboardHeightFrameLayout extends FrameLayout {
    private static final int HEIGHT_DP = 240;

    public KeyboardHeightFrameLayout(Context context) {
        super(context);
    }

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts dp to pixels, e.g. 240 dp at density 3 is 720 px.
        int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density);
        // EXACTLY makes the height 240 dp whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
