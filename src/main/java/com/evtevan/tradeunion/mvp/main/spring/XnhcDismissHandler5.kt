/*
 * Popup dismissal listener that resets the fragment's isShowXNHC flag, ignoring the reported
 * label.
 */
package com.evtevan.tradeunion.mvp.main.spring

import com.evtevan.tradeunion.dialog.IPopupDismiss

class XnhcDismissHandler5(private val fragment: SpringFragment): IPopupDismiss {
    override fun onDismiss(label: Int) {
        fragment.isShowXNHC = false
    }
}
