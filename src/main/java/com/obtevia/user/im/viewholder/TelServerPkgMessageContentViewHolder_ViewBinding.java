/*
 * Binds the five text views of a TelServerPkgMessageContentViewHolder from the item view and
 * routes taps on the button to the holder's onClick. The button view is kept in a field so unbind
 * can detach its listener. Unbind then nulls the holder's view fields and passes to the parent
 * binding last.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class TelServerPkgMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private TelServerPkgMessageContentViewHolder target;

  /**
   * The button view, held only so unbind can remove the click listener it installed.
   */
  private View view7f0903b0;

  public TelServerPkgMessageContentViewHolder_ViewBinding(final TelServerPkgMessageContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_amt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tv_amt'", TextView.class);
    target.tv_amt_old = Utils.findRequiredViewAsType(source, R.id.tv_amt_old, "field 'tv_amt_old'", TextView.class);
    View view;
    // One lookup serves both the button field and its click handler. castView then checks the
    // view's type.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onClick'");
    target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    view7f0903b0 = view;
    // Butterknife's debouncing listener drops repeat taps that arrive before the first one has
    // been handled, so rapid taps give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TelServerPkgMessageContentViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_amt = null;
    target.tv_amt_old = null;
    target.tv_btn = null;

    // The listener is cleared before the reference is dropped, so the view no longer calls back
    // into the holder.
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;

    super.unbind();
  }
}
