/*
 * Connects the light-law fragment's views after the base bindings are done. It looks up the answer
 * button, the status group and the eight progress views in the root view, assigns them to the
 * fragment's fields, and sends a debounced click on the button to initFloatBtnClick. unbind undoes
 * this, clearing the fields and the listener before calling the base unbind.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtevia.user.R;

public class ConversationLightLawFragment_ViewBinding extends ConversationFragment_ViewBinding {
  private ConversationLightLawFragment target;

  /**
   * Holds the answer button so that unbind can remove its click listener.
   */
  private View view2131296373;

  public ConversationLightLawFragment_ViewBinding(
      final ConversationLightLawFragment target, View source) {
    // The base bindings run first, so the inherited views are set before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the field and method names go
    // into the error message.
    view = Utils.findRequiredView(source, R.id.applyAnswerFloatBtn, "field 'applyAnswerFloatBtn' and method 'initFloatBtnClick'");
    target.applyAnswerFloatBtn = Utils.castView(view, R.id.applyAnswerFloatBtn, "field 'applyAnswerFloatBtn'", LinearLayout.class);
    view2131296373 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // does not send two answer requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initFloatBtnClick();
      }
    });
    target.lightLaw_status_viewGroup =
        Utils.findRequiredViewAsType(source, R.id.lightLaw_status_viewGroup, "field 'lightLaw_status_viewGroup'", LinearLayout.class);
    target.topProgress_1_normal =
        Utils.findRequiredViewAsType(source, R.id.topProgress_1_normal, "field 'topProgress_1_normal'", LinearLayout.class);
    target.topProgress_1_checked =
        Utils.findRequiredViewAsType(source, R.id.topProgress_1_checked, "field 'topProgress_1_checked'", LinearLayout.class);
    target.topProgress_2_normal =
        Utils.findRequiredViewAsType(source, R.id.topProgress_2_normal, "field 'topProgress_2_normal'", LinearLayout.class);
    target.topProgress_2_checked =
        Utils.findRequiredViewAsType(source, R.id.topProgress_2_checked, "field 'topProgress_2_checked'", LinearLayout.class);
    target.topProgress_3_normal =
        Utils.findRequiredViewAsType(source, R.id.topProgress_3_normal, "field 'topProgress_3_normal'", LinearLayout.class);
    target.topProgress_3_checked =
        Utils.findRequiredViewAsType(source, R.id.topProgress_3_checked, "field 'topProgress_3_checked'", LinearLayout.class);
    target.topProgress_4_normal =
        Utils.findRequiredViewAsType(source, R.id.topProgress_4_normal, "field 'topProgress_4_normal'", LinearLayout.class);
    target.topProgress_4_checked =
        Utils.findRequiredViewAsType(source, R.id.topProgress_4_checked, "field 'topProgress_4_checked'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConversationLightLawFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyAnswerFloatBtn = null;
    target.lightLaw_status_viewGroup = null;
    target.topProgress_1_normal = null;
    target.topProgress_1_checked = null;
    target.topProgress_2_normal = null;
    target.topProgress_2_checked = null;
    target.topProgress_3_normal = null;
    target.topProgress_3_checked = null;
    target.topProgress_4_normal = null;
    target.topProgress_4_checked = null;

    // Removing the listener means the button no longer holds the anonymous class, which refers to
    // the fragment.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
