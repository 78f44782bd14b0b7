package com.obtevia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtevia.user.R;

/**
 * A message with up to two buttons; a button shows once its text and action are set.
 */
public class CustomDialog extends Dialog {
    private final TextView contentView;
    private final TextView negativeView;
    private final TextView positiveView;

    /**
     * @param cancelOnTouchOutside whether a touch outside the box closes it
     * @param cancelable           whether the back key closes it
     */
    public CustomDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        super(context, R.style.ChatDialogStyle);
        // Inflated without a parent, so the layout root's layout_width and layout_height are
        // ignored; the dialog window sizes the box.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        contentView = view.findViewById(R.id.custom_dialog_content);
        negativeView = view.findViewById(R.id.custom_dialog_negative);
        positiveView = view.findViewById(R.id.custom_dialog_positive);
        setContentView(view);
        setCancelable(cancelable);
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable. Passing true
        // here with cancelable false still lets the back key close it.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void setContentMsg(String msg) {
        contentView.setText(msg);
    }

    /**
     * A tap runs only the listener; the dialog stays open unless the listener dismisses it.
     * Calling again replaces both the text and the listener.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeView.setText(text);
        negativeView.setOnClickListener(listener);
        negativeView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveView.setText(text);
        positiveView.setOnClickListener(listener);
        positiveView.setVisibility(View.VISIBLE);
    }
}
