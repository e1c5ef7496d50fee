/*
 * Contract through which the sports result screen receives loaded result data.
 */
package com.evtevan.tradeunion.mvp.sports.sports_result

import com.evtevan.tradeunion.bean.SportsResult

interface ISportsResultView {
    fun setData(result: SportsResult)
}
