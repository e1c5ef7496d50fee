/*
 * Declares the callback through which the presenter delivers loaded comments to the screen.
 */
package com.evtevan.tradeunion.mvp.function.online.vote

import com.evtevan.tradeunion.bean.FunctionComment

interface IVoteView {
    fun setData(commentList: List<FunctionComment>)
}
