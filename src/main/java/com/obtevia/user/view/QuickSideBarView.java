/*
 * Draws the labels evenly down the view's height and maps the touch height to a label. setLetters
 * replaces the list and clears the selection. Touches update mChoose and report to the listener,
 * and setmChoose lets outside code set the highlight. Drawing and touch handling share letters and
 * mChoose.
 */
package com.obtevia.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.obtevia.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters at the side of a list. Sliding a finger over it reports the letter under
 * the finger; the chosen letter is drawn in the accent colour.
 */
public class QuickSideBarView extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int chooseColor;
    /**
     * -1 means no letter is highlighted, because no loop index in onDraw equals it.
     */
    private int mChoose = -1;
    private OnQuickSideBarTouchListener listener;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(context, R.color.screens_hint);
        chooseColor = ContextCompat.getColor(context, R.color.screens_accent);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels with scaledDensity, so the size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        mChoose = -1;
        invalidate();
    }

    public void setmChoose(int choose) {
        mChoose = choose;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == mChoose ? chooseColor : textColor);
            // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // to centre the glyph. For example, height 260 with 26 letters gives 10px slots, and
            // letter 3 is centred near y=35.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        float y = event.getY();
        // The fraction of the height times the count gives the index. For example, 26 letters on
        // 520px with y=130 gives 6. Dragging below the bottom gives letters.size() or more, and
        // the range check below drops that.
        int index = (int) (y / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move share the letter logic, and only down reports that touching
                // started.
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                // Reports only when the index changes, so sliding within one slot sends a single
                // onLetterChanged.
                if (index != mChoose && index >= 0 && index < letters.size()) {
                    mChoose = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, y);
                    }
                }
                // Returning true on down keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                // Cancel also reports touching false. The highlight stays after release.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
