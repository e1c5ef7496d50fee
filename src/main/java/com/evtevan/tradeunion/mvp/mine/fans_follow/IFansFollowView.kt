/*
 * Callbacks the presenter uses to deliver lists and single-row updates.
 */
package com.evtevan.tradeunion.mvp.mine.fans_follow

import com.evtevan.tradeunion.bean.FansFollow

interface IFansFollowView {
    fun setData(fansFollowList: MutableList<FansFollow>)
    fun followUser(position: Int)
}
