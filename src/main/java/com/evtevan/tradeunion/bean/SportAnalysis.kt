/*
 * Holds a step and consumption summary with totals, averages and progress values, plus per-day
 * details in data; every number defaults to zero.
 */
package com.evtevan.tradeunion.bean

class SportAnalysis {

    var id: Long = 0L

    var stepNumber: Int = 0

    var stepNumberForDistance: Double = 0.0

    var consume: Int = 0

    var allStepNumber: Int = 0

    var allStepNumberForDistance: Double = 0.0

    var electricAuantity: String = ""

    var hikingLandmarkName: String = ""
    var imageUrl: String = ""

    //每日平均步数
    var avgStepNumber: Int = 0

    //累计步数
    var totalStepNumber: Int = 0

    //下一个地标 还剩的步数
    var nextLandmarkStepNumber: Int = 0

    //累计消耗
    var totalConsume: Int = 0

    //  平均每日消耗
    var avgConsume: Int = 0

    //  累计天数
    var allStepNumberForDays: Int = 0

    //  任务步数
    var taskStepNumber: Int = 0

    //  进度百分比
    var speedOfProgress: Double = 0.0

    var wholeDistance: Double = 0.0


    /**
     * The property is typed as a read-only List, so callers replace the whole list rather than add
     * items through it.
     */
    var data: List<SportAnalysisDetail> = mutableListOf()

}
