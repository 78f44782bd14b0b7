/*
 * Connects the holder's annotated fields and its click handler to views in the item layout. The
 * constructor finds each required view by id and writes it into the holder's fields. It also puts
 * debouncing listeners on tv_btn and helpBtn, both routed to target.onClick. unbind undoes this:
 * it nulls the fields, detaches the listeners, then calls the superclass unbind. A second call to
 * unbind throws.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class LightLawEnterServiceMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Non-null until unbind, and the null check there relies on it.
   */
  private LightLawEnterServiceMessageContentViewHolder target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the holder's own
   * fields have been nulled.
   */
  private View tvBtnView;

  private View helpBtnView;

  public LightLawEnterServiceMessageContentViewHolder_ViewBinding(final LightLawEnterServiceMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Lookup fails if the id is missing or the view is not a TextView, and the description string
    // names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.caseType = Utils.findRequiredViewAsType(source, R.id.caseType, "field 'caseType'", TextView.class);
    target.serviceType = Utils.findRequiredViewAsType(source, R.id.serviceType, "field 'serviceType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onClick'");
    // tv_btn is both a field and a click source, so it is found once as a View, cast for the field
    // and kept for its listener.
    target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    tvBtnView = view;
    // The debouncing listener drops quick repeat taps before forwarding the click to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpBtn, "field 'helpBtn' and method 'onClick'");
    // helpBtn is declared as a plain View, so no cast is needed.
    target.helpBtn = view;
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LightLawEnterServiceMessageContentViewHolder target = this.target;
    // Clearing twice is rejected, so each binding instance can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.caseType = null;
    target.serviceType = null;
    target.price = null;
    target.tv_btn = null;
    target.helpBtn = null;

    // Detaching listeners stops the views from keeping the holder reachable through the anonymous
    // listener classes.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;

    // The superclass unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
