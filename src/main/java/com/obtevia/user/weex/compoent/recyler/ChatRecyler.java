package com.obtevia.user.weex.compoent.recyler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevia.user.weex.compoent.recyler.listener.RecylerOnBottomListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * The "chat-scroll" component: the list of a chat page. When a scroll ends at the bottom of the
 * list, the bottom listener is told once for that scroll.
 */
public class ChatRecyler extends WXComponent<RecyclerView> {
    private RecylerOnBottomListener onBottomListener;

    public ChatRecyler(WXSDKInstance instance) {
        super(instance);
    }

    public void setOnBottomListener(RecylerOnBottomListener listener) {
        this.onBottomListener = listener;
    }

    @Override
    protected RecyclerView initComponentHostView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && onBottomListener != null) {
                    onBottomListener.onBottom();
                }
            }
        });
        return recyclerView;
    }
}
