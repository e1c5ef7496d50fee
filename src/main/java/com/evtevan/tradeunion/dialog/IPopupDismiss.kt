/*
 * Callback that receives an Int label when a popup is dismissed.
 */
package com.evtevan.tradeunion.dialog

interface IPopupDismiss{
    fun onDismiss(label: Int)
}
