/*
 * Wires a CardRecommendInfoMessageContentViewHolder to its item view. The constructor finds the
 * five card views, stores them in the holder's fields, and attaches a click listener to the phone
 * button that calls call(). unbind undoes this and may run only once per binding.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * UI界面布局页面绑定
 */
public class CardRecommendInfoMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    private CardRecommendInfoMessageContentViewHolder target;

    /**
     * Kept so that unbind can remove the click listener set here.
     */
    private View telView;

    public CardRecommendInfoMessageContentViewHolder_ViewBinding(final CardRecommendInfoMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type.
        target.instant_card_name = Utils.findRequiredViewAsType(source, R.id.instant_card_name, "field 'instant_card_name'", TextView.class);
        target.instant_card_lawfirm = Utils.findRequiredViewAsType(source, R.id.instant_card_lawfirm, "field 'instant_card_lawfirm'", TextView.class);
        target.instant_card_service = Utils.findRequiredViewAsType(source, R.id.instant_card_service, "field 'instant_card_service'", TextView.class);
        target.instant_card_score = Utils.findRequiredViewAsType(source, R.id.instant_card_score, "field 'instant_card_score'", TextView.class);
        target.instant_card_head = Utils.findRequiredViewAsType(source, R.id.instant_card_head, "field 'instant_card_head'", QMUIRadiusImageView2.class);
        View view = Utils.findRequiredView(source, R.id.instant_card_tel, "method 'call'");
        telView = view;
        // The debouncing listener ignores further clicks until the one in progress has been
        // handled, so a quick double tap opens the dialer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
    }

    @Override
    public void unbind() {
        CardRecommendInfoMessageContentViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.instant_card_name = null;
        target.instant_card_lawfirm = null;
        target.instant_card_service = null;
        target.instant_card_score = null;
        target.instant_card_head = null;
        telView.setOnClickListener(null);
        telView = null;

        // The parent's bindings are released last, after this class's own.
        super.unbind();
    }
}
