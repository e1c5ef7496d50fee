/*
 * Works as a popup-dismiss callback that opens the stored URL with an ACTION_VIEW intent only when
 * the dismissal label is 1. Any other label does nothing.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.content.Intent
import android.net.Uri
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.dialog.IPopupDismiss

class OpenUrlDismissListener(private val url: String, private val spring5Fragment: Spring5Fragment) : IPopupDismiss {
    override fun onDismiss(label: Int) {
        if (label == 1) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                // The chooser lets the user pick an app to open the link. Any exception raised
                // while parsing or starting it becomes a failure toast instead of a crash.
                spring5Fragment.startActivity(Intent.createChooser(intent, "请选择浏览器打开"))
            } catch (e: java.lang.Exception) {
                SmartToast.emotion().fail("打开失败")
            }
        }
    }
}
