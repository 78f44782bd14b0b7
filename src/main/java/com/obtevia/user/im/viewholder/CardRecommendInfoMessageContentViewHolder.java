/*
 * Shows a lawyer recommendation card in a conversation. onBind decodes the message's JSON, fills
 * the name, firm, service count and score views, loads the portrait with Glide, and keeps the
 * phone number in a field. Tapping the phone button later calls call(), which opens the dialer
 * with that stored number.
 */
package com.obtevia.user.im.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.CardRecommendInfoMessageContent;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obtevia.user.R;
import com.obtevia.user.im.model.CardRecommendBean;
import com.obtevia.user.utils.DensityUtils;
import com.obtevia.user.utils.JsonUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * 律师推荐卡片
 */
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_instant_card_recommend)
@MessageContentType(value = {CardRecommendInfoMessageContent.class})
public class CardRecommendInfoMessageContentViewHolder extends NotificationMessageContentViewHolder {

    @BindView(R.id.instant_card_name)
    TextView instant_card_name;
    @BindView(R.id.instant_card_lawfirm)
    TextView instant_card_lawfirm;
    @BindView(R.id.instant_card_service)
    TextView instant_card_service;
    @BindView(R.id.instant_card_score)
    TextView instant_card_score;
    @BindView(R.id.instant_card_head)
    QMUIRadiusImageView2 instant_card_head;

    // Written on every bind, so after recycling it holds the number from the message most recently
    // bound to this holder.
    private String tel;//电话号码

    public CardRecommendInfoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        CardRecommendInfoMessageContent content = (CardRecommendInfoMessageContent) message.message.content;
        // The payload is nested: the message string is a JSON object whose content key holds a
        // second JSON string, which is then parsed again into CardRecommendBean.
        JSONObject object = JsonUtil.fromJsonToObject(content.getContent(), JSONObject.class);
        CardRecommendBean bean = JsonUtil.fromJsonToObject(object.getString("content"), CardRecommendBean.class);
        instant_card_name.setText(bean.getName());
        instant_card_lawfirm.setText(bean.getLawofficename());
        // Appending an empty string turns the values into text. If these getters return int,
        // passing them straight to setText would pick the overload that looks up a string resource
        // id.
        instant_card_service.setText(bean.getServiceNum() + "");
        instant_card_score.setText(bean.getColligationScore() + "");
        // Sets a corner radius of 8 dp, converted to pixels so the rounding keeps its size
        // regardless of screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(8)));
        // The stored image path gets an https: prefix, so a value like //host/path becomes a full
        // URL. The same portrait drawable is shown both while loading and on failure.
        Glide.with(activity).asBitmap().load("https:" + bean.getHeadImg()).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions)
                .placeholder(R.mipmap.laywer_portrait).error(R.mipmap.laywer_portrait).into(instant_card_head);
        tel=bean.getPhone();
    }

    @OnClick(R.id.instant_card_tel)
    public void call(){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to start
        // the call.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+tel));
        activity.startActivity(intent);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }

}
