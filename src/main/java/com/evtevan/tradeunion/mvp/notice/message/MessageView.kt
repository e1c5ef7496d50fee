/*
 * Callbacks of the notice list screen: the accumulated notices of the chosen kind, and a video to
 * open.
 */
package com.evtevan.tradeunion.mvp.notice.message

import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.Video

interface MessageView {
    fun setSystemData(systemList: List<NoticeTotal>)

    fun goVideo(video: Video, type: String)
}
