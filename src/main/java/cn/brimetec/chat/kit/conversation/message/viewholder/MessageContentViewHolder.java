package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of every message view holder: it knows the conversation screen that shows it and shows the
 * message's time above it when the message opens the list or follows the one before it by more
 * than five minutes. The adapter creates holders by reflection through this constructor's form.
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * 5 * 60 * 1000 = 300000 ms; serverTime is compared in the same unit.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    @BindView(R.id.timeTextView)
    TextView timeTextView;

    protected ConversationFragment fragment;
    protected FragmentActivity activity;
    protected RecyclerView.Adapter adapter;
    protected UiMessage message;
    protected int position;
    protected WebHttp http = new WebHttp();

    public MessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        // The activity is taken once, at construction; it is null if the fragment is not attached
        // then.
        this.activity = fragment.getActivity();
        this.adapter = adapter;
    }

    public void onBind(UiMessage message, int position) {
        this.message = message;
        this.position = position;
        long time = message.message.serverTime;
        boolean showTime = true;
        // The first item always shows its time, and so does any holder used by another adapter.
        if (position > 0 && adapter instanceof ConversationMessageAdapter) {
            List<UiMessage> messages = ((ConversationMessageAdapter) adapter).getMessages();
            // The gap must be strictly larger: 10:00:00 then 10:05:00 hides the time, while
            // 10:05:01 shows it.
            showTime = time - messages.get(position - 1).message.serverTime > TIME_GAP;
        }
        if (showTime) {
            timeTextView.setVisibility(View.VISIBLE);
            // Formatted in the device's default time zone.
            timeTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * True hides the context-menu item of that title for this message.
     */
    public abstract boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle);
}
