// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), which no registry serves:
// a RecyclerView.Adapter over groups (optional header, children, optional footer), an empty view, child clicks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Walks the groups again on every count and lookup to map a flat adapter position to a group's
 * header, child or footer, or to the lone empty item.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;
    public static final int TYPE_EMPTY = 4;

    protected Context mContext;
    private boolean mShowEmptyView = false;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    /**
     * This stub always passes its fixed TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD here, since it has
     * no per-group view type methods; the library lets subclasses override getHeaderViewType and
     * the like to pick other layouts.
     */
    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** The view shown as the only item while showEmptyView(true) is set and there are no items. */
    public View getEmptyView(ViewGroup parent) {
        // A blank View in this stub, whereas the library inflates its own default empty layout.
        return new View(parent.getContext());
    }

    public void showEmptyView(boolean show) {
        if (show != mShowEmptyView) {
            mShowEmptyView = show;
            notifyDataSetChanged();
        }
    }

    /** Re-reads the groups and rebinds every item. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    private int countItems() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            count += countGroupItems(g);
        }
        return count;
    }

    /** Items of one group: header, children, footer. */
    private int countGroupItems(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) count++;
        if (hasFooter(groupPosition)) count++;
        return count;
    }

    private boolean isEmptyShown() {
        return mShowEmptyView && countItems() == 0;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) return 1;
        return countItems();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) return TYPE_EMPTY;
        int[] at = locate(position);
        return at[1];
    }

    /**
     * Returns {groupPosition, type, childPosition} for an adapter position (childPosition -1 for a header
     * or footer), or {-1, -1, -1} when the position is outside the groups.
     */
    private int[] locate(int position) {
        int groups = getGroupCount();
        int start = 0;
        for (int g = 0; g < groups; g++) {
            int size = countGroupItems(g);
            if (position < start + size) {
                int offset = position - start;
                if (hasHeader(g)) {
                    if (offset == 0) return new int[]{g, TYPE_HEADER, -1};
                    offset--;
                }
                int children = getChildrenCount(g);
                if (offset < children) return new int[]{g, TYPE_CHILD, offset};
                return new int[]{g, TYPE_FOOTER, -1};
            }
            start += size;
        }
        return new int[]{-1, -1, -1};
    }

    /** The group that the item at this adapter position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        return locate(position)[0];
    }

    /** The adapter position of a group's header, or -1 when the group has none. */
    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) return -1;
        return countItemsBefore(groupPosition);
    }

    private int countItemsBefore(int groupPosition) {
        int count = 0;
        for (int g = 0; g < groupPosition; g++) {
            count += countGroupItems(g);
        }
        return count;
    }

    /** Whether the item at this position is a header, footer or the empty view (they span a whole grid row). */
    public boolean isFullRow(int position) {
        int type = getItemViewType(position);
        return type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = getEmptyView(parent);
        } else {
            int layout;
            if (viewType == TYPE_HEADER) layout = getHeaderLayout(viewType);
            else if (viewType == TYPE_FOOTER) layout = getFooterLayout(viewType);
            else layout = getChildLayout(viewType);
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (isEmptyShown()) return;
        int[] at = locate(position);
        int group = at[0];
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else if (at[1] == TYPE_CHILD) {
            // Only child clicks are wired here; the library also offers header and footer click
            // listeners.
            if (mOnChildClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] now = locate(holder.getBindingAdapterPosition());
                        if (mOnChildClickListener != null && now[1] == TYPE_CHILD) {
                            mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[0], now[2]);
                        }
                    }
                });
            }
            onBindChildViewHolder(holder, group, at[2]);
        }
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
