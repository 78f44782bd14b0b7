package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wildfirechat.model.Conversation;

import com.obtevia.user.R;

import java.util.List;

/**
 * One page of the extension grid: up to EXT_PER_PAGE entries, each an icon over a title.
 */
public class ConversationExtPageView extends GridLayout {
    /**
     * With 4 columns, a full page holds two rows.
     */
    public static final int EXT_PER_PAGE = 8;

    public interface OnExtViewClickListener {
        void onClick(int index);
    }

    public ConversationExtPageView(Context context) {
        super(context);
        setColumnCount(4);
    }

    /**
     * @param pageIndex the page's place, so a tap reports the entry's index over all pages
     */
    void updateExtViews(List<ConversationExt> exts, Conversation conversation, int pageIndex, OnExtViewClickListener listener) {
        // Entries from an earlier call are removed before the page is rebuilt.
        removeAllViews();
        for (int i = 0; i < exts.size(); i++) {
            ConversationExt ext = exts.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.conversation_ext_item, this, false);
            ((ImageView) item.findViewById(R.id.extIconImageView)).setImageResource(ext.iconResId());
            ((TextView) item.findViewById(R.id.extTitleTextView)).setText(ext.title(getContext()));
            // The index reported is over all pages. For example, the third entry of page 1 is 1 *
            // 8 + 2 = 10, its place in ConversationExtension's list.
            int index = pageIndex * EXT_PER_PAGE + i;
            item.setOnClickListener(v -> listener.onClick(index));
            addView(item);
        }
    }

    /**
     * Changes the icon and title of the entry at this index of the page.
     */
    public void updateImgText(int index, int iconResId, String title) {
        // index counts within this page (0..7). An index with no entry leaves the page unchanged.
        View item = getChildAt(index);
        if (item == null) {
            return;
        }
        ((ImageView) item.findViewById(R.id.extIconImageView)).setImageResource(iconResId);
        ((TextView) item.findViewById(R.id.extTitleTextView)).setText(title);
    }
}
