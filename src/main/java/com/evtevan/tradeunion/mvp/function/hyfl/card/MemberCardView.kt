/*
 * Callback through which the presenter pushes the accumulated card list.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.card

import com.evtevan.tradeunion.bean.MemberCard

interface MemberCardView {

    fun setData(
        welfareList: MutableList<MemberCard>
    )


}
