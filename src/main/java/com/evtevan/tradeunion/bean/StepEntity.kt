/*
 * Stored as a LitePal table row; curDate is indexed, and the three counters default to zero.
 */
package com.evtevan.tradeunion.bean

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class StepEntity : LitePalSupport() {
    @Column(index = true)
    var curDate: String = ""

    var allStep = 0

    var todayStep = 0

    var updateState = 0
}
