/*
 * Shows a ranked list of departments, filtered by a theme and a count type that the user picks in
 * popups, with DataBoardPresenter doing the fetching. On start the activity wires click handlers,
 * installs the adapter with a loading view, calls videoTheme, then requests data for both filter
 * indices at zero. setData replaces the rows and swaps in an empty layout when the list is empty.
 * Picking a filter stores its index, clears the rows, shows the loading view and requests again.
 * The adapter reads countIndex at bind time to choose which number each row shows.
 */
package com.evtevan.tradeunion.mvp.video.data_board

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DataBoard
import com.evtevan.tradeunion.dialog.SelectTextPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

class DataBoardAct : BaseMvpActivity<IDataBoardView, DataBoardPresenter>(), IDataBoardView {
    override fun initPresenter(): DataBoardPresenter {
        return DataBoardPresenter(this)
    }

    lateinit var adapter: BaseQuickAdapter<DataBoard, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_video_data_board
    }

    // 筛选条件
    var themeIndex = 0
    /**
     * Indices into the presenter's theme and count-type lists. countIndex is also shared with the
     * adapter's convert and with DetailPopup.
     */
    var countIndex = 0

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.trans_0)
        onClick()
        initAdapter()

        // Requests come after initAdapter because setData uses the lateinit adapter, which would
        // throw if a result arrived before it was assigned.
        getPresenter().videoTheme()
        getPresenter().bigDataPanelByTopic(themeIndex, countIndex)
    }

    override fun setData(dataBoardList: MutableList<DataBoard>) {
        adapter.setNewData(dataBoardList)

        // When rows exist, the loading view set earlier stays as emptyView but is hidden by the
        // items. Only an empty result replaces it with the empty layout.
        if (ArrayUtil.isEmpty(dataBoardList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    /*************************************************                      CLICK                         *************************************************/
    fun onClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.llFilterTheme).setOnClickListener {
            SelectTextPopup(activity, object : SelectTextPopup.ISelectText {
                override fun onSelectPText(text: String, index: Int) {
                    findViewById<TextView>(R.id.tvFilterTheme).text = text
                    themeIndex = index
                    // Clearing the rows before the request keeps results from the previous filter
                    // off screen while the new data loads.
                    adapter.setNewData(ArrayList())
                    adapter.emptyView = getLoadingView()
                    getPresenter().bigDataPanelByTopic(themeIndex, countIndex)
                }
            }).show(getPresenter().getThemeStringList(), "请选择主题")
        }
        findViewById<LinearLayout>(R.id.llFilterCount).setOnClickListener {
            SelectTextPopup(activity, object : SelectTextPopup.ISelectText {
                override fun onSelectPText(text: String, index: Int) {
                    findViewById<TextView>(R.id.tvFilterCount).text = text
                    // Setting countIndex alone would not change rows already bound, so the list is
                    // cleared and refetched, and every row is rebound with the new count type.
                    countIndex = index
                    adapter.setNewData(ArrayList())
                    adapter.emptyView = getLoadingView()
                    getPresenter().bigDataPanelByTopic(themeIndex, countIndex)
                }
            }).show(getPresenter().getCountTypeList(), "请选择数量类型")
        }
    }

    /*************************************************                     ADAPTER                        *************************************************/
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, findViewById<RecyclerView>(R.id.rcv))
        val list = ArrayList<DataBoard>()
        adapter = object : BaseQuickAdapter<DataBoard, BaseViewHolder>(R.layout.item_video_data_board, list) {
            override fun convert(holder: BaseViewHolder, item: DataBoard) {
                holder.apply {
                    // layoutPosition is zero-based, so the first three ranks (positions 0 to 2)
                    // get the blue background.
                    if (layoutPosition < 3) {
                        setBackgroundColor(R.id.llItem, ContextCompat.getColor(activity, R.color.blue_def))
                    } else {
                        setBackgroundColor(R.id.llItem, ContextCompat.getColor(activity, R.color.gray_f5))
                    }
                    setText(R.id.tvRanking, (layoutPosition + 1).toString())

                    // setGone hides a view when its flag is true. Positions 0 to 2 show a medal
                    // image and hide the number. From position 3 on, the number shows instead, for
                    // example "4" for position 3.
                    setGone(R.id.tvRanking, layoutPosition > 2)
                    setGone(R.id.ivRanking, layoutPosition < 3)
                    when (layoutPosition) {
                        0 -> setImageResource(R.id.ivRanking, R.mipmap.no1)
                        1 -> setImageResource(R.id.ivRanking, R.mipmap.no2)
                        2 -> setImageResource(R.id.ivRanking, R.mipmap.no3)
                    }
                    setText(R.id.tvName, item.simpleDeptName)
                    // Count types: 0 is work plus life topics (5 work and 3 life shows "8"), 1 is
                    // work topics, 2 is life topics, 3 is joined users and 4 is likes.
                    when (countIndex) {
                        0 -> setText(R.id.tvType, (item.workTopicCount + item.lifeTopicCount).toString())
                        1 -> setText(R.id.tvType, item.workTopicCount.toString())
                        2 -> setText(R.id.tvType, item.lifeTopicCount.toString())
                        3 -> setText(R.id.tvType, item.joinUserCount.toString())
                        4 -> setText(R.id.tvType, item.likedCount.toString())
                    }

                    val tvDetail = getView<TextView>(R.id.tvDetail)
                    // OR-ing adds the underline flag while keeping the paint's other flags, so
                    // rebinding a recycled row leaves it unchanged.
                    tvDetail.paint.flags =
                        tvDetail.paint.flags or Paint.UNDERLINE_TEXT_FLAG
                    // The listener captures this row's item but reads countIndex when tapped,
                    // which matches the current filter because changing it refetches the list.
                    tvDetail.setOnClickListener {
                        DetailPopup(activity)
                            .show(item, countIndex)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcv).adapter = adapter
        adapter.emptyView = getLoadingView()
    }

    private fun getEmptyView(): View {
        // Passing the RecyclerView as parent supplies layout params, while attachToRoot false
        // leaves adding the view to the adapter.
        return layoutInflater.inflate(R.layout.layout_empty, findViewById<RecyclerView>(R.id.rcv), false)
    }


    fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, findViewById<RecyclerView>(R.id.rcv), false)
    }
}
