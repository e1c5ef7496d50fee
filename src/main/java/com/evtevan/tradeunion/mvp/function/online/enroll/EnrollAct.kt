/*
 * Shows enrollment activities in a paged list with type tabs, pull-to-refresh and load-more. The
 * activity keeps the page number and the selected tab, and calls presenter.getEnroll with them. On
 * a tab change or refresh it clears presenter.enrollList and restarts at page 1; load-more only
 * advances the page. The presenter answers through setData, which replaces the adapter contents
 * and ends both the refresh and load-more animations. Tapping an item opens the detail screen with
 * its activityId.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_enroll.*

/**
 * 在线报名
 */
class EnrollAct : BaseMvpActivity<IEnrollView, EnrollPresenter>(), IEnrollView {

    // Page number starting at 1, reset to 1 whenever the list restarts.
    var pageNum: Int = 1
    // Index of the selected tab, passed to getEnroll as the list type.
    var type: Int = 0
    // Must be assigned by initAdapter before setData runs, or accessing it throws.
    lateinit var adapter: BaseQuickAdapter<Enroll, BaseViewHolder>

    override fun initPresenter(): EnrollPresenter {
        return EnrollPresenter(this)
    }

    // initAdapter must run before getEnroll, because the response goes through setData, which uses
    // the adapter.
    override fun init(savedInstanceState: Bundle?) {

        //让状态栏变色
        initStatusBar(true, R.color.white)
        //设置标题
        tvTitle.text = "在线报名"
        //点击事件
        onClick()
        //初始化adapter
        initAdapter()
        //栏目访问次数
        presenter.columnVisits()
        //获取报名列表
        presenter.getEnroll(type, pageNum, srl)
    }

    override fun setData(enrollList: MutableList<Enroll>) {
        // Replaces the adapter contents with exactly the list passed in.
        adapter.setNewData(enrollList)
        // The empty view is only swapped in for an empty list. Otherwise the loading view set
        // earlier stays registered but hidden while items exist.
        if (ArrayUtil.isEmpty(enrollList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // Both are finished whichever gesture started the request, and finishing an inactive one
        // has no visible effect.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    /**
     * 初始化adapter
     */
    fun initAdapter() {
        RecyManager.setBaseVertical(activity as Context, rcv)
        var lists = ArrayList<Enroll>()
        // Starts empty so that the loading view shows until the first response.
        adapter = object : BaseQuickAdapter<Enroll, BaseViewHolder>(R.layout.item_function_enroll, lists) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: Enroll) {
                Glide.with(activity as FragmentActivity).load(item.coverImage).into(holder.getView<ImageView>(R.id.riv))
                holder.setText(R.id.tvTitle, item.activityTitle)
                holder.setText(R.id.tvActivity_Registration_Start_Time, item.enrollBeginTime)
                holder.setText(R.id.tvRegistrationTime, item.enrollEndTime)
                holder.setText(R.id.tvContest_Start_Time, item.activityBeginTime)
                holder.setText(R.id.tvContestTime, item.activityEndTime)
                holder.setText(R.id.tvEnroll_Num, "已报名 " + item.enrollCount)
                // activityStatus is a string code that picks the tag text and its background
                // colour.
                when (item.activityStatus) {
                    "0" -> {//0即将开始
                        holder.setText(R.id.tvTag, "敬请期待")
                        holder.getView<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_green_round_5)
                    }
                    "1" -> {//1报名进行中
                        holder.setText(R.id.tvTag, "报名进行中")
                        holder.getView<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_theme_round_5)
                    }
                    "2" -> {//2精彩回顾
                        holder.setText(R.id.tvTag, "精彩回顾")
                        holder.getView<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_gray9_round_5)
                    }
                }
                // Opens the detail screen keyed by this item's activityId.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("activityId", item.activityId)
                    openActivity(EnrollDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }

    /**
     * 点击事件
     */
    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            //选中修改回调
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {//fromUser: 是否是由用户触发
                    presenter.enrollList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    // With single selection, the first selected index becomes the list type.
                    type = selectIndexList.first()
                    pageNum = 1
                    presenter.getEnroll(type, pageNum, srl)
                }
            }
        }

        // Refresh keeps the current tab, clears the presenter's list and fetches page 1 again.
        srl.setOnRefreshListener {
            presenter.enrollList.clear()
            pageNum = 1
            presenter.getEnroll(type, pageNum, srl)
        }
        srl.setOnLoadMoreListener {
            // The page is advanced before the request, and the existing list is not cleared.
            pageNum++
            presenter.getEnroll(type, pageNum, srl)
        }
    }

    /**
     * 空数据视图
     */
    private fun getEmptyView(): View {
        // Passing rcv as the parent gives correct layout params, and attachToRoot is false because
        // the adapter attaches the view itself.
        return layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
    }

    /**
     * 加载中视图
     */
    fun getLoadingView(): View {//网络正在加载视图
        return layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
    }

    /**
     * 初始化布局
     */
    override fun initViewId(): Int {
        return R.layout.act_function_enroll
    }


}
