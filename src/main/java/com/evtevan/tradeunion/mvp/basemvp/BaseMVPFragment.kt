/*
 * Works like BaseFragment and adds a presenter to it. onCreateView inflates the layout, builds the
 * popup builder, creates the presenter through initPresenter and attaches this fragment as its
 * view V, all before onViewCreated calls init. onDestroy calls dettach on the presenter, pairing
 * it with that attach, and then dismisses a loading popup that is still showing. Subclasses must
 * implement V, because the cast is unchecked at runtime. The class also exposes request and result
 * codes and a status bar height.
 */
package com.evtevan.tradeunion.mvp.basemvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * @desc : Fragment基类
 */
abstract class BaseMVPFragment<V, T : BasePresenter<V>> : RxFragment() {
    lateinit var v: View
    lateinit var xpopupBuilder: XPopup.Builder
    @get:JvmName("activity") lateinit var activity: RxAppCompatActivity
    var loadingPopup: BasePopupView? = null
    private var loadingDismissPending = false

    val REQUEST_CODE = 100
    val RESULT_CODE = 200

    val SCAN_REQUEST_CODE = 150 //跳转扫描二维码请求码
    val SCAN_RESULT_CODE = 250    //扫描二维码返回结果码

    /**
     * Set in onCreateView, so it is ready by the time init runs.
     */
    @get:JvmName("presenter") lateinit var presenter: T
    fun getPresenter() = presenter

    protected abstract fun initViewId(): Int

    abstract fun initPresenter(): T

    protected abstract fun init(savedInstanceState: Bundle?, view: View)

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity = getActivity() as RxAppCompatActivity
        v = inflater.inflate(initViewId(), null)
        xpopupBuilder = XPopup.Builder(activity)
        presenter = initPresenter()
        // The generic cast is erased, so a subclass that does not implement V passes here
        // unchecked.
        presenter.attach(this as V)
        return v
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(savedInstanceState, v)
    }

    fun bShowLoading(
        message: String = "",
        isb: Boolean = false
    ) {
        // With a popup already visible and not pending dismissal, the method returns early and
        // loadingPopup keeps pointing at that popup. Otherwise a new popup is shown and replaces
        // any earlier one.
        if (loadingPopup != null && loadingPopup!!.isShow && !loadingDismissPending) {
            xpopupBuilder
                .dismissOnTouchOutside(isb)
                .dismissOnBackPressed(isb)
                .hasShadowBg(false)
                .asLoading(message)
            return
        }
        loadingDismissPending = false
        loadingPopup =
            xpopupBuilder
                .dismissOnTouchOutside(isb)
                .dismissOnBackPressed(isb)
                .hasShadowBg(false)
                .asLoading(message)
                .show()
    }

    fun bHideLoading(delay: Long = 500L) {
        if (loadingPopup != null && loadingPopup!!.isShow) {
            // Dismissal happens after delay milliseconds, 500 by default, and only for a popup
            // that is still visible.
            loadingDismissPending = true
            loadingPopup!!.delayDismiss(delay)
        }
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        presenter.dettach()
        if (loadingPopup != null && loadingPopup!!.isShow) {
            loadingPopup!!.dismiss()
        }
    }

    /**
     * 隐藏输入法
     */
    fun hideKeyboard() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var v = activity.window.peekDecorView()
        if (v != null) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun openActivity(
        cls: Class<*>,
        bundle: Bundle? = null
    ) {
        var intent = Intent(activity, cls)
        if (bundle != null) {
            // The target reads this with getBundleExtra("bundle"), not from the top-level extras.
            intent.putExtra("bundle", bundle)
        }
        startActivity(intent)
    }

    fun openActivityResout(
        cls: Class<*>,
        code: Int,
        bundle: Bundle? = null
    ) {
        var intent = Intent(activity, cls)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        // Started from the fragment, so onActivityResult here receives code.
        startActivityForResult(intent, code)
    }

    @Override
    override fun onStop() {
        super.onStop()
        // Closes the keyboard whenever the fragment stops.
        hideKeyboard()
    }

    /**
     * @return 状态栏高度
     */
    fun getStatusBarHeight() = statusBarHeight
    @get:JvmName("statusBarHeight") val statusBarHeight: Int
        get() {
            var result = 0
            // Looks up the platform dimen status_bar_height. getIdentifier returns 0 when it is
            // absent, so the height falls back to 0.
            val resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
                // Adds 3 px to the system value, so 72 px becomes 75.
                result += 3
            }
            return result
        }
}
