/*
 * Hosts a ConversationLightLawFragment for a conversation described by the launching Intent, and
 * reports page start and end to analytics. afterViews adds the fragment, then waits for the IM
 * service status LiveData to report true before it calls init once. onNewIntent replaces the
 * intent and calls init again. init rebuilds a Conversation from the "params" map, resets two
 * saved ids and passes the conversation to the fragment. The static builders produce intents in
 * the shape init reads.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.IMServiceStatusViewModel;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class ConversationLightLawActivity extends WfcBaseActivity {
    private ConversationLightLawFragment conversationFragment;
    private Conversation conversation;
    /**
     * Set after the first init that the service status triggers, so later true values from the
     * LiveData do not set the conversation up again.
     */
    private boolean isInitialized = false;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected int menu() {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    @Override
    protected void afterViews() {
        conversationFragment = new ConversationLightLawFragment();
        // The fragment is added before init can run, because init calls setupConversation on it.
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.containerFrameLayout, conversationFragment, "content")
            .commit();
        ViewModelProviders.of(this)
            .get(IMServiceStatusViewModel.class)
            .imServiceStatusLiveData()
            .observe(this, status -> {
                // With status values false, true, true, only the first true runs init.
                if (!isInitialized && status) {
                    init();
                    isInitialized = true;
                }
            });

        setConversationBackground();
    }

    public ConversationLightLawFragment getConversationLightLawFragment() {
        return conversationFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the back press first; the activity closes only when the fragment
        // returns false.
        if (!conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes init read the new extras through getIntent; this path runs whether or
        // not isInitialized is set.
        setIntent(intent);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Without params there is nothing to open, so the activity is left as it is.
        if (intent == null || intent.getSerializableExtra("params") == null) {
            return;
        }
        // The extra is treated as a Map and wrapped in a JSONObject so its fields can be read by
        // key.
        JSONObject json = new JSONObject((Map) intent.getSerializableExtra("params"));
        // Any type other than the string "single", including a missing one, gives a group
        // conversation; for example {"type":"single","target":"u1"} opens a single chat with u1.
        Conversation.ConversationType type = Conversation.ConversationType.Group;
        if(json.get("type") != null && "single".equals(json.getString("type"))) {
            type = Conversation.ConversationType.Single;
        }
        String target = json.getString("target");
        // The line is fixed at 30 here, whatever line the builder was given, because params carry
        // only target and type.
        conversation = new Conversation(type, target, 30);
        conversation.setIsLightLaw(1);
        String conversationTitle = intent.getStringExtra("conversationTitle");
        // -1 when the extra is absent, the same value the builders use when there is no message to
        // focus.
        long toFocusMessageId = intent.getLongExtra("toFocusMessageId", -1);
        String channelPrivateChatUser = intent.getStringExtra("channelPrivateChatUser");
        // A missing or empty target closes the activity instead of setting up the fragment.
        if (target == null || target.isEmpty() || conversation == null) {
            finish();
            return;
        }
        // Both saved ids are reset to 0 before every setup.
        SharedPreferencesUtil.Save("lawyerId", 0L);
        SharedPreferencesUtil.Save("serviceUserId", 0L);
        // The fragment gets a loading placeholder as its title.
        conversationFragment.setupConversation(conversation, "加载中...", toFocusMessageId, channelPrivateChatUser);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType conversationType, String target, int line) {
        // -1 means there is no message to focus.
        return buildConversationIntent(context, conversationType, target, line, -1);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType conversationType, String target, int line, long toFocusMessageId) {
        Conversation conversation = new Conversation(conversationType, target, line);
        // Passes null for channelPrivateChatUser.
        return buildConversationIntent(context, conversation, null, toFocusMessageId);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType conversationType, String target, int line, String channelPrivateChatUser) {
        Conversation conversation = new Conversation(conversationType, target, line);
        return buildConversationIntent(context, conversation, channelPrivateChatUser, -1);
    }

    public static Intent buildConversationIntent(Context context, Conversation conversation, String channelPrivateChatUser, long toFocusMessageId) {
        // The conversation's line is not written into the intent; init applies its own.
        Intent intent =  new Intent(context, ConversationLightLawActivity.class);
        // init() reads the conversation from "params", as the route and the enter-service card pass it.
        JSONObject params = new JSONObject();
        params.put("target", conversation.target);
        // Any type that is not Single is written as group, which matches how init reads it back.
        params.put("type", conversation.type == Conversation.ConversationType.Single ? "single" : "group");
        // fastjson's JSONObject is both a Map and Serializable, so it is stored as the
        // Serializable extra that init casts back to a Map.
        intent.putExtra("params", params);
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        intent.putExtra("channelPrivateChatUser", channelPrivateChatUser);
        return intent;
    }

    private void setConversationBackground() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page covers
        // the time the screen is in the foreground.
        MobclickAgent.onPageStart("/im/lightchat");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("/im/lightchat");
    }
}
