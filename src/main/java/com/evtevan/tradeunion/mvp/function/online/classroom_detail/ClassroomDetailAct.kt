/*
 * Shows one online classroom's detail screen: it reads the classroom id from the launching bundle,
 * asks the presenter for comments and detail, and renders them through the setData and setDetail
 * callbacks. The detail is requested again on every resume, while comments are requested once in
 * init and again on each load-more pull. A tab switches between the introduction pane and the
 * comment pane, and a two-step input row lets the user write and send a comment. The join button
 * opens the curriculum screen with the same id.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom_detail

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.curriculum.CurriculumAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.act_function_classroom_detail_new.*

class ClassroomDetailAct : BaseMvpActivity<IClassroomDetailView, ClassroomDetailPresenter>(), IClassroomDetailView {
    // Classroom id from the launch bundle. It stays 0 when the bundle or key is missing, and is
    // passed unchanged to every presenter call and to the curriculum screen.
    var curriculum = 0
    // Assigned in initAdapter. setData uses it, so it must be assigned before any comment result
    // arrives, or the lateinit access throws.
    lateinit var adapter: BaseQuickAdapter<FunctionComment, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_function_classroom_detail_new
    }

    override fun initPresenter(): ClassroomDetailPresenter {
        return ClassroomDetailPresenter(this as RxAppCompatActivity)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "课堂详情"
        intent.getBundleExtra("bundle")?.run {
            curriculum = getInt("curriculum", 0)
        }
        // Listeners and the adapter are set up before the first comment request, so setData never
        // meets an unassigned adapter.
        onClick()
        initAdapter()
        presenter.getComment(curriculum, srl)
        // The user's own avatar is loaded only when non-empty; otherwise rivHead keeps its layout
        // image.
        if (MyConstant.myInfo.avatar.isNotEmpty()) {
            Glide
                .with(activity)
                .load(MyConstant.myInfo.avatar)
                .into(rivHead)
        }
    }

    override fun onResume() {
        // Fetching here rather than in init means the join button state is reloaded after
        // returning from the curriculum screen.
        presenter.getDetail(curriculum)
        super.onResume()
    }

    override fun setData(commentList: MutableList<FunctionComment>) {
        // The label shows the size of the list just delivered, e.g. 12 items gives "12条评论".
        // setNewData replaces the shown list rather than appending to it.
        tvCommentNum.text = "${commentList.size}条评论"
        adapter.setNewData(commentList)
        // The empty view replaces the loading view from initAdapter only when the list is empty.
        // finishLoadMore then ends the pull in either case.
        if (ArrayUtil.isEmpty(commentList))
            adapter.setEmptyView(getEmptyView())
        srl.finishLoadMore()
    }

    override fun setDetail() {
        Glide
            .with(activity)
            .load(presenter.getClassroomDetail().cover)
            .into(ivCover)
        tvName.text = presenter.getClassroomDetail().title
        tvTeacher.text = presenter.getClassroomDetail().lecturer
        tvPeople.text = presenter.getClassroomDetail().logNum.toString()
        tvHour.text = "${presenter.getClassroomDetail().all}课时"
        val des = presenter.getClassroomDetail().des
        tvIntroduce.loadDataWithBaseURL("http://webhost.net", Html.fromHtml(des).toString(), "text/html", "utf-8", null)
        // Only the first three type codes fill tvType, tvType1 and tvType2, and the when skips any
        // further entries. For example, [1, 3] fills tvType and tvType1 and leaves tvType2
        // untouched.
        if (presenter.getClassroomDetail().types.size > 0) {
            val size = presenter.getClassroomDetail().types.size
            for (i in 0 until size) {
                when (i) {
                    0 -> {
                        setTextType(presenter.getClassroomDetail().types[i], tvType)
                    }
                    1 -> {
                        setTextType(presenter.getClassroomDetail().types[i], tvType1)
                    }
                    2 -> {
                        setTextType(presenter.getClassroomDetail().types[i], tvType2)
                    }
                }
            }
        }
        // Status 3 greys the button and relabels it as completed, and 2 relabels it as in
        // progress. Any other value keeps the layout text, and the click still opens the
        // curriculum in every case.
        if (presenter.getClassroomDetail().myStatus == 3) {
            btnJoin.text = "已完成学习"
            btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
        } else if (presenter.getClassroomDetail().myStatus == 2) {
            btnJoin.text = "学习中"
        }
        if (!MyConstant.functionConfig.onlineCourseCommentOpen) {
            // INVISIBLE hides the comment tab but keeps its space in the layout.
            tv_comment.visibility = View.INVISIBLE
        }
    }

    // Makes the label visible for any code. For codes outside 1 to 3 its text stays as it was.
    fun setTextType(type: Int, view: TextView) {
        view.visibility = View.VISIBLE
        when (type) {
            1 -> {
                view.text = "视频"
            }
            2 -> {
                view.text = "音频"
            }
            3 -> {
                view.text = "文档"
            }
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object : BaseQuickAdapter<FunctionComment,
                BaseViewHolder>(R.layout.item_function_comment, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: FunctionComment) {
                if (item.avatar.isNotEmpty())
                    Glide.with(activity)
                        .load(item.avatar)
                        .into(helper.getView(R.id.ivAvatar))
                helper.setText(R.id.tvTitle, item.content)
                helper.setText(R.id.tvTime, item.createTime)
                helper.setText(R.id.tvName, item.realName)
            }
        }
        rcv.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tab.configTabLayoutConfig {
            // Panes switch only when the selection really changed and the change did not come from
            // a click. Index 0 shows the introduction and hides comments, and any other index does
            // the reverse.
            onSelectIndexChange = { _, selectIndexList, fromClick, selectIndexChanged ->
                if (selectIndexChanged && !fromClick) {
                    nsvIntroduce.visibility =
                        if (selectIndexList.first() == 0) View.VISIBLE else View.GONE
                    llComment.visibility =
                        if (selectIndexList.first() == 0) View.GONE else View.VISIBLE
                }
            }
        }
        etComment1.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                true
            } else {
                false
            }
        }
        srl.setOnLoadMoreListener {
            presenter.getComment(curriculum, srl)
        }
        btnJoin.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("curriculum", curriculum)
            openActivity(CurriculumAct::class.java, bundle)
        }
        etComment.setOnClickListener {
            rlSendComment.visibility = View.VISIBLE
            btnJoin.visibility = View.GONE
            etComment1.requestFocus()
            showKeyboard(etComment1)
        }
        btnSendPost1.setOnClickListener {
            // The row collapses and the join button returns before the input is checked, so empty
            // input also closes the row. Non-empty text is sent with the classroom id, and then
            // the field is cleared.
            rlSendComment.visibility = View.GONE
            btnJoin.visibility = View.VISIBLE
            if (etComment1.text.isEmpty()) {
                SmartToast.emotion().waiting("请填写评论内容！")
            } else {
                presenter.sendComment(etComment1.text.toString(), curriculum)
                etComment1.setText("")
            }
        }
    }

    private fun getEmptyView(): View {
        // Inflated against rcv for its layout params but not attached to it; the adapter places
        // the view itself.
        return layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
    }

}
