/*
 * Callback through which the presenter hands its accumulated prize list to the screen.
 */
package com.evtevan.tradeunion.mvp.mine.prize

import com.evtevan.tradeunion.bean.Prize

interface IPrizeView {
    fun setData(prizelList: List<Prize>)
}
