/*
 * Base fragment that inflates a layout chosen by the subclass, caches the host activity and a
 * popup builder, and then hands the view to the subclass's init. The call order is fixed:
 * onCreateView sets the lateinit fields and onViewCreated calls init, so init and every helper can
 * rely on them. The fragment manages one loading popup at a time, starts activities with an
 * optional bundle, and hides the soft keyboard on stop.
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
 * Fragment基类
 */
abstract class BaseFragment : RxFragment() {
    lateinit var v: View
    lateinit var xpopupBuilder: XPopup.Builder
    /**
     * Shadows Fragment's own activity lookup and is reassigned in each onCreateView by a cast, so
     * the host must be an RxAppCompatActivity or a ClassCastException is thrown.
     */
    @get:JvmName("activity") lateinit var activity: RxAppCompatActivity
    /**
     * Null until the first bShowLoading. After that it keeps the last popup even once dismissed,
     * and isShow decides whether that popup counts as active.
     */
    var loadingPopup: BasePopupView? = null
    private var loadingDismissPending = false

    protected abstract fun initViewId(): Int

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
        return v
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // v is the same view that onCreateView returned, so the subclass receives the inflated
        // root.
        init(savedInstanceState, v)
    }

    fun bShowLoading(
        message: String = "",
        isb: Boolean = false
    ) {
        // When a popup is already visible and not pending dismissal, the method returns without
        // showing a second one. isb controls both outside-touch and back-press dismissal.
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
        // Acts only on a visible popup, so calling it twice, or before any show, does nothing.
        if (loadingPopup != null && loadingPopup!!.isShow) {
            loadingDismissPending = true
            loadingPopup!!.delayDismiss(delay)
        }
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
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
            // The bundle travels as one nested extra under the key "bundle", so the target reads
            // it with getBundleExtra("bundle").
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
        // The result returns to this fragment's onActivityResult with the same code.
        startActivityForResult(intent, code)
    }

    @Override
    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }
}
