/*
 * Popup dismissal listener that clears the fragment's isShowXNHC flag, whatever label the popup
 * reports.
 */
package com.evtevan.tradeunion.mvp.main.spring

import com.evtevan.tradeunion.dialog.IPopupDismiss

class XnhcDismissHandler4(private val fragment: SpringFragment):IPopupDismiss {
    override fun onDismiss(label: Int) {
        fragment.isShowXNHC = false
    }
}
