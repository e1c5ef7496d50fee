package com.evtevan.tradeunion.mvp.walk.sport_analysis

import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

/**
 * View contract that receives one parsed SportAnalysis for display.
 */
interface ISportAnalysisView : IBaseView{
    fun setData(sport: SportAnalysis)
}
