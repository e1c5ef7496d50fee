/*
 * Hosts the circle home screen, which has a back button, a publish popup and a tab bar that
 * switches between two fragments in one container. init sets the status bar, wires the listeners,
 * reports a visit for the column and then shows the circle fragment. Each fragment is created on
 * its first display, kept in a field and tagged. Later switches hide every tagged fragment before
 * showing the requested one, so each fragment keeps its state across tab changes.
 */
package com.evtevan.tradeunion.mvp.circle.circle_home

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.dialog.CirclePublishPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.circle.circle_create.CircleCreateAct
import com.evtevan.tradeunion.mvp.circle.posts_publish.PostsPublishAct
import org.json.JSONObject

class CircleHomeAct : BaseActivity() {

    companion object {
        /**
         * These strings serve both as setHideShowFragment arguments and as fragment-manager tags.
         */
        val FOLLOW = "follow"
        val CIRCLE = "circle"
    }

    override fun initViewId(): Int {
        return R.layout.act_circle_home
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
        columnVisits()
        // The circle fragment is shown first; the follow fragment is not created until it is
        // selected.
        setHideShowFragment(CIRCLE)
    }

    /**
     * Cached so that repeat switches show the existing instance instead of adding another.
     */
    var circleFragment: CircleFragment? = null
    var followFragment: FollowFragment? = null

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            // Popup choice 0 opens post publishing and 1 opens circle creation; any other value
            // does nothing.
            val postsPublishPopup = CirclePublishPopup(activity,object : CirclePublishPopup.ICheckType {
                override fun onCheck(type: Int) {
                    when (type) {
                        0 -> {
                            openActivity(PostsPublishAct::class.java)
                        }
                        1 -> {
                            openActivity(CircleCreateAct::class.java)
                        }
                    }
                }

            })
            postsPublishPopup.show(findViewById(R.id.ivPublish))
        }

        findViewById<DslTabLayout>(R.id.tab).configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, fromUser, selected ->
                if (selected && !fromUser) {
                    when (selectIndexList.first()) {
                        0 -> {
                            setHideShowFragment(FOLLOW)
                        }
                        1 -> {
                            setHideShowFragment(CIRCLE)
                        }
                    }
                }
            }
        }
    }

    /**
     * 封装Fragment切换方法
     */
    fun setHideShowFragment(type: String) {
        // Both tagged fragments are hidden first, whichever is visible, so only the requested one
        // ends up shown; any other type string leaves both hidden.
        val transaction: FragmentTransaction? = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(FOLLOW) != null) {
            transaction?.hide(supportFragmentManager.findFragmentByTag(FOLLOW)!!)
        }
        if (supportFragmentManager.findFragmentByTag(CIRCLE) != null) {
            transaction?.hide(supportFragmentManager.findFragmentByTag(CIRCLE)!!)
        }
        if (type == FOLLOW) {
            if (followFragment != null) {
                transaction?.show(followFragment!!)
            } else {
                val homeFragment = FollowFragment()
                followFragment = homeFragment
                // The tag lets later calls find and hide this instance through findFragmentByTag.
                transaction?.add(R.id.flContent, homeFragment as Fragment, FOLLOW)
            }
        } else if (type == CIRCLE) {
            if (circleFragment != null) {
                transaction?.show(circleFragment!!)
            } else {
                // The local is stored in the field before being added, so the next call takes the
                // show branch.
                val circleFragment = CircleFragment()
                this.circleFragment = circleFragment
                transaction?.add(R.id.flContent, circleFragment as Fragment, CIRCLE)
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity's state has been
        // saved, though that change may then be lost on restore.
        transaction?.commitAllowingStateLoss()
    }

    /**
     * 字段访问量
     */
    fun columnVisits() {
        // Only columnType is sent, and all callbacks are empty, so the outcome never affects the
        // screen.
        val query = JSONObject()
        query.put("columnType", "visits_setting_circle")
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, query, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }

        })
    }
}
