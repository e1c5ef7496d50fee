/*
 * Holds a step count, consumption and date string for one entry of SportAnalysis.data.
 */
package com.evtevan.tradeunion.bean

class SportAnalysisDetail {

    var stepNumber: Int = 0

    var consume: Int = 0
    var hikingDate: String = ""
}
