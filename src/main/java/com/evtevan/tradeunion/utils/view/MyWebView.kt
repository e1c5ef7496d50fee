/*
 * The WebView that the app's layouts name for rich-text content (rules, greetings, goods and
 * welfare details).
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr)
