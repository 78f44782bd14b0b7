/*
 * Hosts a conversation's text input bar and two panels below it: an emoji panel and a paged grid
 * of extensions. It shows at most one panel at a time. The constructor inflates the layout and
 * binds the view fields. init then creates the ConversationExtension over the grid container, and
 * setupConversation binds it to a conversation and view model, so the three must run in that
 * order. Tapping the emoji or extension button closes both panels, hides the soft keyboard and
 * opens the chosen panel, unless that panel was already open. Sending trims the text, posts it as
 * a text message and clears the field.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.ext.core.ConversationExtension;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.InputAwareLayout;
import cn.brimetec.chat.kit.widget.KeyboardHeightFrameLayout;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;

import com.lqr.emoji.EmotionLayout;
import com.obtevia.user.R;

/**
 * The input bar under the message list: a text field with send, an emoji panel and the "+" grid
 * of the conversation's extensions. The send button takes the "+" button's place while there is
 * text. The app sends no voice messages, so the voice toggle stays hidden.
 */
public class ConversationInputPanel extends FrameLayout {
    LinearLayout inputContainerLinearLayout;
    TextView disableInputTipTextView;
    ImageView audioImageView;
    Button audioButton;
    EditText editText;
    ImageView emotionImageView;
    ImageView extImageView;
    Button sendButton;
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout extContainerFrameLayout;
    ViewPagerFixed extViewPager;

    ConversationExtension extension;
    private InputAwareLayout rootLinearLayout;
    private Conversation conversation;
    private MessageViewModel messageViewModel;

    public ConversationInputPanel(Context context) {
        this(context, null);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.conversation_input_panel, this, true);
        // Fills the view fields declared above from the inflated layout, so it must run after the
        // inflate and before any of those fields is used.
        ButterKnife.bind(this);
        audioImageView.setVisibility(GONE);
        // Lets the emoji panel insert what is picked into this same text field.
        emotionLayout.attachEditText(editText);
    }

    public void init(ConversationFragment fragment, InputAwareLayout rootLinearLayout) {
        this.rootLinearLayout = rootLinearLayout;
        // The extension gets closeConversationInputPanel, so an extension that finishes its work
        // closes both panels. Until init runs, extension is null, and setupConversation or
        // onActivityResult would fail on it.
        extension = new ConversationExtension(fragment, extContainerFrameLayout, extViewPager, this::closeConversationInputPanel);
    }

    public void setupConversation(Conversation conversation, MessageViewModel messageViewModel) {
        this.conversation = conversation;
        this.messageViewModel = messageViewModel;
        // Rebuilds the extension grid for this conversation; init must already have run.
        extension.bind(messageViewModel, conversation);
    }

    public ConversationExtension getExtension() {
        return extension;
    }

    void showRecordPanel() {
        // Swaps the text field and the audio button, showing whichever was hidden. The emoji and
        // extension panels close either way.
        boolean recording = audioButton.getVisibility() == VISIBLE;
        audioButton.setVisibility(recording ? GONE : VISIBLE);
        editText.setVisibility(recording ? VISIBLE : GONE);
        closeConversationInputPanel();
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
    }

    void afterInputTextChanged(Editable editable) {
        // Whitespace-only input counts as empty, so typing three spaces keeps the "+" button and
        // shows no send button.
        boolean hasText = !TextUtils.isEmpty(editable.toString().trim());
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        extImageView.setVisibility(hasText ? GONE : VISIBLE);
    }

    void onEmotionImageViewClick() {
        // The state is read before both panels close, so a second tap on the same button leaves
        // the panel closed instead of reopening it.
        boolean open = emotionContainerFrameLayout.getVisibility() == VISIBLE;
        closeConversationInputPanel();
        if (!open) {
            // The soft keyboard is hidden first, then this panel is shown.
            rootLinearLayout.hideSoftkey(editText);
            emotionContainerFrameLayout.setVisibility(VISIBLE);
        }
    }

    void onExtImageViewClick() {
        boolean open = extContainerFrameLayout.getVisibility() == VISIBLE;
        closeConversationInputPanel();
        if (!open) {
            rootLinearLayout.hideSoftkey(editText);
            extContainerFrameLayout.setVisibility(VISIBLE);
        }
    }

    void sendMessage() {
        String text = editText.getText().toString().trim();
        // Nothing is sent while the trimmed text is empty, or before setupConversation has stored
        // a conversation. Leading and trailing spaces are dropped from what is sent.
        if (TextUtils.isEmpty(text) || conversation == null) {
            return;
        }
        messageViewModel.sendMessage(conversation, new TextMessageContent(text));
        // The field is cleared only after the send call has returned.
        editText.setText("");
    }

    /**
     * Closes the emoji and extension panels (the message list was touched or scrolled, or an
     * extension finished).
     */
    public void closeConversationInputPanel() {
        emotionContainerFrameLayout.setVisibility(GONE);
        extContainerFrameLayout.setVisibility(GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if (extension != null) {
            extension.onDestroy();
        }
    }
}
