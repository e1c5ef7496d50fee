/*
 * Shows the user's own activities in one RecyclerView `rcv` inside the refresh layout `srl`, with
 * tabs for enrollments (0), online answering or evaluation (1), answer sheets (2) and vote sheets
 * (3). Choosing a tab sets `type`, resets `pageNum` to 1, clears the presenter's cached lists,
 * builds that kind's adapter and asks the presenter for page 1. The presenter answers through one
 * of the set…Data callbacks, which replace the adapter's items and stop both spinners. Each kind's
 * adapter must be built before its callback runs, because reading a `lateinit` field before
 * assignment throws.
 */
package com.evtevan.tradeunion.mvp.mine.my_activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.Classroom
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.classroom_detail.ClassroomDetailAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_mine_activity.*

class MyActivityAct : BaseMvpActivity<IMyActivityView, MyActivityPresenter>(), IMyActivityView {

    // Index of the selected tab. Refresh and load-more use it to pick the request, getDTTPDC
    // receives it for kinds 1 to 3, and setSRLMargin adds margins when it is 1.
    var type = 0
    // Spacing passed to RecyManager.setItemDecoration for all four sides by the enrollment and
    // classroom adapters. Selecting tab 0 rewrites it: 15 becomes -15 and -15 becomes 0.
    var decoration = 0
    // Page to request next. Tab changes and pull-to-refresh reset it to 1, and each load-more adds
    // one before fetching.
    var pageNum = 1

    // Assigned only by initAdapter, so setData must not arrive before tab 1 has been chosen.
    lateinit var adapter: BaseQuickAdapter<DTTPDC, BaseViewHolder>  //我的在线答题/评教
    lateinit var adapter1: BaseQuickAdapter<Answer, BaseViewHolder>  //答卷管理适配器
    lateinit var adapter2: BaseQuickAdapter<VoteSheet, BaseViewHolder>  //投票管理适配器
    lateinit var enrollAdapter: BaseQuickAdapter<Enroll, BaseViewHolder> //报名活动适配器
    lateinit var classroomAdapter: BaseQuickAdapter<Classroom, BaseViewHolder> //职工课堂适配器

    // Hands this activity to the presenter as its view, so the presenter's results come back
    // through the set…Data callbacks.
    override fun initPresenter() = MyActivityPresenter(this)

    // Enrollment is the tab shown on open, so its adapter is built and page 1 requested right
    // away. Listeners are registered first so that later gestures reach the current `type`.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "我的活动"
        onClick()
        initEnrollAdapter()
        presenter.getEnroll(pageNum, srl)
    }

    // Replaces the whole list with what the presenter delivered. Both finish calls run, so
    // whichever gesture started the request, refresh or load-more, stops its spinner.
    override fun setEnrollData(enrollList : List<Enroll>){
        enrollAdapter.setNewData(enrollList)
        // Only an empty result replaces the loading placeholder set by initEnrollAdapter with the
        // empty placeholder.
        if (ArrayUtil.isEmpty(enrollList)) enrollAdapter.emptyView = getEmptyView()
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Follows the same pattern as setEnrollData, for the two-column classroom grid.
    override fun setClassroomData(classroomList : List<Classroom>){
        classroomAdapter.setNewData(classroomList)
        if (ArrayUtil.isEmpty(classroomList)) classroomAdapter.emptyView = getEmptyView()
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Follows the same pattern for tab 1; it needs initAdapter to have run.
    override fun setData(dttpdcList: List<DTTPDC>) {
        adapter.setNewData(dttpdcList)
        if (ArrayUtil.isEmpty(dttpdcList)) adapter.emptyView = getEmptyView()
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Fills the answer-sheet list of tab 2; it needs initAdapter1 to have run.
    override fun setDataAnswer(dttpdcList: List<Answer>) {
        adapter1.setNewData(dttpdcList)
        if (ArrayUtil.isEmpty(dttpdcList)) adapter1.emptyView = getEmptyView()
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Fills the vote-sheet list of tab 3; it needs initAdapter2 to have run.
    override fun setDataVoteSheet(voteSheets: List<VoteSheet>) {
        adapter2.setNewData(voteSheets)
        if (ArrayUtil.isEmpty(voteSheets)) adapter2.emptyView = getEmptyView()
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Inflates a new view on every call, with `rcv` supplying layout params but not attached
    // (false), because the adapter becomes the view's parent and a view can have only one.
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
    }

    // Copies the current params of `srl` into LinearLayout params, then sets the margins in raw
    // pixels: 15 on each side when `type` is 1, otherwise 0.
    fun setSRLMargin(){
        val params = LinearLayout.LayoutParams(srl.layoutParams)
        if (type == 1) params.setMargins(15, 15, 15, 15)
        else params.setMargins(0,0,0,0)
        srl.layoutParams = params
    }

    // Prepares the enrollment list: margins, a cleared presenter list so the next fetch starts
    // fresh, a vertical layout with `decoration` spacing, and a new adapter over an empty list.
    // The loading placeholder stays until setEnrollData runs.
    fun initEnrollAdapter() {
        setSRLMargin()
        presenter.enrollList.clear()
        RecyManager.setBaseVertical(activity, rcv)
        RecyManager.setItemDecoration(rcv, decoration, decoration, decoration, decoration)
        enrollAdapter = object : BaseQuickAdapter<Enroll, BaseViewHolder>(R.layout.item_function_enroll, ArrayList<Enroll>()) {
            override fun convert(helper: BaseViewHolder, item: Enroll) {
                Glide.with(activity).load(item.coverImage).into(helper.getView<ImageView>(R.id.riv))
                helper.setText(R.id.tvTitle, item.activityTitle)

                helper.setText(R.id.tvStartTime, item.enrollBeginTime)
                helper.setText(R.id.tvEndTime, item.enrollEndTime)
                helper.setText(R.id.tvStartTime1, item.activityBeginTime)
                helper.setText(R.id.tvEndTime1, item.activityEndTime)
                helper.setText(R.id.tvPeopleNum, "已报名 ${item.enrollCount}")
                // Maps activityStatus "0", "1" and "2" to a label and a background. Any other
                // value leaves tvStatus as the recycled view last showed it.
                when(item.activityStatus){
                    "0" -> {
                        helper.setText(R.id.tvStatus, "敬请期待")
                        helper.getView<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_green_round_5)
                    }
                    "1" -> {
                        helper.setText(R.id.tvStatus, "报名进行中")
                        helper.getView<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_theme_round_5)
                    }
                    "2" -> {
                        helper.setText(R.id.tvStatus, "精彩回顾")
                        helper.getView<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_gray9_round_5)
                    }
                }
                // The whole item row opens EnrollDetailAct, passing the item's activityId under
                // the key "activityId".
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("activityId", item.activityId)
                    openActivity(EnrollDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = enrollAdapter
        enrollAdapter.emptyView = getLoadingView()
    }


    // Same setup as initEnrollAdapter, but with a two-column grid. A tap passes the course id to
    // ClassroomDetailAct under the key "curriculum".
    fun initClassroomAdapter() {
        setSRLMargin()
        presenter.classroomList.clear()
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, decoration, decoration, decoration, decoration)
        classroomAdapter = object : BaseQuickAdapter<Classroom, BaseViewHolder>(R.layout.item_function_classroom, ArrayList<Classroom>()) {
            override fun convert(helper: BaseViewHolder, item: Classroom) {
                Glide.with(activity).load(item.cover).into(helper.getView<ImageView>(R.id.riv))
                helper.setText(R.id.tvTitle, item.title)
                helper.setText(R.id.tvLecturer, item.lecturer)
                helper.setText(R.id.tvCourseTime, "${item.timerNum}课时")
                helper.setText(R.id.tvPeopleNum, item.logNum.toString())
                helper.setText(R.id.tvComment, item.commentNum.toString())
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("curriculum", item.id)
                    openActivity(ClassroomDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = classroomAdapter
        classroomAdapter.emptyView = getLoadingView()
    }

    /**
     * 在线答题 / 网上评教 适配器
     */
    fun initAdapter() {
        // Uses a vertical list and does not reset the item decoration, so it relies on whatever
        // RecyManager left on `rcv` from earlier.
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object : BaseQuickAdapter<DTTPDC, BaseViewHolder>(R.layout.item_function_online, ArrayList<DTTPDC>()) {
            override fun convert(helper: BaseViewHolder, item: DTTPDC) {
                // Glide is called only when coverImage has text.
                if (item.coverImage.isNotEmpty()) Glide.with(activity).load(item.coverImage).into(helper.getView<ImageView>(R.id.riv))
                helper.setText(R.id.tvTitle, item.questionnaireTitle)
                helper.setText(R.id.tvTime, item.createTime)
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // ExamineAct receives the questionnaire id under "questionnaireId", stored
                    // with putSerializable rather than putInt.
                    bundle.putSerializable("questionnaireId", item.questionnaireId)
                    openActivity(ExamineAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
        adapter.emptyView = getLoadingView()
    }

    /**
     * 答卷管理适配器
     */
    fun initAdapter1() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter1 =
            object : BaseQuickAdapter<Answer, BaseViewHolder>(R.layout.item_function_online, ArrayList<Answer>()) {
                override fun convert(helper: BaseViewHolder, item: Answer) {
                    if (item.coverImage.isNotEmpty()) Glide.with(activity).load(item.coverImage).into(helper.getView<ImageView>(R.id.riv))
                    helper.setText(R.id.tvTitle, item.answerSheetTitle)
                    helper.setText(R.id.tvTime, item.createTime)
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        // AnswerAct receives the answer sheet id with no "type" extra.
                        bundle.putInt("answerSheetId", item.answerSheetId)
                        openActivity(AnswerAct::class.java, bundle)
                    }
                }
            }
        rcv.adapter = adapter1
        adapter1.emptyView = getLoadingView()
    }

    /**
     * 投票管理适配器
     */
    fun initAdapter2() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter2 =
            object : BaseQuickAdapter<VoteSheet, BaseViewHolder>(R.layout.item_function_online, ArrayList<VoteSheet>()) {
                override fun convert(helper: BaseViewHolder, item: VoteSheet) {
                    if (item.coverImage.isNotEmpty()) Glide.with(activity).load(item.coverImage)
                        .into(helper.getView<ImageView>(R.id.riv))
                    helper.setText(R.id.tvTitle, item.voteSheetTitle)
                    helper.setText(R.id.tvTime, item.createTime)
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        // Vote sheets reuse AnswerAct and the "answerSheetId" key. The extra
                        // `type` value of 1 is what tells the two apart.
                        bundle.putInt("answerSheetId", item.voteSheetId)
                        bundle.putInt("type", 1) //说明是投票的id
                        openActivity(AnswerAct::class.java, bundle)
                    }
                }
            }
        rcv.adapter = adapter2
        adapter2.emptyView = getLoadingView()
    }

    // Wires the back button, tab switching, pull-to-refresh and load-more. All of them drive the
    // presenter through the shared `type` and `pageNum`.
    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tab.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect){
                    type = selectIndexList.first()
                    pageNum = 1
                    // Empties all five presenter lists, so rows from the tab being left cannot mix
                    // into the new page 1.
                    presenter.enrollList.clear()
                    presenter.classroomList.clear()
                    presenter.dttpdcList.clear()
                    presenter.answers.clear()
                    presenter.voteSheet.clear()
                    when(type){
                        0 -> {
                            // Example: a value of 15 becomes -15, -15 becomes 0, and 0 stays 0
                            // before the enrollment list is rebuilt.
                            if (decoration == 15) decoration = -15
                            else if (decoration == -15) decoration = 0
                            initEnrollAdapter()
                            presenter.getEnroll(pageNum, srl)
                        }
                        // Kinds 1 to 3 share getDTTPDC, and `type` selects which list the
                        // presenter fetches and which callback it invokes.
                        1 -> {
                            initAdapter()
                            presenter.getDTTPDC(pageNum, srl, type)
                        }
                        2 -> {
                            initAdapter1()
                            presenter.getDTTPDC(pageNum, srl, type)
                        }
                        3 -> {
                            initAdapter2()
                            presenter.getDTTPDC(pageNum, srl, type)
                        }
                    }
                }
            }
        }
        // Refresh keeps the current tab, restarts at page 1 and clears only that tab's presenter
        // list before fetching again.
        srl.setOnRefreshListener {
            pageNum = 1
            when(type){
                0-> {
                    presenter.enrollList.clear()
                    presenter.getEnroll(pageNum, srl)
                }
                1-> {
                    presenter.dttpdcList.clear()
                    presenter.getDTTPDC(pageNum, srl, type)
                }
                2 -> {
                    presenter.answers.clear()
                    presenter.getDTTPDC(pageNum, srl, type)
                }
                3 -> {
                    presenter.voteSheet.clear()
                    presenter.getDTTPDC(pageNum, srl, type)
                }
            }
        }
        srl.setOnLoadMoreListener {
            // The counter is raised before the request, so after a refresh (page 1) the first
            // load-more asks for page 2. Presenter lists are not cleared here.
            pageNum++
            when(type){
                0 -> {
                    presenter.getEnroll(pageNum, srl)
                }
                1 -> {
                    presenter.getDTTPDC(pageNum, srl, type)
                }
                2 -> {
                    presenter.getDTTPDC(pageNum, srl, type)
                }
                3 -> {
                    presenter.getDTTPDC(pageNum, srl, type)
                }
            }
        }
    }

    // This layout provides `tvTitle`, `ivBack`, `tab`, `srl` and `rcv`, which the synthetic import
    // exposes as properties.
    override fun initViewId(): Int {
        return R.layout.act_mine_activity
    }
}
