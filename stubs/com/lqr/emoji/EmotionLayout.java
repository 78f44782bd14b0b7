// Stand-in for the LQR emoji library's EmotionLayout (com.lqr:emoji, not served): a row of emoji
// keys that type into the EditText attached to it.
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmotionLayout extends LinearLayout {
    /**
     * This stub offers a fixed row of six emoji keys, unlike the library's paged emoji panel.
     */
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F44D, 0x1F64F, 0x1F389};
    private EditText editText;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int codePoint : EMOJI) {
            TextView key = new TextView(context);
            key.setText(new String(Character.toChars(codePoint)));
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(v -> {
                if (editText != null) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(start, ((TextView) v).getText());
                }
            });
            addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }
}
