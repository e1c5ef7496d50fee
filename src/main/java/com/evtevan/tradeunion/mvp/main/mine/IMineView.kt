/*
 * Callbacks through which MinePresenter passes message flags, an unread count and user info to its
 * view.
 */
package com.evtevan.tradeunion.mvp.main.mine

import com.evtevan.tradeunion.bean.VideoUser

interface IMineView {
    fun showView(type: Int)
    fun onSetNoitceCount(count: Int)
    fun setUserInfo(user: VideoUser)
}
