/*
 * Lists VideoGroup items in a RecyclerView whose look and tap behaviour depend on the type passed
 * to setData. Types 1 and 6 show only a title and report the tapped group at once. Type 2 shows
 * icon, divider and remark and keeps the selection single on each tap. Type 3 toggles each group's
 * select flag on its own, without a callback. The select flags live on the VideoGroup objects in
 * the caller's list, so the caller sees every selection change.
 */
package com.aliyun.svideo.editor.bean;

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

public class VideoGroupAdapter extends RecyclerView.Adapter<VideoGroupAdapter.MyViewHolder> {
    public List<VideoGroup> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ItemCallback groupCallback;
    /**
     * Set together with the list in setData; a value other than 1, 2, 3 or 6 leaves view
     * visibility untouched and makes taps do nothing.
     */
    private int type;

    public VideoGroupAdapter(Context context, ItemCallback groupCallback) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.groupCallback = groupCallback;
    }

    public void setData(List<VideoGroup> list, int type) {
        this.type = type;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_group, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoGroup videoGroup = list.get(position);
        if (type == 6) {
            holder.tvTitle.setText(videoGroup.getVideoTitle());
        } else {
            holder.tvTitle.setText(videoGroup.getTitle());
        }
        holder.tvRemark.setText(videoGroup.getRemark());
        // The icon always follows the group's select flag, even for types whose branch below hides
        // it.
        if (videoGroup.isSelect()) {
            holder.ivSelect.setImageResource(R.mipmap.select_on_y);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.select_off_y);
        }
        if (type == 1 || type == 6) {
            holder.ivSelect.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.GONE);
            holder.tvRemark.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.VISIBLE);
            holder.tvRemark.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            holder.vLine.setVisibility(View.GONE);
            holder.tvRemark.setVisibility(View.GONE);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1 || type == 6) {
                    groupCallback.onSelect(videoGroup, null);
                } else if (type == 2) {
                    // Tapping the group that is already selected does nothing, so no repeat
                    // callback fires. Otherwise all flags are cleared before this one is set: with
                    // A selected and B not, tapping B leaves only B selected and calls back with
                    // B.
                    if (!videoGroup.isSelect()) {
                        for (VideoGroup group : list) {
                            group.setSelect(false);
                        }
                        videoGroup.setSelect(true);
                        groupCallback.onSelect(videoGroup, null);
                        notifyDataSetChanged();
                    }
                } else if (type == 3) {
                    // Multi-select: only this group flips, then all rows redraw; there is no
                    // callback, so the caller must read the flags from its list.
                    videoGroup.setSelect(!videoGroup.isSelect());
                    notifyDataSetChanged();
                }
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
