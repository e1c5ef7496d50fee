/*
 * Shows a filter popup anchored to a view, with three tab rows (theme, group and topic) filled
 * from the fragment's presenter lists. Each row starts on the index stored in the fragment, and an
 * empty list hides both the row and its label. When the user taps a different tab, the index is
 * written back to the fragment, the popup closes and the fragment's onTabSelect is called. The
 * topic row is shortened to its first three items while the stored topic is 0 or 1.
 */
package com.evtevan.tradeunion.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.main.video5.Video5Fragment
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView

class Video5FilterPopup(var fragment: Video5Fragment) {

    /**
     * The popup dims the background and is created fresh on each call, so the tabs are rebuilt
     * every time it opens.
     */
    fun show(view: View): BasePopupView {
        return XPopup.Builder(fragment.requireActivity()).atView(view).hasShadowBg(true).asCustom(MyAttachPopupView(fragment)).show()
    }

    /**
     * Clears and refills the topic row, then selects the fragment's topic index. It is called once
     * at creation and again after certain topic taps.
     */
    fun setTopic(tvTopic: TextView, tabTopic: DslTabLayout) {
        if (ArrayUtil.isEmpty(fragment.presenter.topicList)) {
            tvTopic.visibility = View.GONE
            tabTopic.visibility = View.GONE
        } else {
            // Clearing first stops a rebuild from appending a second copy of the tabs.
            tabTopic.removeAllViews()
            //话题为 0 或 1 时只显示前三项
            if (fragment.videoTopic == 0 || fragment.videoTopic == 1) {
                // This reads indices 0 to 2, or fewer when the topic list holds fewer entries.
                for (i in 0 until minOf(3, fragment.presenter.topicList.size)) {
                    val bean = fragment.presenter.topicList.get(i)
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = bean.title
                    tabTopic.addView(view)

                }
            } else {
                for (bean in fragment.presenter.topicList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = bean.title
                    tabTopic.addView(view)
                }
            }
            // The stored index is applied after the tabs are rebuilt. For example, with the short
            // row, tapping index 2 rebuilds the full list with index 2 still selected.
            tabTopic.setCurrentItem(fragment.videoTopic)
        }
    }

    /**
     * This class keeps its own fragment property, while setTopic reads the outer one. show passes
     * the same fragment to both.
     */
    inner class MyAttachPopupView(var fragment: Video5Fragment) : PartShadowPopupView(fragment.requireActivity()) {
        override fun onCreate() {
            super.onCreate()
            if (ArrayUtil.isEmpty(fragment.presenter.themeList)) {
                findViewById<TextView>(R.id.tvTheme).visibility = View.GONE
                findViewById<DslTabLayout>(R.id.tabTheme).visibility = View.GONE
            } else {
                for (bean in fragment.presenter.themeList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = bean.remark
                    findViewById<DslTabLayout>(R.id.tabTheme).addView(view)
                }
                // This selection is made in code, and the listeners are attached afterwards, so
                // the initial index does not trigger a reload.
                findViewById<DslTabLayout>(R.id.tabTheme).setCurrentItem(fragment.videoTheme)
            }
            if (ArrayUtil.isEmpty(fragment.presenter.groupList)) {
                findViewById<TextView>(R.id.tvGroup).visibility = View.GONE
                findViewById<DslTabLayout>(R.id.tabGroup).visibility = View.GONE
            } else {
                for (bean in fragment.presenter.groupList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = bean.title
                    findViewById<DslTabLayout>(R.id.tabGroup).addView(view)
                }
                findViewById<DslTabLayout>(R.id.tabGroup).setCurrentItem(fragment.videoGroup)
            }
            setTopic(findViewById<TextView>(R.id.tvTopic), findViewById<DslTabLayout>(R.id.tabTopic))
            // Only a tap on a different tab counts. Reselecting the current tab, or a change made
            // in code, leaves the fragment untouched.
            findViewById<DslTabLayout>(R.id.tabTheme).configTabLayoutConfig {
                onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        // The fragment index is updated before onTabSelect, so the reload reads
                        // the new value.
                        fragment.videoTheme = selectIndexList.first()
                        dismiss()
                        fragment.onTabSelect()
                    }
                }
            }
            findViewById<DslTabLayout>(R.id.tabGroup).configTabLayoutConfig {
                onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        fragment.videoGroup = selectIndexList.first()
                        dismiss()
                        fragment.onTabSelect()
                    }
                }
            }
            findViewById<DslTabLayout>(R.id.tabTopic).configTabLayoutConfig {
                onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        fragment.videoTopic = selectIndexList.first()
                        // Picking index 0, 1 or 2 rebuilds the topic row. Index 0 or 1 keeps it at
                        // three items, while index 2 expands it to the full list. Higher indices
                        // leave the row unchanged.
                        if (fragment.videoTopic <= 2) {
                            setTopic(findViewById<TextView>(R.id.tvTopic), findViewById<DslTabLayout>(R.id.tabTopic))
                        }
                        dismiss()
                        fragment.onTabSelect()
                    }
                }
            }
        }

        override fun getImplLayoutId(): Int {
            // This inflates the shared filter layout, which must contain the theme, group and
            // topic label and tab IDs used above.
            return R.layout.popup_video4_filter
        }
    }
}
