/*
 * Lists every landmark in a two-column grid and opens the detail screen for the tapped one. init
 * wires the back and pull-to-refresh handlers, builds the adapter with a loading placeholder, then
 * asks the presenter to load. The presenter answers through setData, which replaces the grid
 * contents; a pull to refresh repeats the same presenter call.
 */
package com.evtevan.tradeunion.mvp.walk.field_all

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.field_detail.FieldDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_walk_fieldall.*

/**
 * 类注释：全部地标
 */
class AllFieldAct : BaseMvpActivity<IAllFieldView, AllFieldPresenter>(), IAllFieldView {

    override fun initViewId(): Int {
        return R.layout.act_walk_fieldall
    }

    override fun initPresenter(): AllFieldPresenter {
        return AllFieldPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "全部地标"
        onClick()
        initAdapter()
        presenter.landmarkAllInfo()
    }

    // The presenter calls this after success, failure or exception alike, so the loading view is
    // always replaced by data or an empty view, and any running refresh or load-more animation
    // ends.
    override fun setData(fieldList: MutableList<Field>) {
        adapter.setNewData(fieldList)
        if (ArrayUtil.isEmpty(fieldList)) adapter.setEmptyView(emptyView)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    lateinit var adapter: BaseQuickAdapter<Field, BaseViewHolder>
    // Must run before the first presenter request, because setData reads the lateinit adapter and
    // would throw if called before this assignment.
    fun initAdapter() {
        RecyManager.setGridBase(activity, rcvField, 2)
        RecyManager.setItemDecoration(rcvField, 15, 15, 15, 15)
        val list: MutableList<Field> = arrayListOf()
        adapter = object : BaseQuickAdapter<Field, BaseViewHolder>(R.layout.item_walk_field, list) {
            override fun convert(holder: BaseViewHolder, item: Field) {
                // 多张图片时只显示第一张
                val url = if (item.imageUrl.contains(",")) item.imageUrl.split(",")[0] else item.imageUrl
                Glide.with(activity).load(url).into(holder.getView<ImageView>(R.id.ivImg))
                // With BaseQuickAdapter's setGone, the light icon is visible only when
                // electricAuantity is exactly "yes"; any other value hides it as GONE.
                holder.setGone(R.id.ivLight, item.electricAuantity == "yes")
                holder.setText(R.id.tvField, item.hikingLandmarkName)
                holder.setText(R.id.tvStep, "任务步数：" + item.taskStepNumber + "步")
                holder.getView<RelativeLayout>(R.id.rlItem).setOnClickListener { view ->
                    val bundle = Bundle()
                    // FieldDetailAct reads this "fieldId" key back with getLong, so both key names
                    // must stay the same.
                    bundle.putLong("fieldId", item.id)
                    openActivity(FieldDetailAct::class.java, bundle)
                }
            }
        }
        rcvField.adapter = adapter
        // Stays visible until setData hands over a non-empty list or swaps in the empty view.
        adapter.setEmptyView(loadingView)
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener { presenter.landmarkAllInfo() }
    }

    // The getter inflates a fresh view on every read, so each empty result gets its own instance.
    private val emptyView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_empty, rcvField, false)
            return view
        }

    private val loadingView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_loading, rcvField, false)
            return view
        }

}
