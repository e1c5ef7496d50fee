/*
 * Lists one of three kinds of online item, chosen by the integer type in the launching intent's
 * bundle: 0 shows answer sheets, 1 vote sheets and 2 questionnaires. init sets up only the adapter
 * for that type and the title, then asks the presenter to record a visit and fetch the first page.
 * The presenter answers through the setData callback for that type, which fills the adapter and
 * ends the pull-to-refresh or load-more animation. Pulling down clears the presenter's lists and
 * reloads page 1, pulling up asks for the next page, and tapping a row opens the answer or examine
 * screen with the item's id.
 */
package com.evtevan.tradeunion.mvp.function.online.dttpdc

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DTTPDCAct : BaseMvpActivity<IDTTPDCView, DTTPDCPresenter>(), IDTTPDCView {

    override fun initPresenter(): DTTPDCPresenter {
        return DTTPDCPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_function_dttpdc
//        0：答题投票，1：在线投票，2：我说的算
    }

    /**
     * Selects which adapter and callback are in use; set once in init.
     */
    var type =0
    /**
     * Page last requested; reset to 1 on refresh and raised by one on load more.
     */
    var pageNum = 1
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        val bundleExtra = intent.getBundleExtra("bundle")
        // The intent must carry a bundle under the key bundle, or the !! throws; a missing type
        // reads as 0.
        type = bundleExtra!!.getInt("type",0)
        onClick()
        // Only one of adapter, adapter1 and adapter2 gets assigned, so the presenter must answer
        // through the callback matching this type; any other type leaves all three unassigned and
        // the title unchanged.
        when(type){
            0 -> {
                initAdapter1()
                findViewById<TextView>(com.evtevan.tradeunion.R.id.tvTitle).text = "在线答题"
            }
            1 -> {
                initAdapter2()
                findViewById<TextView>(com.evtevan.tradeunion.R.id.tvTitle).text = "在线投票"
            }
            2 -> {
                initAdapter()
                findViewById<TextView>(com.evtevan.tradeunion.R.id.tvTitle).text = "我说的算"
            }
        }
        presenter.columnVisits(type)
        presenter.getDTTPDC(pageNum, findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl), type)

    }

    override fun setData(dttpdcList: MutableList<DTTPDC>) {
        // setNewData takes the place of the loading view set in initAdapter; the empty layout is
        // set only when the list is empty, for example a refresh that returns no questionnaires.
        adapter.setNewData(dttpdcList)
        if (ArrayUtil.isEmpty(dttpdcList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // Both animations are ended because the callback cannot tell whether a refresh or a load
        // more started the request.
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishRefresh()
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishLoadMore()
    }

    override fun setDataAnswer(dttpdcList: MutableList<Answer>) {
        adapter1.setNewData(dttpdcList)
        if (ArrayUtil.isEmpty(dttpdcList)) {
            adapter1.setEmptyView(getEmptyView())
        }
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishRefresh()
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishLoadMore()
    }

    override fun setDataVoteSheet(voteSheets: MutableList<VoteSheet>) {
        adapter2.setNewData(voteSheets)
        if (ArrayUtil.isEmpty(voteSheets)) {
            adapter2.setEmptyView(getEmptyView())
        }
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishRefresh()
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).finishLoadMore()
    }

    lateinit var adapter: BaseQuickAdapter<DTTPDC, BaseViewHolder>
    /**
     * Questionnaire list for type 2; a row opens ExamineAct with its questionnaireId.
     */
    fun initAdapter() {
        RecyManager.setBaseVertical(
            getActivity(),
                findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv)
        )

        adapter = object : BaseQuickAdapter<DTTPDC, BaseViewHolder>(
            com.evtevan.tradeunion.R.layout.item_function_online,
            arrayListOf()
        ) {
            override fun convert(
                holder: BaseViewHolder,
                item: DTTPDC
            ) {
                // The cover is loaded only when its URL is non-empty.
                if (item.coverImage.isNotEmpty()) {
                    Glide.with(getActivity())
                        .load(item.coverImage).into(holder.getView<ImageView>(com.evtevan.tradeunion.R.id.ivImg))
                }
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.questionnaireTitle)
                holder.setText(com.evtevan.tradeunion.R.id.tvTime, item.createTime)

                holder.getView<LinearLayout>(com.evtevan.tradeunion.R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("questionnaireId",item.questionnaireId)
                    openActivity(ExamineAct::class.java,bundle)
                }
            }
        }
        findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv).adapter = adapter
        adapter.setEmptyView(getLoadingView())

    }
    lateinit var adapter1: BaseQuickAdapter<Answer, BaseViewHolder>
    /**
     * Answer-sheet list for type 0; a row opens AnswerAct with answerSheetId and no type extra.
     */
    fun initAdapter1() {
        RecyManager.setBaseVertical(
            getActivity(),
                findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv)
        )

        adapter1 = object : BaseQuickAdapter<Answer, BaseViewHolder>(
            com.evtevan.tradeunion.R.layout.item_function_online,
            arrayListOf()
        ) {
            override fun convert(
                holder: BaseViewHolder,
                item: Answer
            ) {
                if (item.coverImage.isNotEmpty()) {
                    Glide.with(getActivity())
                        .load(item.coverImage).into(holder.getView<ImageView>(com.evtevan.tradeunion.R.id.ivImg))
                }
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.answerSheetTitle)
                holder.setText(com.evtevan.tradeunion.R.id.tvTime, item.createTime)

                holder.getView<LinearLayout>(com.evtevan.tradeunion.R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("answerSheetId",item.answerSheetId)
                    openActivity(AnswerAct::class.java,bundle)
                }
            }
        }
        findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv).adapter = adapter1
        adapter1.setEmptyView(getLoadingView())

    }
    lateinit var adapter2: BaseQuickAdapter<VoteSheet, BaseViewHolder>
    /**
     * Vote-sheet list for type 1, using the same row layout as the other two.
     */
    fun initAdapter2() {
        RecyManager.setBaseVertical(
            getActivity(),
                findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv)
        )

        adapter2 = object : BaseQuickAdapter<VoteSheet, BaseViewHolder>(
            com.evtevan.tradeunion.R.layout.item_function_online,
            arrayListOf()
        ) {
            override fun convert(
                holder: BaseViewHolder,
                item: VoteSheet
            ) {
                if (item.coverImage.isNotEmpty()) {
                    Glide.with(getActivity())
                        .load(item.coverImage).into(holder.getView<ImageView>(com.evtevan.tradeunion.R.id.ivImg))
                }
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.voteSheetTitle)
                holder.setText(com.evtevan.tradeunion.R.id.tvTime, item.createTime)

                holder.getView<LinearLayout>(com.evtevan.tradeunion.R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The vote sheet id goes under the same answerSheetId key answer sheets use;
                    // only the type extra of 1 sets this bundle apart.
                    bundle.putInt("answerSheetId",item.voteSheetId)
                    bundle.putInt("type",1)
                    openActivity(AnswerAct::class.java,bundle)
                }
            }
        }
        findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv).adapter = adapter2
        adapter2.setEmptyView(getLoadingView())

    }


    fun onClick() {
        findViewById<ImageView>(com.evtevan.tradeunion.R.id.ivBack).setOnClickListener {
            finish()
        }
        // All three presenter lists are cleared whatever the type, then page 1 is fetched again.
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).setOnRefreshListener {
            presenter.dttpdcList.clear()
            presenter.answers.clear()
            presenter.voteSheet.clear()
            pageNum = 1
            presenter.getDTTPDC(pageNum, findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl), type)
        }
        findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl).setOnLoadMoreListener {
            // Raised before the request, so the first pull up after page 1 asks for page 2.
            pageNum++
            presenter.getDTTPDC(pageNum, findViewById<SmartRefreshLayout>(com.evtevan.tradeunion.R.id.srl), type)
        }

    }

    /**
     * Inflated against the RecyclerView with attachToRoot false, so it gets the list's layout
     * params without being added to it; the adapter places it.
     */
    private fun getEmptyView(): View {
        return layoutInflater.inflate(
                com.evtevan.tradeunion.R.layout.layout_empty,
                findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv),
            false
        )
    }

    /**
     * Same inflation as getEmptyView; each initAdapter sets this as the placeholder until the
     * first result arrives.
     */
    private fun getLoadingView(): View {
        return layoutInflater.inflate(
                com.evtevan.tradeunion.R.layout.layout_loading,
                findViewById<RecyclerView>(com.evtevan.tradeunion.R.id.rcv),
            false
        )
    }

}
