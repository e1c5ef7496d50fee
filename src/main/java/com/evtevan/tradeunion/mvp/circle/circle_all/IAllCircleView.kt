/*
 * Callback through which the presenter hands grouped circles to the screen.
 */
package com.evtevan.tradeunion.mvp.circle.circle_all

import com.evtevan.tradeunion.bean.CircleGroup

interface IAllCircleView {
    fun setData(circleGroupList: MutableList<CircleGroup>)
}
