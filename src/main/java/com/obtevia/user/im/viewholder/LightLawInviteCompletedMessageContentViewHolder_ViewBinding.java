/*
 * Connects the completion card holder's fields and its completedBtn handler to the item layout.
 * The constructor finds the four required text views and tv_btn, and gives tv_btn a debouncing
 * listener that calls completedBtn. unbind nulls these fields, detaches that listener and then
 * calls the superclass unbind. A second unbind throws IllegalStateException.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class LightLawInviteCompletedMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LightLawInviteCompletedMessageContentViewHolder target;

  /**
   * Kept so its listener can be removed after the holder's tv_btn field is nulled.
   */
  private View tvBtnView;

  public LightLawInviteCompletedMessageContentViewHolder_ViewBinding(final LightLawInviteCompletedMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.case_type = Utils.findRequiredViewAsType(source, R.id.case_type, "field 'case_type'", TextView.class);
    target.service_type = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'service_type'", TextView.class);
    View view;
    // tv_btn is both a field and the click source, so it is found once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'completedBtn'");
    target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    tvBtnView = view;
    // The debouncing listener drops quick repeat taps, so one tap triggers one trade-info request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completedBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LightLawInviteCompletedMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.case_type = null;
    target.service_type = null;
    target.tv_btn = null;

    // Removing the listener stops the button from keeping the holder reachable after unbind.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;

    super.unbind();
  }
}
