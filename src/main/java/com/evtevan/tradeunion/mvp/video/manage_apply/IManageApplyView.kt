/*
 * Callback the presenter uses to report that a manage request succeeded.
 */
package com.evtevan.tradeunion.mvp.video.manage_apply

interface IManageApplyView {
    fun onSuccess()
}
