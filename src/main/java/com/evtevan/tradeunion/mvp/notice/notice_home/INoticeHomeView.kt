/*
 * Callbacks of the message centre: the latest notice of one group (0 official, 1 department,
 * 2 post) and the count of unread system messages.
 */
package com.evtevan.tradeunion.mvp.notice.notice_home

import com.evtevan.tradeunion.bean.NoticeTotal

interface INoticeHomeView {
    fun setNewMessage(type: Int, notice: NoticeTotal)

    fun onSetNoitceCount(count: Int)
}
