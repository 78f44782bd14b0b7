package com.obtevia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtevia.user.R;

/**
 * A title over HTML content (an agreement, a help text) with one button.
 */
public class WebContentDialog extends Dialog {
    private final TextView titleView;
    private final WebView contentView;
    private final TextView positiveView;

    /**
     * @param cancelOnTouchOutside whether a touch outside the box closes it
     * @param cancelable           whether the back key closes it
     */
    public WebContentDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        super(context, R.style.ChatDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_content, null);
        titleView = view.findViewById(R.id.web_dialog_title);
        contentView = view.findViewById(R.id.web_dialog_content);
        positiveView = view.findViewById(R.id.web_dialog_positive);
        setContentView(view);
        setCancelable(cancelable);
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable. Touch-outside
        // true therefore lets the back key close it as well.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. Only a String
     * argument reaches titleView; a CharSequence sets the window title instead.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentMsg(String html) {
        // With a null base URL the page loads as about:blank, so relative links and image paths in
        // the HTML do not resolve.
        contentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveView.setText(text);
        positiveView.setOnClickListener(listener);
        positiveView.setVisibility(View.VISIBLE);
    }
}
