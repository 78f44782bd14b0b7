/*
 * Attaches the pay card holder to its layout. The constructor finds and type-checks each required
 * view for the holder's fields and routes taps on the pay button to the holder's onClick; unbind
 * clears the fields and that listener.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class OrderPayMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private OrderPayMessageContentViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the pay button.
   */
  private View view7f0903d2;

  public OrderPayMessageContentViewHolder_ViewBinding(final OrderPayMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money_num = Utils.findRequiredViewAsType(source, R.id.tv_money_num, "field 'tv_money_num'", TextView.class);
    target.tv_money_time = Utils.findRequiredViewAsType(source, R.id.tv_money_time, "field 'tv_money_time'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    View view;
    // Looked up once and used both as the pay field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    view7f0903d2 = view;
    // The debouncing listener ignores taps that arrive before the main thread enables clicks
    // again, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'll_description'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderPayMessageContentViewHolder target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_money_num = null;
    target.tv_money_time = null;
    target.tv_time = null;
    target.tv_pay = null;
    target.ll_description = null;

    view7f0903d2.setOnClickListener(null);
    view7f0903d2 = null;

    super.unbind();
  }
}
