/*
 * Receives the report and apply counts; a zero count hides its badge.
 */
package com.evtevan.tradeunion.mvp.video.manage

interface IManageView {
    fun setCount(reportCount: Int, applyCount: Int)
}
