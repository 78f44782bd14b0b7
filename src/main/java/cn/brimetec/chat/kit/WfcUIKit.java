package cn.brimetec.chat.kit;

import android.app.Application;

import java.util.List;

import app.jaltero.framework.extend.module.eeui;
import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.Config;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.mine.message.CardRecommendInfoMessageContent;
import cn.wildfirechat.mine.message.ContactUserCardMeaasageContent;
import cn.wildfirechat.mine.message.InviteSureFinishCardMessageContent;
import cn.wildfirechat.mine.message.LightLawEnterServiceCardMessageContent;
import cn.wildfirechat.mine.message.LightLawInviteCompletedCardMessageContent;
import cn.wildfirechat.mine.message.OrderCardMessageContent;
import cn.wildfirechat.mine.message.OrderPayCardMessageContent;
import cn.wildfirechat.mine.message.SystemTxtMessageContent;
import cn.wildfirechat.mine.message.TelServicePkgMessageContent;
import cn.wildfirechat.mine.message.TransferOrderCardMessageContent;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import com.obtevia.global.MyApplication;

/**
 * Starts the chat kit: the IM client, the message contents it knows, and the notifications shown
 * for messages that arrive while the app is in the background.
 */
public class WfcUIKit implements OnReceiveMessageListener {
    private static WfcUIKit wfcUIKit;

    private Application application;
    private AppService appServiceProvider;

    private WfcUIKit() {
    }

    public static synchronized WfcUIKit getWfcUIKit() {
        if (wfcUIKit == null) {
            wfcUIKit = new WfcUIKit();
        }
        return wfcUIKit;
    }

    public void init(Application application) {
        this.application = application;
        ChatManager.Instance().init(application, Config.IM_SERVER_HOST);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
        // the app's own cards
        ChatManager.Instance().registerMessageContent(CardRecommendInfoMessageContent.class);
        ChatManager.Instance().registerMessageContent(ContactUserCardMeaasageContent.class);
        ChatManager.Instance().registerMessageContent(InviteSureFinishCardMessageContent.class);
        ChatManager.Instance().registerMessageContent(LightLawEnterServiceCardMessageContent.class);
        ChatManager.Instance().registerMessageContent(LightLawInviteCompletedCardMessageContent.class);
        ChatManager.Instance().registerMessageContent(OrderCardMessageContent.class);
        ChatManager.Instance().registerMessageContent(OrderPayCardMessageContent.class);
        ChatManager.Instance().registerMessageContent(SystemTxtMessageContent.class);
        ChatManager.Instance().registerMessageContent(TelServicePkgMessageContent.class);
        ChatManager.Instance().registerMessageContent(TransferOrderCardMessageContent.class);
        ChatManager.Instance().addOnReceiveMessageListener(this);
    }

    public void setAppServiceProvider(AppService appServiceProvider) {
        this.appServiceProvider = appServiceProvider;
    }

    /** Messages are notified only while the app is in the background, or has no activity. */
    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        if (MyApplication.Companion.isRunInBackground() || eeui.getActivityList().isEmpty()) {
            WfcNotificationManager.getInstance().handleReceiveMessage(application, messages);
        }
    }
}
