// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry serves: keeps a ViewPager's page and
// the tab layout's selected tab the same.
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate

class ViewPager1Delegate(
    val viewPager: ViewPager,
    val dslTabLayout: DslTabLayout?
) : ViewPager.SimpleOnPageChangeListener(), ViewPagerDelegate {

    init {
        viewPager.addOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        dslTabLayout?.setCurrentItem(position, true, false)
    }

    override fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean) {
        if (viewPager.currentItem != toIndex) viewPager.setCurrentItem(toIndex, fromUser)
    }
}
