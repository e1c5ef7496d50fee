/*
 * Applies preset layout managers and spacing to RecyclerViews. Each layout setter installs a new
 * DefaultItemAnimator and replaces the current layout manager. Only the two linear variants return
 * their manager for later use. setItemDecoration is separate and can be combined with any of them.
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object RecyManager {

    fun setItemDecoration(recyclerView: RecyclerView,
                          /*间距 int*/
                          space_top: Int, space_bottom: Int, space_left: Int, space_right: Int) {
        // Decorations are added rather than replaced, so calling this twice on one list applies
        // the spacing twice.
        recyclerView.addItemDecoration(SpaceItemDecoration(space_top, space_bottom, space_left, space_right))
    }

    /**
     * 设置默认纵向 recyclerview
     */
    fun setBaseVertical(mContext: Context, recyclerView: RecyclerView): LinearLayoutManager {
        // Vertical is already LinearLayoutManager's default orientation; the setOrientation call
        // only makes it explicit.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = layoutManager
        return layoutManager

    }
    /**
     * 设置默认横向 recyclerview
     */
    fun setHorizontalBase(mContext: Context, recyclerView: RecyclerView): LinearLayoutManager {
        val layoutmanager = LinearLayoutManager(mContext)
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = layoutmanager
        return layoutmanager
    }

    /**
     * 设置默认网格 recyclerview
     */
    fun setGridBase(mContext: Context, recyclerView: RecyclerView,line:Int ) {
        // line is the span count: columns here and rows in the horizontal grid below.
        // GridLayoutManager rejects values below 1.
        val gridLayoutManager = GridLayoutManager(mContext, line)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = gridLayoutManager
    }
    /**
     * 设置默认瀑布流 recyclerview
     */
    fun setStaggeredGridBase(recyclerView: RecyclerView,line:Int ) {
        // No Context is needed here; line sets the number of vertical columns.
        val gridLayoutManager = StaggeredGridLayoutManager(line,StaggeredGridLayoutManager.VERTICAL)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = gridLayoutManager
    }
    /**
     * 设置默认横向网格 recyclerview
     */
    fun setHorizontaGrid(mContext: Context, recyclerView: RecyclerView,line:Int ) {
        val gridLayoutManager = GridLayoutManager(mContext, line)
        gridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = gridLayoutManager
    }

}
