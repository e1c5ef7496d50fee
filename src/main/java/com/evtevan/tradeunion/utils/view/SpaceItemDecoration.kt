/*
 * Gives every item the same four offsets whatever its position, overwriting the zeroed rect from
 * super. Facing offsets add up: a bottom of 10 and a top of 10 leave 20 px between rows.
 */
package com.evtevan.tradeunion.utils.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(var space_top: Int, var space_bottom: Int, var space_left: Int, var space_right: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = space_top
        outRect.bottom = space_bottom
        outRect.left = space_left
        outRect.right = space_right
    }
}
