/*
 * A sample panel extension: choosing its menu item inflates an example layout into the container
 * passed in, stops the panel from hiding on scroll, and makes the layout's button reset the
 * extension. Its icon, title and priority are fixed values.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.wildfirechat.model.Conversation;

import com.obtevia.user.R;

/**
 * 示例语音输入扩展，插件化的示例
 */
public class ExampleAudioInputExt extends ConversationExt {

    @ExtContextMenuItem(title = "Example")
    public void image(View containerView, Conversation conversation) {
        FrameLayout frameLayout = (FrameLayout) containerView;
        // attachToRoot is false, so inflate returns the new view itself rather than the container;
        // that view is then added by hand and searched for the button.
        View view = LayoutInflater.from(activity).inflate(R.layout.conversatioin_ext_example_layout, frameLayout, false);
        frameLayout.addView(view);

        extension.disableHideOnScroll();

        Button sendBtn = view.findViewById(R.id.button);
        sendBtn.setOnClickListener(v -> {
            extension.reset();
        });
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_func_voice;
    }

    @Override
    public String title(Context context) {
        return "Example";
    }

    @Override
    public int priority() {
        return 100;
    }
}
