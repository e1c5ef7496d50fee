/*
 * Receives a loaded member card from the presenter for display.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.carddetail

import com.evtevan.tradeunion.bean.MemberCard

interface CardDetailView {
    /**
     * 设置数据
     */


    fun setData(memberCard: MemberCard)

}
