/*
 * Hosts the chat list in a RecyclerView created with a vertical LinearLayoutManager.
 */
package com.obtevia.user.weex.compoent.recyler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/** The "chat-scroll" component: the list of a chat page. */
public class ChatRecyler extends WXComponent<RecyclerView> {

    public ChatRecyler(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected RecyclerView initComponentHostView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // A RecyclerView lays out no items without a layout manager, so it is set before the view
        // is returned.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }
}
