/*
 * Lets the presenter report a finished page load and whether more pages remain.
 */
package com.evtevan.tradeunion.mvp.spring5.trivia

interface ITriviaView {
    fun setData(hasMore: Boolean)
}
