/*
 * Callbacks the statistics presenter uses to push the total and the rows to its screen.
 */
package com.evtevan.tradeunion.mvp.video.tatistic

import com.evtevan.tradeunion.bean.Statistic

interface IStatisticView {
    fun setCount(count: Int)
    fun setData(statisticList: MutableList<Statistic>)
}
