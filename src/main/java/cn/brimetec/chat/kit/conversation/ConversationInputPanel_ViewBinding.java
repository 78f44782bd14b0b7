/*
 * Connects a ConversationInputPanel to its layout. The constructor finds each required child view
 * in the source view, casts it and stores it in the panel's fields. It also attaches click
 * listeners and a text watcher that pass events on to panel methods. The views that carry
 * listeners are also kept here, so unbind can detach those listeners after it clears the panel's
 * fields. The constructor has to run before the panel uses any of those fields, and unbind can be
 * called only once.
 */
package cn.brimetec.chat.kit.conversation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.KeyboardHeightFrameLayout;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;

import com.obtevia.user.R;
import com.lqr.emoji.EmotionLayout;

public class ConversationInputPanel_ViewBinding implements Unbinder {
  private ConversationInputPanel target;

  /**
   * Views that carry a listener are held separately from the target's fields, so unbind can still
   * reach them after it nulls those fields.
   */
  private View audioImageViewRef;

  private View editTextRef;

  /**
   * The watcher instance is kept because removeTextChangedListener in unbind needs the same object
   * that was added.
   */
  private TextWatcher editTextWatcher;

  private View emotionImageViewRef;

  private View extImageViewRef;

  private View sendButtonRef;

  public ConversationInputPanel_ViewBinding(ConversationInputPanel target) {
    // Uses the panel itself as the root to search, so the panel has to be a View that contains all
    // the ids below.
    this(target, target);
  }

  public ConversationInputPanel_ViewBinding(final ConversationInputPanel target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // only names the field in that error.
    target.inputContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.inputContainerLinearLayout, "field 'inputContainerLinearLayout'", LinearLayout.class);
    target.disableInputTipTextView = Utils.findRequiredViewAsType(source, R.id.disableInputTipTextView, "field 'disableInputTipTextView'", TextView.class);
    View view;
    // The view is looked up as a plain View, so one reference can be cast into the field and also
    // carry the listener.
    view = Utils.findRequiredView(source, R.id.audioImageView, "field 'audioImageView' and method 'showRecordPanel'");
    target.audioImageView = Utils.castView(view, R.id.audioImageView, "field 'audioImageView'", ImageView.class);
    audioImageViewRef = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls showRecordPanel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordPanel();
      }
    });
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.audioButton, "field 'audioButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText', method 'onInputTextChanged', and method 'afterInputTextChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EditText.class);
    editTextRef = view;
    // Only onTextChanged and afterTextChanged are passed to the panel; beforeTextChanged does
    // nothing because no panel method is bound to it.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterInputTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    view = Utils.findRequiredView(source, R.id.emotionImageView, "field 'emotionImageView' and method 'onEmotionImageViewClick'");
    target.emotionImageView = Utils.castView(view, R.id.emotionImageView, "field 'emotionImageView'", ImageView.class);
    emotionImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmotionImageViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extImageView, "field 'extImageView' and method 'onExtImageViewClick'");
    target.extImageView = Utils.castView(view, R.id.extImageView, "field 'extImageView'", ImageView.class);
    extImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtImageViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", Button.class);
    sendButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    // These containers get no listeners, so only the panel fields are set here and unbind just
    // nulls them.
    target.emotionContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.emotionContainerFrameLayout, "field 'emotionContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotionLayout, "field 'emotionLayout'", EmotionLayout.class);
    target.extContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.extContainerContainerLayout, "field 'extContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.extViewPager = Utils.findRequiredViewAsType(source, R.id.conversationExtViewPager, "field 'extViewPager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    ConversationInputPanel target = this.target;
    // A second unbind throws here instead of failing later on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.inputContainerLinearLayout = null;
    target.disableInputTipTextView = null;
    target.audioImageView = null;
    target.audioButton = null;
    target.editText = null;
    target.emotionImageView = null;
    target.extImageView = null;
    target.sendButton = null;
    target.emotionContainerFrameLayout = null;
    target.emotionLayout = null;
    target.extContainerFrameLayout = null;
    target.extViewPager = null;

    // Listeners are detached through the kept references, because the target's fields have already
    // been cleared above.
    audioImageViewRef.setOnClickListener(null);
    audioImageViewRef = null;
    ((TextView) editTextRef).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextRef = null;
    emotionImageViewRef.setOnClickListener(null);
    emotionImageViewRef = null;
    extImageViewRef.setOnClickListener(null);
    extImageViewRef = null;
    sendButtonRef.setOnClickListener(null);
    sendButtonRef = null;
  }
}
