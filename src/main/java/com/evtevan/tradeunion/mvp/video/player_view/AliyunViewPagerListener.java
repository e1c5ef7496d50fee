/*
 * Callbacks for a paging layout: once after the initial layout, when a page is released, and when
 * a page is selected, each with its position and item view.
 */
package com.evtevan.tradeunion.mvp.video.player_view;

import android.view.View;

public interface AliyunViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放视图
     *
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position, View itemView);

    /**
     * 选中视图
     *
     * @param position       选择位置
     */
    void onPageSelected(int position, boolean isScrollDown, View itemView);

}
