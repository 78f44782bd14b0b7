package cn.brimetec.chat.kit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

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

/**
 * Starts the chat kit: the IM client, the message contents it knows, and the notifications shown
 * for messages that arrive while none of the app's activities is started.
 */
public class WfcUIKit implements OnReceiveMessageListener {
    private static WfcUIKit wfcUIKit;

    private Application application;
    private AppService appServiceProvider;
    private int startedActivities;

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
        startedActivities = 0;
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
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setAppServiceProvider(AppService appServiceProvider) {
        this.appServiceProvider = appServiceProvider;
    }

    /** Messages are notified only while the app is in the background. */
    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        if (startedActivities <= 0) {
            WfcNotificationManager.getInstance().handleReceiveMessage(application, messages);
        }
    }
}
