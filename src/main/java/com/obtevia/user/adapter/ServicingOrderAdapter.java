/*
 * Renders each ServicingListBean as an order row in item_invite_order and tracks which rows are
 * ticked. The isEvalute flag is fixed at construction and gives every row one of two looks: a
 * serving or a serviced icon, with the matching state text and colour. Tick state lives in
 * checkedOrders, keyed by list position, so it survives view recycling. Each tick updates that
 * map, then passes the change, the bean and the position to the optional listener set through
 * setOnCheckedChangeListener.
 */
package com.obtevia.user.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevia.user.R;
import com.obtevia.user.base.BaseAdapter;
import com.obtevia.user.base.BaseRecyclerHolder;
import com.obtevia.user.im.model.ServicingListBean;

import java.util.List;

public class ServicingOrderAdapter extends BaseAdapter<ServicingListBean> {

    private MyOnCheckedChangeListener myOnCheckedChangeListener;

    private boolean isEvalute = false;//是否是已评价

    /**
     * Positions with no entry read as false, so every row starts unticked. Entries follow the
     * index, not the bean, if the list changes.
     */
    private final SparseBooleanArray checkedOrders = new SparseBooleanArray();

    public ServicingOrderAdapter(List<ServicingListBean> mList, Context context) {
        super(mList, context);
    }

    public ServicingOrderAdapter(List<ServicingListBean> mList, Context context, boolean isEvalute) {
        super(mList, context);
        this.isEvalute = isEvalute;
    }

    @Override
    protected int getContentLength() {
        return 10;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_invite_order;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<ServicingListBean> mList, final int position) {
        final ServicingListBean bean = mList.get(position);

        final CheckBox cb = (CheckBox) holder.getView(R.id.cb);
        // The listener is cleared before setChecked. Otherwise a recycled view's old listener
        // would fire with the stale bean and position and overwrite that row's entry in the map.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(checkedOrders.get(position));
        cb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            checkedOrders.put(position, isChecked);
            if (myOnCheckedChangeListener != null) {
                myOnCheckedChangeListener.onCheckedChanged(compoundButton, isChecked, bean, position);
            }
        });

        TextView tv_order_type = (TextView) holder.getView(R.id.tv_order_type);
        StringBuilder stringBuilder = new StringBuilder();
        // Types 1 and 2 and question types 1 and 2 each add one label. For example, type 2 with
        // question type 1 gives 电话快问; an unmatched value adds nothing, so two unmatched values
        // leave the text empty.
        if (bean.getType() == 1) {
            stringBuilder.append("图文");
        } else if (bean.getType() == 2) {
            stringBuilder.append("电话");
        }

        if (bean.getQuestionType() == 1) {
            stringBuilder.append("快问");
        } else if (bean.getQuestionType() == 2) {
            stringBuilder.append("专问");
        }
        tv_order_type.setText(stringBuilder);

        //时钟图片
        ImageView iv_timer = (ImageView) holder.getView(R.id.iv_timer);
        iv_timer.setImageResource(isEvalute ? R.mipmap.clock_serviced : R.mipmap.clock_serving);

        //服务状态
        TextView tv_service_state = (TextView) holder.getView(R.id.tv_service_state);
        tv_service_state.setText(isEvalute ? "服务完成" : "服务中");
        tv_service_state.setTextColor(mContext.getResources().getColor(isEvalute ? R.color.gray_b : R.color.gray_3));

        //问题内容
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        // Phone orders (type 2) show a sentence built from the category instead of the bean's
        // content.
        tv_content.setText(bean.getType() == 2 ? ("我想电话咨询" + bean.getCategory() + "方面的问题") : bean.getContent());

        //城市，类别，费用
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        tv_type.setText(bean.getCity() + "        " + bean.getCategory() + "        ¥" + bean.getMoney());

    }

    public void setOnCheckedChangeListener(MyOnCheckedChangeListener myOnCheckedChangeListener) {
        this.myOnCheckedChangeListener = myOnCheckedChangeListener;
    }

    public interface MyOnCheckedChangeListener {
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, ServicingListBean bean, int position);
    }

}
