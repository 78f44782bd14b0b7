/*
 * Binds the single button of ContactUserMessageContentViewHolder. The constructor finds the button
 * once, casts it into the holder's field, and routes debounced clicks to onClickBtn. unbind clears
 * the field and the listener, and throws if called twice.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

/**
 * UI界面绑定
 */
public class ContactUserMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private ContactUserMessageContentViewHolder target;

    private View instantTvBtnView;

    public ContactUserMessageContentViewHolder_ViewBinding(final ContactUserMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // One lookup serves both the field and the click handler, so the description string names
        // both in any error message.
        View view = Utils.findRequiredView(source, R.id.instant_tv_btn, "field 'instant_tv_btn' and method 'onClickBtn'");
        target.instant_tv_btn = Utils.castView(view, R.id.instant_tv_btn, "field 'instant_tv_btn'", TextView.class);
        instantTvBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtn();
            }
        });
    }

    @Override
    public void unbind() {
        ContactUserMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.instant_tv_btn = null;

        // Removing the listener stops a click on a reused view from reaching the released holder.
        instantTvBtnView.setOnClickListener(null);
        instantTvBtnView = null;

        super.unbind();
    }
}
