/*
 * Builds a filter dropdown for Video4Fragment with three tab rows (theme, group and topic), filled
 * from the lists on the fragment's presenter. show attaches the popup below an anchor view. Its
 * onCreate fills each row, hides a row and its label when that list is empty, and selects the tab
 * that matches the index stored on the fragment. When the user taps a different tab, the new index
 * is written back to videoTheme, videoGroup or videoTopic on the fragment. The popup is then
 * dismissed and fragment.onTabSelect is called, so the filter state lives on the fragment and is
 * restored the next time the popup is opened.
 */
package com.evtevan.tradeunion.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.main.video4.Video4Fragment
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView

class Video4FilterPopup(var fragment: Video4Fragment) {

    /**
     * Returns the shown popup so the caller keeps a reference to it.
     */
    fun show(view: View): BasePopupView {
        return XPopup.Builder(fragment.requireActivity())
            .atView(view)
            .hasShadowBg(true)
            .asCustom(MyAttachPopupView(fragment))
            .show()
    }

    /**
     * Rebuilds the topic row. It is called once while the popup is created and again from the
     * topic listener, so removeAllViews is needed to stop the tabs from doubling up.
     */
    fun setTopic(tvTopic: TextView, tabTopic: DslTabLayout) {
        if (ArrayUtil.isEmpty(fragment.presenter.topicList)) {
            tvTopic.visibility = View.GONE
            tabTopic.visibility = View.GONE
        } else {
            tabTopic.removeAllViews()
            // Example with five topics: if videoTopic is 3, all five tabs are built; if it is 0 or
            // 1, only topics 0 to 2 are built.
            if (fragment.videoTopic != 0 && fragment.videoTopic != 1) {
                for (group in fragment.presenter.topicList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = group.title
                    tabTopic.addView(view)
                }
            } else {
                // with the first or second topic selected only the first three topics are shown
                val topicList = fragment.presenter.topicList
                // minOf keeps the loop within shorter lists. For example, with two topics only
                // indices 0 and 1 are built.
                for (i in 0 until minOf(3, topicList.size)) {
                    val group = topicList[i]
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = group.title
                    tabTopic.addView(view)
                }
            }
            tabTopic.setCurrentItem(fragment.videoTopic)
        }
    }

    /**
     * This class takes its own fragment parameter, which shadows the outer class's fragment inside
     * it. setTopic, on the outer class, still reads the outer one.
     */
    inner class MyAttachPopupView(var fragment: Video4Fragment) : PartShadowPopupView(fragment.requireActivity()) {

        override fun onCreate() {
            super.onCreate()
            // Theme tabs are labelled with remark, while group and topic tabs use title.
            if (ArrayUtil.isEmpty(fragment.presenter.themeList)) {
                findViewById<TextView>(R.id.tvTheme).visibility = View.GONE
                findViewById<DslTabLayout>(R.id.tabTheme).visibility = View.GONE
            } else {
                for (group in fragment.presenter.themeList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = group.remark
                    findViewById<DslTabLayout>(R.id.tabTheme).addView(view)
                }
                // The stored index is a position in themeList, so the tab chosen earlier is
                // selected again when the popup is reopened.
                findViewById<DslTabLayout>(R.id.tabTheme).setCurrentItem(fragment.videoTheme)
            }
            if (ArrayUtil.isEmpty(fragment.presenter.groupList)) {
                findViewById<TextView>(R.id.tvGroup).visibility = View.GONE
                findViewById<DslTabLayout>(R.id.tabGroup).visibility = View.GONE
            } else {
                for (group in fragment.presenter.groupList) {
                    val view = TextView(fragment.requireActivity())
                    view.gravity = Gravity.CENTER
                    view.setPadding(30, 0, 30, 0)
                    view.background = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.bg_grayf5_round_5)
                    view.text = group.title
                    findViewById<DslTabLayout>(R.id.tabGroup).addView(view)
                }
                findViewById<DslTabLayout>(R.id.tabGroup).setCurrentItem(fragment.videoGroup)
            }
            setTopic(findViewById(R.id.tvTopic), findViewById(R.id.tabTopic))
            findViewById<DslTabLayout>(R.id.tabTheme).configTabLayoutConfig {
                onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        // The first entry of selectIndexList is taken as the new theme index.
                        fragment.videoTheme = selectIndexList.first()
                        dismiss()
                        // The index is written before onTabSelect is called, so the fragment
                        // already holds the new value.
                        fragment.onTabSelect()
                    }
                }
            }
            findViewById<DslTabLayout>(R.id.tabGroup).configTabLayoutConfig {
                onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        fragment.videoGroup = selectIndexList.first()
                        dismiss()
                        fragment.onTabSelect()
                    }
                }
            }
            findViewById<DslTabLayout>(R.id.tabTopic).configTabLayoutConfig {
                onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                    if (fromUser && !reselect) {
                        fragment.videoTopic = selectIndexList.first()
                        // Example: the collapsed row shows topics 0 to 2; tapping index 2 sets
                        // videoTopic to 2 and setTopic builds the full list. Tapping 0 or 1 in the
                        // full row collapses it to three tabs. An index above 2 can only be tapped
                        // in the full row, which stays as it is.
                        if (fragment.videoTopic <= 2) {
                            setTopic(findViewById(R.id.tvTopic), findViewById(R.id.tabTopic))
                        }
                        dismiss()
                        fragment.onTabSelect()
                    }
                }
            }
        }

        /**
         * The layout must provide tvTheme, tabTheme, tvGroup, tabGroup, tvTopic and tabTopic,
         * which onCreate and setTopic look up by id.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_video4_filter
        }
    }
}
