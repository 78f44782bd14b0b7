/*
 * Ties a NormalMessageContentViewHolder's portrait and name fields to views in its item layout, on
 * top of the parent binding. The constructor binds the parent's views first, and unbind releases
 * them last. Portrait taps are passed to the holder's onPortraitImageViewClick. An instance can
 * unbind only once; a second unbind throws.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtevia.user.R;

/**
 * Binds the sender's portrait (and its tap) and name on top of the time line.
 */
public class NormalMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    private NormalMessageContentViewHolder target;

    /**
     * Kept so that unbind can remove the click listener after the holder's own field has been
     * cleared.
     */
    private View portraitView;

    @UiThread
    public NormalMessageContentViewHolder_ViewBinding(final NormalMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no portraitImageView; the text names the field and the method
        // in that error.
        View view = Utils.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView' and method 'onPortraitImageViewClick'");
        target.portraitImageView = Utils.castView(view, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        portraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPortraitImageViewClick();
            }
        });
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NormalMessageContentViewHolder target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;

        portraitView.setOnClickListener(null);
        portraitView = null;

        super.unbind();
    }
}
