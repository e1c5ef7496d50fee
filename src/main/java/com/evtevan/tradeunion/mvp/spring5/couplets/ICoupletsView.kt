/*
 * Callbacks the presenter makes after category or couplet requests finish.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets

interface ICoupletsView {
    /**
     * 设置分类
     */
    fun setCategory()

    /**
     * 设置数据
     */
    fun setData()
}
