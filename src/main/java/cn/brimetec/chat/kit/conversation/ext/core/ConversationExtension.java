package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The input panel's "+" grid: it lays out the conversation's extensions in pages, runs an entry's
 * action when it is tapped and hands an extension the result of the activity it started. An
 * action may put its own view into the container; the grid then steps aside until reset().
 */
public class ConversationExtension {
    public interface OnCloseListener {
        void onClose();
    }

    private final Fragment fragment;
    private final FrameLayout containerLayout;
    private final ViewPager extViewPager;
    private final OnCloseListener onCloseListener;
    private List<ConversationExt> exts = new ArrayList<>();
    private ConversationExtPagerAdapter pagerAdapter;
    private Conversation conversation;
    /**
     * Starts true; reset() sets it back after disableHideOnScroll.
     */
    private boolean hideOnScroll = true;

    public ConversationExtension(Fragment fragment, FrameLayout containerLayout, ViewPager extViewPager, OnCloseListener onCloseListener) {
        this.fragment = fragment;
        this.containerLayout = containerLayout;
        this.extViewPager = extViewPager;
        this.onCloseListener = onCloseListener;
    }

    public void bind(MessageViewModel messageViewModel, Conversation conversation) {
        this.conversation = conversation;
        // Each bind gets new extension instances from the manager.
        exts = ConversationExtManager.getInstance().getConversationExts(conversation);
        List<View> pages = new ArrayList<>();
        // For example, 10 extensions give pages [0, 8) and [8, 10).
        for (int start = 0; start < exts.size(); start += ConversationExtPageView.EXT_PER_PAGE) {
            ConversationExtPageView page = new ConversationExtPageView(fragment.getContext());
            page.updateExtViews(exts.subList(start, Math.min(start + ConversationExtPageView.EXT_PER_PAGE, exts.size())),
                    conversation, pages.size(), this::onConversationExtClick);
            pages.add(page);
        }
        // i matches the click index and the index in request codes, so both lead back to this
        // extension.
        for (int i = 0; i < exts.size(); i++) {
            exts.get(i).onBind(fragment, messageViewModel, conversation, this, i);
        }
        pagerAdapter = new ConversationExtPagerAdapter(pages);
        extViewPager.setAdapter(pagerAdapter);
    }

    public List<ConversationExt> getConversationExts() {
        return exts;
    }

    public ConversationExtPagerAdapter getConversationExtPagerAdapter() {
        return pagerAdapter;
    }

    public void onConversationExtClick(int index) {
        ConversationExt ext = exts.get(index);
        // Only methods declared in the class itself are searched, not inherited ones. The first
        // annotated method found runs, and an extension without one does nothing on tap.
        for (Method method : ext.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(ExtContextMenuItem.class)) {
                // The child count is taken before the action runs: if it grows, the action added
                // its own view and the grid is hidden for it.
                int childCount = containerLayout.getChildCount();
                try {
                    method.invoke(ext, containerLayout, conversation);
                } catch (ReflectiveOperationException e) {
                    // An exception thrown inside the action arrives wrapped as
                    // InvocationTargetException. It is logged here and does not reach the caller.
                    e.printStackTrace();
                }
                if (containerLayout.getChildCount() > childCount) {
                    extViewPager.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * Runs the action of the shown extension of this class, as a tap on its entry would.
     */
    public boolean performExt(Class<? extends ConversationExt> extClass) {
        for (int i = 0; i < exts.size(); i++) {
            // Matches subclasses too. Returns false when the extension was filtered out of this
            // conversation.
            if (extClass.isInstance(exts.get(i))) {
                onConversationExtClick(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes what an action put into the container and shows the grid again.
     */
    public void reset() {
        // Removing from the end keeps the indices still to be visited valid. The pager itself is
        // always kept.
        for (int i = containerLayout.getChildCount() - 1; i >= 0; i--) {
            if (containerLayout.getChildAt(i) != extViewPager) {
                containerLayout.removeViewAt(i);
            }
        }
        extViewPager.setVisibility(View.VISIBLE);
        hideOnScroll = true;
    }

    /**
     * Resets the grid and closes the panel.
     */
    public void closeExtension() {
        reset();
        onCloseListener.onClose();
    }

    /**
     * Keeps the panel open while the message list scrolls (an action's own view is in use).
     */
    public void disableHideOnScroll() {
        hideOnScroll = false;
    }

    public boolean canHideOnScroll() {
        return hideOnScroll;
    }

    /**
     * Hands a result to the extension whose startActivityForResult asked for it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses ConversationExt.startActivityForResult: 389 >> 7 = 3 gives index 2, and 389 &
        // 0x7f = 5. Codes below 128 give -1 and are not handled.
        int index = (requestCode >> 7) - 1;
        if (index < 0 || index >= exts.size()) {
            return false;
        }
        exts.get(index).onActivityResult(requestCode & 0x7f, resultCode, data);
        return true;
    }

    public void onDestroy() {
        for (ConversationExt ext : exts) {
            ext.onDestroy();
        }
    }
}
