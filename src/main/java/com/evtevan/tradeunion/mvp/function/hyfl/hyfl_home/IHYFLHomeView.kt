/*
 * View contract that the home presenter reports to once each response is handled.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home

import com.evtevan.tradeunion.bean.Welfare

interface IHYFLHomeView {
    /**
     * 设置列表数据
     * @param welfareList 列表数据
     */
    fun setData(welfareList: MutableList<Welfare>)

    /**
     * 子栏目活动列表
     */
    fun businessAll()
}
