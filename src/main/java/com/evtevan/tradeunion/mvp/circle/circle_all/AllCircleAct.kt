/*
 * Shows every circle grouped under a first-letter header in a four-column grid, with a side index
 * of letters that both follows and drives the scroll position. The presenter fills its shared
 * group and letter lists, then calls setData, which refreshes the grid adapter built over the same
 * list and loads the letter index. The field scrollToPosition holds the current group index for
 * both lists. The scrolling flag stops scroll callbacks from overriding a jump started by tapping
 * a letter.
 */
package com.evtevan.tradeunion.mvp.circle.circle_all

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.CircleGroup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_circle_all.*

import java.io.Serializable

class AllCircleAct : BaseMvpActivity<IAllCircleView, AllCirclePresenter>(), IAllCircleView {

    lateinit var circleAdapter: CircleAdapter
    lateinit var letterAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /**
     * Read from the caller's bundle. 0 opens the tapped circle's detail screen, 1 returns the
     * circle as this screen's result and closes it, and any other value makes a tap do nothing.
     */
    var type = 0
    /**
     * Index of the highlighted group; it doubles as the letter index because the presenter builds
     * both lists in the same pass and order.
     */
    var scrollToPosition = 0
    var scrolling = false

    override fun initPresenter(): AllCirclePresenter {
        return AllCirclePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "全部圈子"

        // The launching intent must carry a bundle under "bundle", or the non-null assertion
        // throws here.
        val bundleExtra = intent.getBundleExtra("bundle")!!
        type = bundleExtra.getInt("type", 0)

        initLetterAdapter()
        rcvCircle.layoutManager = LinearLayoutManager(activity)
        circleAdapter = CircleAdapter(this, presenter.circleGroupList)
        // The grouped grid manager lets each header span all four columns while every child fills
        // one cell; it replaces the linear manager set just above.
        val layoutManager = GroupedGridLayoutManager(activity, 4, circleAdapter)
        rcvCircle.layoutManager = layoutManager
        rcvCircle.adapter = circleAdapter

        // The empty view is the loading layout, shown until setData hides it after any network
        // outcome.
        circleAdapter.showEmptyView(true)
        presenter.getAllCircle()

        onClick()
    }

    override fun setData(circleGroupList: MutableList<CircleGroup>) {
        circleAdapter.showEmptyView(false)
        if (!ArrayUtil.isEmpty(circleGroupList)) {
            circleAdapter.notifyDataChanged()
        }
        // Letters load only when there are groups, so the index column stays hidden for an empty
        // result.
        if (!ArrayUtil.isEmpty(presenter.letterList)) {
            llRight.visibility = View.VISIBLE
            letterAdapter.setNewData(presenter.letterList)
        }
    }

    fun initLetterAdapter() {
        RecyManager.setBaseVertical(activity, rcvLetter)
        letterAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle_letter, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tvLetter, item)
                // Highlights the row whose position equals the current group, so each rebind after
                // notifyDataSetChanged moves the highlight.
                if (scrollToPosition == holder.layoutPosition) {
                    holder.setTextColor(R.id.tvLetter, ContextCompat.getColor(activity, R.color.white))
                    holder.setBackgroundRes(R.id.tvLetter, R.drawable.bg_theme_round_15)
                } else {
                    holder.setTextColor(R.id.tvLetter, ContextCompat.getColor(activity, R.color.gray_3))
                    holder.setBackgroundRes(R.id.tvLetter, R.drawable.bg_trans)
                }
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // Tapping the letter that is already highlighted does nothing; otherwise the
                    // grid jumps and the whole index rebinds.
                    if (scrollToPosition != holder.layoutPosition) {
                        moveToPosition(holder.layoutPosition)
                        notifyDataSetChanged()
                    }
                }
            }
        }
        rcvLetter.adapter = letterAdapter
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        circleAdapter.setOnChildClickListener { adapter, holder, groupPosition, childPosition ->
            val circle = presenter.circleGroupList[groupPosition].circleList[childPosition]
            when (type) {
                0 -> {
                    val bundle = Bundle()
                    bundle.putInt("circle", circle.circleId)
                    openActivity(CircleDetailAct::class.java, bundle)
                }
                1 -> {
                    val intent = Intent()
                    intent.putExtra("circle", circle as Serializable)
                    setResult(RESULT_CODE, intent)
                    finish()
                }
            }
        }
        rcvCircle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skipped during a letter-driven jump so the positions passed while scrolling do
                // not replace the chosen highlight.
                if (!scrolling) {
                    // The grouped grid manager extends LinearLayoutManager, so this cast works;
                    // the first visible row, whether header or child, is mapped to its group.
                    val findFirstVisibleItemPosition = (rcvCircle.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val groupPosition = circleAdapter.getGroupPositionForPosition(findFirstVisibleItemPosition)
                    if (scrollToPosition != groupPosition) {
                        scrollToPosition = groupPosition
                        letterAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Jumps the grid to a group and highlights its letter. Moving backward targets the group
     * header. Moving forward targets a row up to 20 positions past the header so more of the group
     * shows. For example, a header at adapter position 30 with 5 children targets 35, while one
     * with 50 children targets 50.
     */
    fun moveToPosition(groupPosition: Int) {
        scrolling = true
        val positionForGroupHeader = circleAdapter.getPositionForGroupHeader(groupPosition)
        val groupSize = circleAdapter.circleGroupList[groupPosition].circleList.size
        if (scrollToPosition > groupPosition) {
            rcvCircle.scrollToPosition(positionForGroupHeader)
        } else {
            rcvCircle.scrollToPosition(if (groupSize > 20) positionForGroupHeader + 20 else positionForGroupHeader + groupSize)
        }
        scrollToPosition = groupPosition
        letterAdapter.notifyDataSetChanged()
        // Clears the flag after 100 ms on the main looper, so scroll callbacks fired by this jump
        // are ignored and later user scrolls update the highlight again.
        Handler().postDelayed({ scrolling = false }, 100)
    }

    override fun initViewId() = R.layout.act_circle_all
}
