/*
 * Connects the order card holder to its layout: the constructor finds each required view by id and
 * assigns it, type-checked, to the matching holder field, and unbind clears those fields again.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class OrderCardMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private OrderCardMessageContentViewHolder target;

  public OrderCardMessageContentViewHolder_ViewBinding(OrderCardMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when the view is missing or of another
    // type, so a layout mismatch shows up as soon as the binding is created.
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.iv_timer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    target.tv_service_state = Utils.findRequiredViewAsType(source, R.id.tv_service_state, "field 'tv_service_state'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_remain_time = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'tv_remain_time'", TextView.class);
    target.layout_service = Utils.findRequiredViewAsType(source, R.id.layout_service, "field 'layout_service'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderCardMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_type = null;
    target.iv_timer = null;
    target.tv_service_state = null;
    target.tv_content = null;
    target.tv_type = null;
    target.tv_remain_time = null;
    target.layout_service = null;

    // The fields are cleared before the parent's unbind releases the views it bound.
    super.unbind();
  }
}
