/*
 * Shows one online questionnaire with a tab bar that switches between its details, a comment list
 * and a results list. It is the view for ExaminePresenter. init and onResume ask the presenter for
 * the detail, results and comments, and the presenter answers through setData, setResult and
 * setComment. setData rebuilds the tabs and sets the join button's state from the enroll times and
 * from whether the user joined. Comments are typed in a pop-up input panel and sent through the
 * presenter, and joining opens the survey as a web page in HtmlPageAct1.
 */
package com.evtevan.tradeunion.mvp.function.online.examine

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.ExamineResult
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_function_examine_new.*

import java.util.ArrayList

class ExamineAct : BaseMvpActivity<IExamineView, ExaminePresenter>(), IExamineView {

    /**
     * Read from the launching intent's "bundle" extra in init, and every presenter request is
     * keyed by it.
     */
    var questionnaireId = 0
    var showResult = "1"
    lateinit var adapter: BaseQuickAdapter<DTTPDComment, BaseViewHolder>

    override fun initPresenter(): ExaminePresenter {
        return ExaminePresenter(this)
    }

    override fun init(b: Bundle?) {
        initStatusBar(true, R.color.white)
        // The launching intent must carry a Bundle under "bundle". Bundle.getInt gives 0 when
        // questionnaireId is absent.
        val bundle = intent.getBundleExtra("bundle")!!
        questionnaireId = bundle.getInt("questionnaireId")
        if (MyConstant.myInfo.avatar.isNotEmpty()) {
            Glide.with(getActivity()).load(MyConstant.myInfo.avatar).into(rivHead)
        }
        tvTitle.text = "调查详情"
        onClick()
        initAdapter()
        rcv_result.layoutManager = LinearLayoutManager(getActivity())
        // All three requests start at once. The results and comments views stay hidden until a tab
        // selects them.
        getPresenter().getDetail(questionnaireId)
        getPresenter().queryResultById(questionnaireId)
        getPresenter().getComment(srl, questionnaireId)
    }

    /**
     * Called again after each onResume request, so the tab bar is cleared and rebuilt here instead
     * of being appended to.
     */
    override fun setData(dttpdc: DTTPDC) {
        Glide.with(getActivity()).load(dttpdc.coverImage).into(ivCover)
        tvName.text = dttpdc.questionnaireTitle
        tvStartDate.text = dttpdc.enrollBeginTime
        tvEndDate.text = dttpdc.enrollEndTime
        val content = dttpdc.content
        tvIntroduce.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        // Both times are parsed with the same pattern and then compared directly against
        // System.currentTimeMillis().
        val beginSeconds = DateUtils.getTimestamp(dttpdc.enrollBeginTime, "yyyy-MM-dd HH:mm:ss")
        val endSeconds = DateUtils.getTimestamp(dttpdc.enrollEndTime, "yyyy-MM-dd HH:mm:ss")
        tab.removeAllViews()
        val textView = TextView(getActivity())
        textView.text = "调查简介"
        textView.gravity = Gravity.CENTER
        textView.setPadding(25, 0, 25, 0)
        tab.addView(textView)
        // The three state checks run in this order and each one overwrites the button text and
        // background, so the last match wins. A user who joined and whose end time has passed sees
        // the ended label, not the joined one.
        if (beginSeconds - System.currentTimeMillis() > 0) { //未开始
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.text = "未开始"
            tvState.text = "未开始"
            tvState.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.isEnabled = false
        }
        // The comments tab is added only for users who joined and only when comments are switched
        // on, so it lands at index 1, right after the intro tab.
        if (dttpdc.ifJoin == true) {
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.text = "已参与"
            tvState.text = "已参与"
            tvState.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.isEnabled = false
            if (MyConstant.functionConfig.onlineQuestionnaireCommentOpen) {
                val textView1 = TextView(getActivity())
                textView1.text = "调查评论"
                textView1.gravity = Gravity.CENTER
                textView1.setPadding(25, 0, 25, 0)
                tab.addView(textView1)
            }
        }
        if (System.currentTimeMillis() - endSeconds > 0) {  //已经截止时间，不可以参与问卷调查
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.text = "已结束"
            tvState.text = "已结束"
            tvState.setBackgroundResource(R.drawable.bg_gray9_round_5)
            btnJoin.isEnabled = false
        }
        // The results tab goes after any comments tab, so its index is 2 when the comments tab
        // exists and 1 otherwise.
        if (dttpdc.showResult == "1") {
            if (dttpdc.ifJoin == true || System.currentTimeMillis() - endSeconds > 0) {  //如果参与了，或者已经截止时间，那么可以看调查结果
                val textView1 = TextView(getActivity())
                textView1.text = "调查结果"
                textView1.gravity = Gravity.CENTER
                textView1.setPadding(25, 0, 25, 0)
                tab.addView(textView1)
            }
        }
    }

    /**
     * Replaces the whole list. The loading view set in initAdapter gives way to the empty layout
     * only when the list is empty. finishLoadMore stops the load-more indicator that the listener
     * in onClick started.
     */
    override fun setComment(commentList: List<DTTPDComment>) {
        adapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList)) {
            adapter.emptyView = getEmptyView()
        }
        srl.finishLoadMore()
    }

    override fun setResult(resultList: MutableList<ExamineResult>) {
        // A new ResultAdapter is built for every result list instead of updating the previous one.
        val resultAdapter = ResultAdapter(getActivity(), resultList)
        rcv_result.adapter = resultAdapter
        resultAdapter.showEmptyView(ArrayUtil.isEmpty(resultList))
    }


    override fun initViewId(): Int {
        return R.layout.act_function_examine_new
    }


    /**
     * Starts with an empty list and the loading layout as its empty view, so the loading layout
     * shows until the first setComment.
     */
    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcv)
        adapter = object :
            BaseQuickAdapter<DTTPDComment, BaseViewHolder>(R.layout.item_function_comment, ArrayList<DTTPDComment>()) {
            override fun convert(helper: BaseViewHolder, item: DTTPDComment) {
                // The avatar image is requested only when the comment carries a non-empty URL.
                if (item.userAvatar.isNotEmpty()) {
                    Glide.with(getActivity()).load(item.userAvatar).into(helper.getView<ImageView>(R.id.rivAvatar))
                } else {
                    Glide.with(getActivity()).clear(helper.getView<ImageView>(R.id.rivAvatar))
                }
                helper.setText(R.id.tvTitle, item.content)
                helper.setText(R.id.tvType, item.createTime)
                helper.setText(R.id.tvAuthor, item.realName)
            }
        }
        rcv.adapter = adapter
        adapter.emptyView = getLoadingView()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // Tab indices map to panels as 0 for the intro and 2 for results. Index 1 shows comments
        // or results depending on which tab setData added at that index, following the order in
        // which setData adds tabs. Selections made from code and repeated taps on the current tab
        // are ignored.
        tab.configTabLayoutConfig {
            onSelectIndexChange = { index, selectIndexList, reselected, fromClick ->
                if (fromClick && !reselected) {
                    val first = selectIndexList.first()
                    when (first) {
                        0 -> {
                            nsvIntroduce.visibility = View.VISIBLE
                            llComment.visibility = View.GONE
                            rcv_result.visibility = View.GONE
                        }
                        1 -> {
                            nsvIntroduce.visibility = View.GONE
                            if ((tab.getChildAt(1) as? TextView)?.text?.toString() == "调查评论") {
                                llComment.visibility = View.VISIBLE
                                rcv_result.visibility = View.GONE
                            }else{
                                llComment.visibility = View.GONE
                                rcv_result.visibility = View.VISIBLE
                            }
                        }
                        2 -> {
                            nsvIntroduce.visibility = View.GONE
                            llComment.visibility = View.GONE
                            rcv_result.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        etComment.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                return@OnEditorActionListener true
            }
            false
        })
        // Each load-more asks the presenter for comments again and passes the refresh layout,
        // which setComment then stops.
        srl.setOnLoadMoreListener {
            getPresenter().getComment(srl, questionnaireId)
        }
        btnJoin.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("title", "调查")
            // The survey URL appends the stored login token and then the questionnaire id as an id
            // query parameter.
            bundle.putString("url", RequestURL.dc + SharedUtil.get().getString("token") + "&id=" + questionnaireId)
            openActivity(HtmlPageAct1::class.java, bundle)
        }
        // Tapping the placeholder field swaps the join button for the send panel and focuses the
        // real input etComment1.
        etComment.setOnClickListener {
            rlSendComment.visibility = View.VISIBLE
            btnJoin.visibility = View.GONE
            etComment1.requestFocus()
            showKeyboard(etComment1)
        }
        // The panel closes and the join button returns before validation, so an empty entry also
        // closes it, and the prompt uses the waiting style. The input is cleared only after
        // a send request.
        btnSendPost1.setOnClickListener {
            rlSendComment.visibility = View.GONE
            btnJoin.visibility = View.VISIBLE
            if (etComment1.text.isEmpty()) {
                SmartToast.emotion().waiting("请填写评论内容！")
            } else {
                getPresenter().sendComment(etComment1.text.toString(), questionnaireId)
                etComment1.setText("")
            }
        }
    }

    /**
     * Runs again whenever the screen returns to the front, for example after the survey page
     * closes, so join state and results refresh. Comments are not reloaded here.
     */
    override fun onResume() {
        getPresenter().getDetail(questionnaireId)
        getPresenter().queryResultById(questionnaireId)
        super.onResume()
    }

    private fun getEmptyView(): View {
        // Inflated with rcv as parent but not attached, so the view gets layout params from the
        // list while the adapter places it.
        return layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
    }

}
