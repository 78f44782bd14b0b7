package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;

/**
 * An entry of the input panel's "+" grid. Its action is the method annotated
 * {@link cn.brimetec.chat.kit.annotation.ExtContextMenuItem}, called with
 * (View containerLayout, Conversation conversation) when the entry is tapped.
 */
public abstract class ConversationExt {
    protected FragmentActivity activity;
    protected Fragment fragment;
    protected ConversationExtension extension;
    protected MessageViewModel messageViewModel;
    protected Conversation conversation;
    private int index;

    /**
     * Called from ConversationExtension.bind. index is the entry's place over all pages, which
     * startActivityForResult encodes. activity is null if the fragment is not attached.
     */
    protected final void onBind(Fragment fragment, MessageViewModel messageViewModel, Conversation conversation, ConversationExtension extension, int index) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.messageViewModel = messageViewModel;
        this.conversation = conversation;
        this.extension = extension;
        this.index = index;
    }

    protected void onDestroy() {
    }

    public abstract int priority();

    public abstract int iconResId();

    public abstract String title(Context context);

    /**
     * True leaves this entry out of the conversation's grid.
     */
    public boolean filter(Conversation conversation) {
        // By default an entry shows in every conversation.
        return false;
    }

    /**
     * Starts an activity whose result comes back to this extension's onActivityResult with the
     * same request code (0..127).
     */
    protected final void startActivityForResult(Intent intent, int requestCode) {
        // Only the low 7 bits of requestCode are kept, so 130 arrives back as 2. For example,
        // index 2 with request 5 gives (3 << 7) + 5 = 389.
        fragment.startActivityForResult(intent, ((index + 1) << 7) + (requestCode & 0x7f));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
