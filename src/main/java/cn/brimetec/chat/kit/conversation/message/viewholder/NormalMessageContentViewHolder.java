package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.obtevia.user.R;

/**
 * Base of the holders of messages shown as a bubble beside the sender's portrait and name, on the
 * right for sent messages and on the left for received ones. Tapping the portrait goes to the
 * conversation screen's onPortraitClick.
 */
public abstract class NormalMessageContentViewHolder extends MessageContentViewHolder {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // When no user info is found the sender's id is shown. Otherwise a non-empty display name
        // takes precedence over the plain name.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(message.message.sender, false);
        String name = message.message.sender;
        if (userInfo != null) {
            name = !TextUtils.isEmpty(userInfo.displayName) ? userInfo.displayName : userInfo.name;
        }
        nameTextView.setText(name);
        // Subclasses fill their bubble only after the base holder and the sender's name are bound.
        onBind(message);
    }

    protected abstract void onBind(UiMessage message);

    /**
     * The binding's debounced click listener calls this. The user info is looked up again at tap
     * time, so it can be null here.
     */
    void onPortraitImageViewClick() {
        fragment.onPortraitClick(ChatManager.Instance().getUserInfo(message.message.sender, false));
    }
}
