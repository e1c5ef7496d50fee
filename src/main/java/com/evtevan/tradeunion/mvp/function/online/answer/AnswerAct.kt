/*
 * Shows the detail page of an online quiz or, when the bundle's "type" is 1, an online vote, with
 * an introduction tab and a comment tab. init reads the id and type, sets the titles, wires the
 * listeners, builds the comment list and asks the presenter for comments. onResume asks for the
 * detail again each time the screen returns. The presenter answers through setData(Answer) for
 * quizzes, setData1(VoteSheet) for votes and setData(List) for comments. The join button opens a
 * web page built from a base URL, the saved token and the id, and coming back from it reloads the
 * detail.
 */
package com.evtevan.tradeunion.mvp.function.online.answer

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.angcyo.tablayout.DslTabLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.answer_ranking.AnswerRankingAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_answer_new.*

//在线答题服务详情
class AnswerAct : BaseMvpActivity<IAnswerView, AnswerPresenter>(), IAnswerView {
    // 1：投票详情  其他：答题详情
    var type = 0
    // The presenter receives this activity as its view, so its results come back through the
    // setData overrides below.
    override fun initPresenter(): AnswerPresenter {
        return AnswerPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)

        var bundle = intent.getBundleExtra("bundle")
        // The bundle extra must be present or the !! throws; a missing key gives id 0.
        answerSheetId = bundle!!.getInt("answerSheetId", 0)
        type = intent.getBundleExtra("bundle")!!.getInt("type", 0)

        // Only quizzes show llDT, the row that later holds the completed/limit count.
        if (type == 1) {//投票
            tvTitle.text = "投票详情"
            tvState.text = "投票进行中"
        } else {
            tvTitle.text = "答题详情"
            tvState.text = "答题进行中"
            llDT.visibility = View.VISIBLE
        }


        onClick()
        initAdapter()
        // Only the first comment page is requested here; further pages come from the load-more
        // listener.
        presenter.getComment(srl, answerSheetId, type)

        if (MyConstant.myInfo.avatar.isNotEmpty()) {
            Glide.with(activity).load(MyConstant.myInfo.avatar).into(rivHead)
        }
    }

    //赋值
    override fun setData(answer: Answer) {
        Glide.with(activity).load(answer.coverImage).into(ivCover)
        tvName.text = answer.answerSheetTitle
        tvStartDate.text = answer.beginTime
        tvEndDate.text = answer.endTime

        var html = answer.content
        tvIntroduce.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // Only the value "0" hides the ranking button; any other value leaves it as the layout has
        // it.
        if (answer.ifRanking == "0") {
            btnRankingView.visibility = View.GONE
        }

        // A limit is set when limitCount is non-empty and not "0". For example, completeCount 3
        // with limit "3" disables the button and shows "3/3", while limit "5" shows "开始答题" and
        // "3/5".
        if (answer.limitCount.length > 0 && answer.limitCount != "0") {
            // A limitCount that is not a number makes toInt throw, and the catch leaves the button
            // and count text as they were.
            try {
                if (answer.completeCount >= answer.limitCount.toInt()) {
                    btnJoin.text = "已完成答题"
                    btnJoin.isEnabled = false
                    btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
                } else {
                    btnJoin.text = "开始答题"
                }
                tvDTNum.text = answer.completeCount.toString() + "/" + answer.limitCount
            } catch (e: Exception) {
            }
        } else if (answer.limitCount.length == 0 || answer.limitCount == "0") {//不限答题次数
            btnJoin.text = "开始答题"
            tvDTNum.text = "不限"
        }

        // The time checks run after the limit check, so a not-started or ended state overrides the
        // button text set above. If both were true, the ended check runs last and its text wins.
        var beginTime = DateUtils.getTimestamp(answer.beginTime, "yyyy-MM-dd HH:mm:ss")
        var endTime = DateUtils.getTimestamp(answer.endTime, "yyyy-MM-dd HH:mm:ss")
        // 答题未开始
        if (beginTime - System.currentTimeMillis() > 0) {
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            tvState.text = "答题未开始"
            btnJoin.text = "未开始"
            btnJoin.isEnabled = false
        }
        // 答题已结束
        if (System.currentTimeMillis() - endTime > 0) {
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            tvState.text = "答题已结束"
            btnJoin.text = "已结束"
            btnJoin.isEnabled = false
        }

        if (!MyConstant.functionConfig.onlineAnswerSheetCommentOpen) {
            // INVISIBLE hides the comment tab title but keeps its space in the layout.
            tvTitle2.visibility = View.INVISIBLE
        }

    }

    //赋值
    override fun setData1(answer: VoteSheet) {
        Glide.with(activity).load(answer.coverImage).into(ivCover)
        tvName.text = answer.voteSheetTitle
        tvStartDate.text = answer.beginTime
        tvEndDate.text = answer.endTime

        var html = answer.content
        tvIntroduce.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // Votes never show the ranking button.
        btnRankingView.visibility = View.GONE
        tvTitle1.text = "投票简介"
        tvTitle2.text = "投票评论"

        if (!MyConstant.functionConfig.onlineVoteSheetCommentOpen) {
            tvTitle2.visibility = View.INVISIBLE
        }

        btnJoin.text = "开始投票"
        var beginTime = DateUtils.getTimestamp(answer.beginTime, "yyyy-MM-dd HH:mm:ss")
        var endTime = DateUtils.getTimestamp(answer.endTime, "yyyy-MM-dd HH:mm:ss")
        // 投票未开始
        if (beginTime - System.currentTimeMillis() > 0) {
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.text = "未开始"
            tvState.text = "投票未开始"
            btnJoin.isEnabled = false
        }
        // 投票已结束
        if (System.currentTimeMillis() - endTime > 0) {
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.text = "已结束"
            tvState.text = "投票已结束"
            btnJoin.isEnabled = false
        }

        // This check runs after the time checks, so a used-up vote shows "已完成" even when it has
        // ended. For example, limit "1" with completeCount 1 disables the button.
        if (answer.limitCount.isNotEmpty() && answer.limitCount.toInt() > 0) {
            if (answer.completeCount >= answer.limitCount.toInt()) {
                btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
                btnJoin.text = "已完成"
                tvState.text = "投票已完成"
                btnJoin.isEnabled = false
            }
        }
    }

    // Holds the quiz id or the vote id, depending on type.
    var answerSheetId = 0
    //赋值 评论
    override fun setData(commentList: List<FunctionComment>) {
        adapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList)) {
            adapter.setEmptyView(getEmptyView())
        }
        srl.finishLoadMore()
    }

    lateinit var adapter: BaseQuickAdapter<FunctionComment, BaseViewHolder>
    // The list starts empty and shows the loading view until the first setData(List) call.
    fun initAdapter() {
        var data: MutableList<FunctionComment> = mutableListOf()
        RecyManager.setBaseVertical(
            activity, rcv
        )
        adapter = object : BaseQuickAdapter<FunctionComment, BaseViewHolder>(
            R.layout.item_function_comment, data
        ) {
            override fun convert(holder: BaseViewHolder, item: FunctionComment) {
                // The avatar is loaded only when the URL is non-empty.
                if (item.userAvatar.isNotEmpty()) {
                    Glide.with(activity).load(item.userAvatar).into(holder.getView<ImageView>(R.id.ivAvatar))
                } else {
                    Glide.with(activity).clear(holder.getView<ImageView>(R.id.ivAvatar))
                }
                holder.setText(R.id.tvTitle, item.content)
                holder.setText(R.id.tvTime, item.createTime)
                holder.setText(R.id.tvName, item.realName)
            }
        }
        rcv.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tab.configTabLayoutConfig {
            // Index 0 shows the introduction and any other index shows the comments. Only user
            // taps on a new tab switch the panels.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    nsvIntroduce.visibility = if (selectIndexList.first() == 0) View.VISIBLE else View.GONE
                    llComment.visibility = if (selectIndexList.first() == 0) View.GONE else View.VISIBLE
                }
            }
        }

        // The send action here only hides the keyboard and consumes the event; comments are posted
        // through btnSendPost1.
        etComment.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                return@OnEditorActionListener true
            } else {
                return@OnEditorActionListener false
            }

        })

        // 加载更多
        srl.setOnLoadMoreListener {
            presenter.getComment(srl, answerSheetId, type)
        }

        //答题排行
        btnRanking.setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("answerSheetId", answerSheetId)
            openActivity(AnswerRankingAct::class.java, bundle)
        }
        //开始答题、投票
        btnJoin.setOnClickListener {
            if (type == 1) {
                var bundle = Bundle()
                bundle.putString("title", "投票")
                bundle.putString(
                    "url", RequestURL.tp + SharedUtil.get().getString("token") + "&id=" + answerSheetId
                )
                openActivity(HtmlPageAct1::class.java, bundle)
            } else {
                var bundle = Bundle()
                bundle.putString("title", "答题")
                bundle.putString(
                    "url", RequestURL.dt + SharedUtil.get().getString("token") + "&id=" + answerSheetId
                )
                openActivity(HtmlPageAct1::class.java, bundle)
            }
        }

        // Tapping the collapsed field swaps in the send panel and moves focus and the keyboard to
        // etComment1.
        etComment.setOnClickListener {
            rlSendComment.visibility = View.VISIBLE
            llCommentButt.visibility = View.GONE

            etComment1.requestFocus()
            showKeyboard(etComment1)
        }

        //发表评论
        btnSendPost1.setOnClickListener {
            // The panel collapses before the text is checked, so even empty input closes it.
            rlSendComment.visibility = View.GONE
            llCommentButt.visibility = View.VISIBLE

            if (etComment1.text.isEmpty()) {
                SmartToast.emotion().waiting("请填写评论内容！")
            } else {
                // The input is cleared right after the presenter call, without waiting for its
                // result.
                if (type == 1) {
                    presenter.sendTPComment(etComment1.text.toString(), answerSheetId)
                    etComment1.setText("")
                } else {
                    presenter.sendComment(etComment1.text.toString(), answerSheetId)
                    etComment1.setText("")
                }
            }
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_function_answer_new
    }

    override fun onResume() {
        // This runs on every resume, including the first one after init. Returning from the web
        // page therefore reloads the counts and the button state.
        if (type == 1) {
            presenter.getDetail1(answerSheetId)
        } else {
            presenter.getDetail(answerSheetId)
        }
        super.onResume()
    }

    private fun getEmptyView(): View {
        // Inflating with rcv as the parent but without attaching lets the layout params resolve
        // while the adapter adds the view itself.
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }
    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
