/*
 * Base screen for the MVP layer: onCreate applies the theme, an optional grayscale filter,
 * portrait lock, screen size and the layout, then creates the presenter and attaches this activity
 * as its view before the subclass's init runs. onDestroy detaches the presenter. One shared popup
 * builder backs a single tracked loading dialog. The soft keyboard is hidden on stop, or when a
 * touch lands outside the focused EditText.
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

/**
 * V is the view type this activity is cast to when attached, and T is a presenter bound to that
 * same V.
 */
abstract class BaseMvpActivity<V, T : BasePresenter<V>> : RxAppCompatActivity() {
    final val REQUEST_CODE = 100
    final val SCAN_REQUEST_CODE = 150
    final val RESULT_CODE = 200
    final val SCAN_RESULT_CODE = 250

    /**
     * Assigned in onCreate just before init, so reading it earlier throws because it is lateinit.
     */
    @get:JvmName("presenter") lateinit var presenter: T
    fun getPresenter() = presenter
    @get:JvmName("activity") lateinit var activity: RxAppCompatActivity
    fun getActivity() = activity
    /**
     * Optional listener, called only after either hideKeyboard variant actually issues a hide
     * request.
     */
    var iHideKeyboard: IHideKeyboard? = null
    lateinit var xpopupBuilder: XPopup.Builder
    var loadingPopup: BasePopupView? = null
    /**
     * When true, dispatchTouchEvent swallows every touch, though the outside-tap keyboard check
     * still runs first.
     */
    @set:JvmName("disableAllClick") var disableAllClick: Boolean = false
    fun setDisableAllClick(disable: Boolean) { disableAllClick = disable }

    var widthPixels = 0 //屏幕宽
    var heightPixels = 0 //屏幕高


    abstract fun initPresenter(): T

    protected abstract fun initViewId(): Int

    protected abstract fun init(savedInstanceState: Bundle?)

    fun getStatusBarHeight() = statusBarHeight
    @get:JvmName("statusBarHeight") val statusBarHeight: Int
        get() {
            // Looks up the platform's status_bar_height dimension by name, and an identifier of 0
            // means it was not found, so the height falls back to 0.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        // A stored "gray" flag renders the whole window in grayscale by drawing the decor view
        // through a hardware layer with a zero-saturation color matrix.
        if (SharedUtil.get().getBoolean("gray")) {
            // 灰度显示整个页面
            val ma = Paint()
            val saturation = ColorMatrix()
            saturation.setSaturation(0f)
            ma.colorFilter = ColorMatrixColorFilter(saturation)
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, ma)
        }

        super.onCreate(savedInstanceState)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        activity = this
        xpopupBuilder = XPopup.Builder(activity)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay
            .getMetrics(dm)

        this.widthPixels = dm.widthPixels
        this.heightPixels = dm.heightPixels

        // The layout is set before the presenter is created and init is called, so init can find
        // views and use an already attached presenter.
        setContentView(initViewId())
        presenter = initPresenter()
        // The cast is unchecked, so a subclass must itself implement V, or the mismatch only shows
        // up when the presenter calls into mView.
        @Suppress("UNCHECKED_CAST")
        presenter.attach(this as V)
        init(savedInstanceState)
    }

    fun initStatusBar(isDarkFont: Boolean, statusBarColor: Int = R.color.gray_f5) {
        ImmersionBar.with(activity)
            .statusBarDarkFont(isDarkFont)
            .statusBarColor(statusBarColor)
            .init()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the presenter's view means results arriving after destruction see a null mView,
        // and a loading popup that is still showing is dismissed with no delay.
        presenter.dettach()
        if (loadingPopup != null) {
            if (loadingPopup!!.isShow) {
                loadingPopup!!.delayDismiss(0)
            }
        }
    }

    //收起键盘
    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null when no decor exists yet, and then nothing is hidden and the
        // listener is not called.
        val view = window.peekDecorView()
        if (null != view) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            if (iHideKeyboard != null) {
                iHideKeyboard!!.onHideKeyboard()
            }
        }
    }

    //跳转页面
    fun openActivity(cls: Class<*>, bundle: Bundle? = null) {
        // Extras travel nested under the single key "bundle", so target screens must read them
        // from there.
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        startActivity(intent)
    }

    fun openActivityResult(cls: Class<*>, code: Int, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        startActivityForResult(intent, code)
    }

    //加载框
    fun bShowLoading(message: String = "", isb: Boolean = false) {
        // A popup still showing is dismissed and replaced, so a delayed dismiss of the old one
        // cannot close the new one, and isb decides whether outside taps and the back key can
        // dismiss it.
        if (loadingPopup != null) {
            if (loadingPopup!!.isShow) {
                loadingPopup!!.dismiss()
            }
        }
        loadingPopup = xpopupBuilder.dismissOnTouchOutside(isb)
            .dismissOnBackPressed(isb)
            .hasShadowBg(false)
            .asLoading(message)
            .show()
    }

    /**
     * Dismisses after delay milliseconds, 300 by default, and does nothing when no popup is
     * showing.
     */
    fun bHideLoading(delay: Long = 300) {
        if (loadingPopup != null) {
            if (loadingPopup!!.isShow) {
                loadingPopup!!.delayDismiss(delay)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so a tap outside the focused EditText hides the keyboard
        // once per gesture.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val currentFocus = currentFocus
                if (isShouldHideKeyboard(currentFocus, ev)) {
                    hideKeyboard(currentFocus!!.windowToken)
                }
            }
        }
        // When clicks are disabled the method returns true, consuming the event without passing it
        // to any view.
        return if (!disableAllClick) super.dispatchTouchEvent(ev) else disableAllClick
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds, e.g. an EditText at (100, 200) sized 300x80 spans x 100..400 and y 200..280,
     * so a touch at (50, 250) returns true. Points exactly on an edge count as outside because the
     * comparisons are strict.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                false
            } else true
        }
        return false
    }

    fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            if (iHideKeyboard != null) {
                iHideKeyboard!!.onHideKeyboard()
            }
        }
    }

    fun showKeyboard(editText: EditText) {
        val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.showSoftInput(editText, 0)
    }

    fun setHideKeyboard(iHideKeyboard: IHideKeyboard) {
        this.iHideKeyboard = iHideKeyboard
    }

    /**
     * The method has an empty default body, so implementers override it only when they need the
     * callback.
     */
    interface IHideKeyboard {
        fun onHideKeyboard() {}
    }
}
