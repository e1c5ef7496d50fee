/*
 * Callback the detail presenter calls once the welfare detail is parsed.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.welfare

interface IWelfareView {
    /**
     * 设置福利详情
     */
    fun setDetail()
}
