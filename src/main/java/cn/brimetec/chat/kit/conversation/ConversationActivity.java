package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.IMServiceStatusViewModel;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.utils.SharedPreferencesUtil;

import java.util.Map;

/**
 * Route /pages/im/chat: hosts ConversationFragment for the group named by the "params" extra
 * ({target, type}) once the IM service is up. The toolbar's right text opens the order's detail
 * page.
 */
public class ConversationActivity extends WfcBaseActivity {
    TextView toolbarRight;

    private ConversationFragment conversationFragment;
    private boolean isInitialized;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        toolbarRight.setText("订单详情");
        conversationFragment = new ConversationFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.containerFrameLayout, conversationFragment, "content")
                .commitNow();
        ViewModelProviders.of(this)
                .get(IMServiceStatusViewModel.class)
                .imServiceStatusLiveData()
                .observe(this, status -> {
                    if (!isInitialized && status) {
                        isInitialized = true;
                        init();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null || intent.getSerializableExtra("params") == null) {
            finish();
            return;
        }
        JSONObject json = new JSONObject((Map) intent.getSerializableExtra("params"));
        String target = json.getString("target");
        if (target == null || target.isEmpty()) {
            finish();
            return;
        }
        Conversation.ConversationType type = "single".equals(json.getString("type"))
                ? Conversation.ConversationType.Single : Conversation.ConversationType.Group;
        SharedPreferencesUtil.Save("lawyerId", 0L);
        conversationFragment.setupConversation(new Conversation(type, target, 0), "加载中...", -1, null);
    }

    void viewOnclick(View view) {
        String tradeId = null;
        if (conversationFragment.InfoTemp != null) {
            tradeId = conversationFragment.InfoTemp.getTradeId();
        } else {
            String lastTradeInfo = (String) SharedPreferencesUtil.Obtain(conversationFragment.lawyerId + "lastTradeInfo", "");
            if (!lastTradeInfo.isEmpty()) {
                tradeId = JSON.parseObject(lastTradeInfo).getString("tradeId");
            }
        }
        if (tradeId == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("tradeId", tradeId);
        JSONObject page = new JSONObject();
        page.put("url", "file://assets/eeui/pages/orderDetail/orderDetail.js");
        page.put("params", params);
        ARouter.getInstance().build("/pages/weex").withSerializable("params", page).navigation();
    }

    @Override
    public void onBackPressed() {
        if (!conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
