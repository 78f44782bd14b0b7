/*
 * Connects ConversationFragment to its layout. Each required view is found by ID under the given
 * root, cast to its declared type and assigned to a fragment field. Four click targets share
 * viewOnclick, and two views send touches to clickView. The binder keeps its own reference to each
 * view that has a listener, so unbind can detach them. unbind may run only once, and afterwards
 * the fragment's view fields are null.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.InputAwareLayout;

import com.obtevia.user.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public class ConversationFragment_ViewBinding implements Unbinder {
    private ConversationFragment target;

    /**
     * These are the views that hold listeners, kept only so unbind can remove them. Views bound
     * only as fields need no entry here.
     */
    private View recyclerViewView;
    private View layoutSendMindView;
    private View tvContinueAskView;
    private View tvOtherAskView;
    private View cutdownPayView;
    private View contentLayoutView;

    /**
     * Every lookup is required: a missing ID or a view of another type throws
     * IllegalStateException, and its message includes the quoted description. The layout must
     * contain every one of these IDs.
     */
    public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
        this.target = target;

        View view;
        target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.msgRecyclerView, "field 'recyclerView' and method 'clickView'");
        target.recyclerView = Utils.castView(view, R.id.msgRecyclerView, "field 'recyclerView'", RecyclerView.class);
        recyclerViewView = view;
        // The listener returns the result of clickView. When that is true, the event is consumed
        // and the RecyclerView does not handle the touch itself, scrolling included.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.clickView(p0, p1);
            }
        });
        target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanelFrameLayout, "field 'inputPanel'", ConversationInputPanel.class);
        view = Utils.findRequiredView(source, R.id.layout_send_mind, "field 'layout_send_mind' and method 'viewOnclick'");
        target.layout_send_mind = Utils.castView(view, R.id.layout_send_mind, "field 'layout_send_mind'", LinearLayout.class);
        layoutSendMindView = view;
        // DebouncingOnClickListener ignores a click that follows another debounced click too
        // quickly, so a fast double tap reaches viewOnclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same viewOnclick serves four views, so the view passed in is its only way to
                // tell which one was clicked.
                target.viewOnclick(p0);
            }
        });

        target.multiMessageActionContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.multiMessageActionContainerLinearLayout, "field 'multiMessageActionContainerLinearLayout'", LinearLayout.class);
        target.tv_remain_time = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'tv_remain_time'", TextView.class);
        target.continueAskBtn = Utils.findRequiredViewAsType(source, R.id.continueAskBtn, "field 'continueAskBtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_continueAsk, "field 'tv_continueAsk' and method 'viewOnclick'");
        target.tv_continueAsk = Utils.castView(view, R.id.tv_continueAsk, "field 'tv_continueAsk'", TextView.class);
        tvContinueAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_otherAsk, "field 'tv_otherAsk' and method 'viewOnclick'");
        target.tv_otherAsk = Utils.castView(view, R.id.tv_otherAsk, "field 'tv_otherAsk'", TextView.class);
        tvOtherAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        target.free_count = Utils.findRequiredViewAsType(source, R.id.free_count, "field 'free_count'", TextView.class);
        target.rel_cutdown = Utils.findRequiredViewAsType(source, R.id.rel_cutdown, "field 'rel_cutdown'", RelativeLayout.class);
        target.cutdown_tip = Utils.findRequiredViewAsType(source, R.id.cutdown_tip, "field 'cutdown_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cutdown_pay, "field 'cutdown_pay' and method 'viewOnclick'");
        target.cutdown_pay = Utils.castView(view, R.id.cutdown_pay, "field 'cutdown_pay'", QMUIButton.class);
        cutdownPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        // contentLayout is bound only for its touch handler. The fragment has no field for it, so
        // unbind only removes its listener.
        view = Utils.findRequiredView(source, R.id.contentLayout, "method 'clickView'");
        contentLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.clickView(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        ConversationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields first, so the fragment no longer points at views from this layout.
        target.rootLinearLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.inputPanel = null;
        target.layout_send_mind = null;
        target.multiMessageActionContainerLinearLayout = null;
        target.tv_remain_time = null;
        target.continueAskBtn = null;
        target.tv_continueAsk = null;
        target.tv_otherAsk = null;
        target.free_count = null;
        target.rel_cutdown = null;
        target.cutdown_tip = null;
        target.cutdown_pay = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so these
        // views no longer keep it reachable.
        recyclerViewView.setOnTouchListener(null);
        recyclerViewView = null;
        layoutSendMindView.setOnClickListener(null);
        layoutSendMindView = null;
        tvContinueAskView.setOnClickListener(null);
        tvContinueAskView = null;
        tvOtherAskView.setOnClickListener(null);
        tvOtherAskView = null;
        cutdownPayView.setOnClickListener(null);
        cutdownPayView = null;
        contentLayoutView.setOnTouchListener(null);
        contentLayoutView = null;
    }
}
