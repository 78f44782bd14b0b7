package cn.brimetec.chat.kit.conversation.ext.core;

import cn.brimetec.chat.kit.conversation.ext.FavExt;
import cn.brimetec.chat.kit.conversation.ext.FeedBackExt;
import cn.brimetec.chat.kit.conversation.ext.FileExt;
import cn.brimetec.chat.kit.conversation.ext.FinishOrderExt;
import cn.brimetec.chat.kit.conversation.ext.ImageExt;
import cn.brimetec.chat.kit.conversation.ext.LightFinishOrderExt;
import cn.brimetec.chat.kit.conversation.ext.MindExt;
import cn.brimetec.chat.kit.conversation.ext.PhoneCallExt;
import cn.wildfirechat.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The extensions the input panel offers. The order is the grid's: FavExt relabels its own entry at
 * index 4 of the first page, which it holds in a normal conversation (image, file, mind, phone
 * call, then collect).
 */
public class ConversationExtManager {
    /**
     * Created on the first getInstance call; the method is synchronized, so only one instance is
     * built.
     */
    private static ConversationExtManager instance;
    private final List<Class<? extends ConversationExt>> extClasses = new ArrayList<>();

    /**
     * Registration order breaks ties in the priority sort. Reordering these lines, or changing
     * priorities, moves FavExt off index 4.
     */
    private ConversationExtManager() {
        registerExt(ImageExt.class);
        registerExt(FileExt.class);
        registerExt(MindExt.class);
        registerExt(PhoneCallExt.class);
        registerExt(FavExt.class);
        registerExt(FinishOrderExt.class);
        registerExt(LightFinishOrderExt.class);
        registerExt(FeedBackExt.class);
    }

    public static synchronized ConversationExtManager getInstance() {
        if (instance == null) {
            instance = new ConversationExtManager();
        }
        return instance;
    }

    public void registerExt(Class<? extends ConversationExt> extClass) {
        // A class registered twice keeps its first place.
        if (!extClasses.contains(extClass)) {
            extClasses.add(extClass);
        }
    }

    /**
     * New instances of the extensions this conversation shows (those whose filter() is false),
     * higher priority first, registration order among equals.
     */
    public List<ConversationExt> getConversationExts(Conversation conversation) {
        List<ConversationExt> exts = new ArrayList<>();
        for (Class<? extends ConversationExt> extClass : extClasses) {
            try {
                // Needs a public no-argument constructor; a class without one is logged and left
                // out. Each call builds fresh instances, so state is never shared between
                // conversations.
                ConversationExt ext = extClass.newInstance();
                if (!ext.filter(conversation)) {
                    exts.add(ext);
                }
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        // Higher priority first. Collections.sort is stable, so equal priorities keep registration
        // order.
        Collections.sort(exts, (a, b) -> b.priority() - a.priority());
        return exts;
    }
}
