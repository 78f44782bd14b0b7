package com.obtevia.user.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevia.user.interfac.ItemClick;

import java.util.List;

/**
 * A list adapter over a list the caller keeps: one row layout, filled by convert, and an optional
 * listener told which item was tapped. The caller changes its list and notifies the adapter.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * The caller's list is held by reference, not copied; its changes show only after the caller
     * notifies the adapter.
     */
    protected List<T> mList;
    protected Context mContext;
    private ItemClick<T> itemClick;

    public BaseAdapter(List<T> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    /**
     * The content length each list declares; this base does not read it.
     */
    protected abstract int getContentLength();

    protected abstract int getLayoutId();

    public abstract void convert(BaseRecyclerHolder holder, List<T> mList, int position);

    /**
     * Tapping a row calls the listener with the row's view, its item and its position.
     */
    public void addItemClickListener(ItemClick<T> itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the row layout's own
        // layout params apply and RecyclerView adds the view itself.
        return new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        convert(holder, mList, position);
        // The listener reads the position when the row is tapped, not when it was bound. A row
        // that has moved since binding still reports its current item.
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // NO_POSITION occurs while a row is being removed; such a tap is ignored.
            if (itemClick != null && at != RecyclerView.NO_POSITION) {
                itemClick.onItemClick(v, mList.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }
}
