/*
 * Callback the presenter uses to report a finished page request.
 */
package com.evtevan.tradeunion.mvp.spring5.archives

interface IArchivesView {
    fun setData(hasMore: Boolean)
}
