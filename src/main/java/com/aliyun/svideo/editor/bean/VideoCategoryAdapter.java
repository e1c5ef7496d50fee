/*
 * Shows VideoCategory titles in a RecyclerView and forwards each tap to an ItemCallback. setData
 * replaces the backing list and redraws every row. Rows reuse the item_group layout that
 * VideoGroupAdapter uses, but hide its selection icon, divider and remark so that only the title
 * shows. No selection state is kept here; the callback receives the tapped category with a null
 * group.
 */
package com.aliyun.svideo.editor.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.MyViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData stores the caller's
     * list reference itself.
     */
    public List<VideoCategory> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ItemCallback itemCallback;

    public VideoCategoryAdapter(Context context, ItemCallback itemCallback) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.itemCallback = itemCallback;
    }

    /**
     * Rebinds every row through notifyDataSetChanged, because no item-level change information is
     * computed.
     */
    public void setData(List<VideoCategory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        @SuppressLint("InflateParams") View view = mLayoutInflater.inflate(R.layout.item_group, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoCategory videoCategory = list.get(position);
        holder.tvTitle.setText(videoCategory.getTitle());
        holder.ivSelect.setVisibility(View.GONE);
        holder.vLine.setVisibility(View.GONE);
        holder.tvRemark.setVisibility(View.GONE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is captured at bind time, so a tap reports the item the row was
                // showing; null fills the group argument.
                itemCallback.onSelect(null, videoCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvRemark;
        ImageView ivSelect;
        LinearLayout llItem;
        View vLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.llItem);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            vLine = itemView.findViewById(R.id.vLine);
        }
    }
}
