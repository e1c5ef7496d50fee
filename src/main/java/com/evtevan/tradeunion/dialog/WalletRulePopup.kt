/*
 * Shows a centered popup that renders the red-packet rules HTML from MyConstant.functionConfig in
 * a web view. A tap outside, back, or the close icon dismisses it. The size is fixed at 80% of the
 * window width and 50% of its height.
 */
package com.evtevan.tradeunion.dialog

import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.view.MyWebView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class WalletRulePopup(var activity: RxAppCompatActivity) {
    fun show() {
        XPopup.Builder(activity).dismissOnTouchOutside(true).dismissOnBackPressed(true)
            .asCustom(MyCenterPopupView()).show()
    }

    inner class MyCenterPopupView : CenterPopupView(activity) {

        /**
         * The rules string is read again each time a popup is created.
         */
        override fun onCreate() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            var rule: String = MyConstant.functionConfig.getRedPacketRules()
            // Sets a UTF-8 default encoding and skips the cache so the current rules are shown.
            // The transparent background lets the popup's own background show through.
            findViewById<MyWebView>(R.id.webView).settings.defaultTextEncodingName = "utf-8"
            findViewById<MyWebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            findViewById<MyWebView>(R.id.webView).setBackgroundColor(Color.argb(0, 0, 0, 0))
            findViewById<MyWebView>(R.id.webView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The rule string is passed straight in as HTML content.
            findViewById<MyWebView>(R.id.webView).loadDataWithBaseURL(null, rule, "text/html", "UTF-8", null);
        }

        /**
         * 80% of the window width, so 1080 px gives 864. getMaxWidth matches it.
         */
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
        }

        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
        }

        /**
         * Half the window height, so 2000 px gives 1000. getMaxHeight matches it, so longer rules
         * scroll inside the web view.
         */
        override fun getPopupHeight(): Int {
            return (XPopupUtils.getWindowHeight(context) * 0.5f).toInt();
        }

        override fun getMaxHeight(): Int {
            return (XPopupUtils.getWindowHeight(context) * 0.5f).toInt();
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_wallet_rule
        }
    }
}
