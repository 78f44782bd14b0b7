/*
 * Binds each LightFileListBean to an item_light_file row and shows only its name in tv_name. The
 * list and context go straight to BaseAdapter, which hands the holder, the list and the position
 * to convert.
 */
package com.obtevia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtevia.user.R;
import com.obtevia.user.base.BaseAdapter;
import com.obtevia.user.base.BaseRecyclerHolder;
import com.obtevia.user.im.model.LightFileListBean;

import java.util.List;

public class LightFileAdapter extends BaseAdapter<LightFileListBean> {

    private boolean isEvalute = false;//是否是已评价

    public LightFileAdapter(List<LightFileListBean> mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getContentLength() {
        return 10;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_light_file;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<LightFileListBean> mList, final int position) {
        // The bean is read from the list the base class passes in, so the position must be a valid
        // index in that list.
        final LightFileListBean bean = mList.get(position);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(bean.getName());

    }

}
