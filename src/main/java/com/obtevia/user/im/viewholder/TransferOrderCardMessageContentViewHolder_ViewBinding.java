/*
 * Binds the title, content, type and button text views of a
 * TransferOrderCardMessageContentViewHolder from the item view. Taps on the button are forwarded
 * through a debouncing listener to the holder's onClick. Unbind nulls those fields, detaches the
 * listener from the stored button view and passes to the parent binding last.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class TransferOrderCardMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private TransferOrderCardMessageContentViewHolder target;

  /**
   * Holds the button view only so unbind can detach the listener set in the constructor.
   */
  private View view7f0903b0;

  public TransferOrderCardMessageContentViewHolder_ViewBinding(final TransferOrderCardMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onClick'");
    target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    view7f0903b0 = view;
    // Repeat taps arriving before the first one is handled are dropped, so only one navigation
    // starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferOrderCardMessageContentViewHolder target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_type = null;
    target.tv_btn = null;

    // The listener is detached before the reference is cleared, so a recycled view does not call
    // back into this holder.
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;

    super.unbind();
  }
}
