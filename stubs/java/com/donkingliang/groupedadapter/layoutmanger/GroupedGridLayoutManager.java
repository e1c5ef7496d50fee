// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), which no registry serves:
// a GridLayoutManager in which headers, footers and the empty view take a whole row and children one span.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullRow(position) ? spanCount : 1;
            }
        });
    }
}
