/*
 * Base for the app's activities, fixing the order of setup in onCreate. The theme and an optional
 * grayscale layer come first. After that come the portrait lock, the shared activity reference,
 * the popup builder and the screen size. Only then does it call the subclass's initViewId for the
 * layout and init for its own setup. It also provides the loading popup and the status bar setup.
 * The soft keyboard is hidden when a tap lands outside the focused EditText, and navigation
 * helpers wrap extras under the key "bundle".
 */
package com.evtevan.tradeunion.mvp.basemvp

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {
    protected abstract fun initViewId(): Int
    abstract fun init(savedInstanceState: Bundle?)


    val REQUEST_CODE = 100
    val SCAN_REQUEST_CODE = 150
    val RESULT_CODE = 200
    val SCAN_RESULT_CODE = 250

    // 是否禁用全局点击事件
    var disableAllClick = false

    /**
     * mvp加载动画
     */
    var loadingPopup: BasePopupView? = null

    /**
     * Assigned in onCreate before init runs, so initStatusBar and the navigation helpers work only
     * from init onward.
     */
    @get:JvmName("activity") lateinit var activity: RxAppCompatActivity
    fun getActivity() = activity

    var widthPixels = 0
    var heightPixels = 0

    @get:JvmName("statusBarHeight") val statusBarHeight get() = getStatusBarHeight()
    //状态栏高度
    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the system dimension by name and returns 0 when the platform does not define
        // it.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    //设置沉浸式状态栏
    fun initStatusBar(isDarkFont: Boolean, statusBarColor: Int = R.color.gray_f5) {
        ImmersionBar.with(activity)
            .statusBarDarkFont(isDarkFont)
            .statusBarColor(statusBarColor)
            .init()
    }

    lateinit var xpopupBuilder: XPopup.Builder

    /**
     * mvp加载动画
     */
    fun bShowLoading(message: String = "", isb: Boolean = false) {
        // While a popup is showing it is dismissed and replaced, so a delayed dismiss of the old
        // one cannot close the new one. A new one is built, shown and stored, and isb decides
        // whether an outside tap or the back key may dismiss it.
        if (loadingPopup != null && loadingPopup!!.isShow) {
            loadingPopup!!.dismiss()
        }
        loadingPopup = xpopupBuilder.dismissOnTouchOutside(isb)
            .dismissOnBackPressed(isb).hasShadowBg(false).asLoading(message)
            .show()
    }

    /**
     * mvp加载动画
     */
    fun bHideLoading(delay: Long = 500) {
        // Does nothing when no popup is showing, and otherwise closes it after delay milliseconds,
        // 500 by default.
        if (loadingPopup != null && loadingPopup!!.isShow) {
            loadingPopup!!.delayDismiss(delay)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 页面加载之前设置主题
        setTheme(R.style.AppTheme)
        if (SharedUtil.get().getBoolean("gray")) {
            val paint = Paint()
            val cm = ColorMatrix()
            // Saturation 0 removes all colour, and painting the whole decor view through this
            // hardware layer renders the window in grayscale.
            cm.setSaturation(0f)
            val f = ColorMatrixColorFilter(cm)
            paint.colorFilter = f
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
        super.onCreate(savedInstanceState)

        //强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity = this
        xpopupBuilder = XPopup.Builder(activity)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        // The layout is set before init so that subclasses can reach their views inside init.
        setContentView(initViewId())
        init(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingPopup != null && loadingPopup!!.isShow) {
            loadingPopup!!.dismiss()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view!!.windowToken)
            }
        }
        // While disableAllClick is true, every touch is consumed and never reaches the views.
        return if (disableAllClick) {
            disableAllClick
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = window.peekDecorView()
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Coordinates are compared in window space. An EditText at (100, 200) sized 300x50 spans x
        // 100–400 and y 200–250, so a tap at (150, 220) keeps the keyboard and a tap at (150, 300)
        // hides it. Edges count as outside because the comparisons are strict.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则不需要隐藏，因为用户点击的也不是EditText
        return false
    }

    // 获取InputMethodManager，隐藏软键盘
    fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // startActivity跳转封装
    fun openActivity(clazz: Class<*>, bundle: Bundle? = null) {
        // Any bundle is nested as a single extra under "bundle" rather than merged into the
        // intent.
        val intent = Intent(activity, clazz)
        bundle?.let {
            intent.putExtra("bundle", bundle)
        }
        startActivity(intent)
    }


    // startActivityForResult跳转封装
    fun openActivityResult(clazz: Class<*>, code: Int, bundle: Bundle? = null) {
        val intent = Intent(activity, clazz)
        bundle?.let {
            intent.putExtra("bundle", bundle)
        }
        startActivityForResult(intent, code)
    }

    override fun onStop() {
        super.onStop()
        // Hiding the keyboard on stop keeps it from staying open after the activity leaves the
        // screen.
        hideKeyboard()
    }
}
