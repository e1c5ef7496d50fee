/*
 * Shows VideoGroup titles as rounded cards with single-choice selection. The background depends on
 * position and themeType: when themeType contains the marker string, the first two cards get pink
 * and green and the rest white. A selected card overrides this with blue and white text. A tap
 * clears every group's flag, selects the tapped one and redraws all rows. No callback is offered,
 * so the caller reads the flags from the VideoGroup objects.
 */
package com.aliyun.svideo.editor.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoThemeAdapter extends RecyclerView.Adapter<VideoThemeAdapter.MyViewHolder> {
    public List<VideoGroup> list = new ArrayList<>();
    /**
     * Must stay non-null, because onBindViewHolder calls contains on it; the empty default lets
     * binding work before setData.
     */
    private String themeType = "";
    private LayoutInflater mLayoutInflater;
    private Context context;

    public VideoThemeAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<VideoGroup> list, String themeType) {
        this.list = list;
        this.themeType = themeType;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_theme, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoGroup videoGroup = list.get(position);
        // The position colours are set before the selection check, so a selected card at position
        // 0 or 1 still ends up blue.
        if (position == 0 && themeType.contains("主题")) {
            holder.llItem.setBackgroundResource(R.drawable.bg_pink_round_10);
        } else if (position == 1 && themeType.contains("主题")) {
            holder.llItem.setBackgroundResource(R.drawable.bg_green_round_10);
        } else {
            holder.llItem.setBackgroundResource(R.drawable.bg_white_round_10);
        }
        // Both branches set the icon and the text colour, so a recycled card never keeps the
        // previous item's look.
        if (videoGroup.isSelect()) {
            holder.llItem.setBackgroundResource(R.drawable.bg_blue_round_10);
            holder.ivSelect.setImageResource(R.mipmap.select_on);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.ivSelect.setImageResource(R.mipmap.select_off);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        }
        holder.tvTitle.setText(videoGroup.getTitle());
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (VideoGroup group : list) {
                    group.setSelect(false);
                }
                // Every flag, this one included, was just cleared, so the toggle always sets it
                // true: tapping the selected card keeps it selected rather than deselecting it.
                videoGroup.setSelect(!videoGroup.isSelect());
                notifyDataSetChanged();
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

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.llItem);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
