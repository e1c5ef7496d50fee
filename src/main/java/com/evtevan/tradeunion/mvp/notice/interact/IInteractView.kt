/*
 * Defines the single callback that delivers like notices to the screen.
 */
package com.evtevan.tradeunion.mvp.notice.interact

import com.evtevan.tradeunion.bean.Praise

interface IInteractView {
    fun setPraiseData(praiseList : MutableList<Praise>)
}
