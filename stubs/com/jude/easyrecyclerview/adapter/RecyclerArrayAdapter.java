// Stand-in for the outside EasyRecyclerView library (com.jude.easyrecyclerview): the list adapter
// over an item list, with item clicks and a load-more footer, as this app calls it.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -1;
    private static final int MORE_IDLE = 0, MORE_LOADING = 1, MORE_ERROR = 2, MORE_NONE = 3;
    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnLoadMoreListener mMoreListener;
    private int mMoreState = MORE_IDLE;

    public RecyclerArrayAdapter(Context context) {
    }

    /** Makes the holder of an item row. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** Shows a footer after the items; when it comes into view the listener loads the next page. */
    public void setMore(OnLoadMoreListener listener) {
        mMoreListener = listener;
    }

    /** The last load-more failed: the footer offers a retry. */
    public void pauseMore() {
        mMoreState = MORE_ERROR;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        mMoreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    public void stopMore() {
        mMoreState = MORE_NONE;
        notifyDataSetChanged();
    }

    /** An empty page after a load-more means there is no more. */
    public void addAll(Collection<? extends T> collection) {
        boolean empty = collection == null || collection.isEmpty();
        if (!empty) mObjects.addAll(collection);
        if (mMoreState == MORE_LOADING) mMoreState = empty ? MORE_NONE : MORE_IDLE;
        notifyDataSetChanged();
    }

    public void remove(T object) {
        if (mObjects.remove(object)) notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mMoreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    private boolean hasFooter() {
        return mMoreListener != null && !mObjects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return OnCreateViewHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter((TextView) holder.itemView);
            return;
        }
        holder.itemView.setOnClickListener(mItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(mItemLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mItemLongClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.setData(getItem(position));
    }

    private void bindFooter(TextView footer) {
        footer.setOnClickListener(null);
        switch (mMoreState) {
            case MORE_IDLE:
                mMoreState = MORE_LOADING;
                // posted: the listener may change the data, which is not allowed during a layout
                footer.post(new Runnable() {
                    @Override
                    public void run() {
                        mMoreListener.onLoadMore();
                    }
                });
            case MORE_LOADING:
                footer.setText("加载中...");
                break;
            case MORE_ERROR:
                footer.setText("加载失败，点击重试");
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeMore();
                    }
                });
                break;
            default:
                footer.setText("没有更多了");
        }
    }
}
