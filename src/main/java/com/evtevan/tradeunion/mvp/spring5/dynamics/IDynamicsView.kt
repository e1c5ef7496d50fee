/*
 * The activity-updates presenter calls this after each page request ends.
 */
package com.evtevan.tradeunion.mvp.spring5.dynamics

interface IDynamicsView {
    fun setData()
}
