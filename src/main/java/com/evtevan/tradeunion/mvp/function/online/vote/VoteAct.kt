/*
 * Shows a vote detail screen with an introduction tab and a paged comment list. VoteAct builds the
 * list adapter and the listeners, then asks VotePresenter for the first page. The presenter calls
 * back setData with every comment loaded so far, and each pull on srl's load-more control requests
 * another page. The tab layout switches between the introduction scroll view and the comment
 * section.
 */
package com.evtevan.tradeunion.mvp.function.online.vote

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_function_vote.*

import java.util.ArrayList

class VoteAct : BaseMvpActivity<IVoteView, VotePresenter>(), IVoteView {
    override fun initPresenter() = VotePresenter(this)
    lateinit var adapter: BaseQuickAdapter<FunctionComment, BaseViewHolder>
    /**
     * The order matters: the adapter must exist before getComment, because the presenter's
     * callback calls setData, which uses the lateinit adapter.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "投票详情"
        onClick()
        initAdapter()
        presenter.getComment(srl)
    }

    /**
     * Receives the presenter's whole accumulated list, so setNewData replaces the data rather than
     * appending to it. The empty view is swapped in only when nothing was loaded, and
     * finishLoadMore stops the load-more state after every request outcome.
     */
    override fun setData(commentList: List<FunctionComment>) {
        adapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList)) adapter.emptyView = getEmptyView()
        srl.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object :
            BaseQuickAdapter<FunctionComment, BaseViewHolder>(
                R.layout.item_function_comment,
                ArrayList()
            ) {
            override fun convert(
                holder: BaseViewHolder,
                item: FunctionComment
            ) {
            }

        }
        rcv.adapter = adapter
        // Until the first response arrives, the loading layout stands in as the empty view.
        adapter.emptyView = getLoadingView()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            setOnSelectIndexChange { _, selectIndexList, reselect, fromUser ->
                // the first tab shows the introduction, any other tab shows the comments
                if (fromUser && !reselect) {
                    nsvIntroduce.visibility = if (selectIndexList.first() == 0) View.VISIBLE else View.GONE
                    llComment.visibility = if (selectIndexList.first() == 0) View.GONE else View.VISIBLE
                }
            }
        }
        // The send key only hides the keyboard and consumes the event; other actions return false
        // and keep their default handling.
        etComment.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                true
            } else {
                false
            }
        }
        // Each load-more pull fetches the next page, and the presenter's page counter tracks which
        // one.
        srl.setOnLoadMoreListener {
            presenter.getComment(srl)
        }
        btnJoin.setOnClickListener {
        }
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

    override fun initViewId() = R.layout.act_function_vote
}
