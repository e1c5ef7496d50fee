/*
 * Shows a paged list of like notices in a refreshable list, fed by InteractPresenter through the
 * IInteractView callback. init registers with EventBus, wires the back button and refresh
 * listeners, builds the adapter and requests page one. Each response comes back through
 * setPraiseData, which stops the refresh or load-more indicator and hands the presenter's list to
 * the adapter. Follow and unfollow events posted through EventBus flip followHim on the matching
 * row of that same list and redraw only that row.
 */
package com.evtevan.tradeunion.mvp.notice.interact

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Praise
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.act_notice_detial.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 点赞
 */
class InteractAct : BaseMvpActivity<IInteractView, InteractPresenter>(), IInteractView {

    /**
     * Page requested next from the presenter; reset to 1 on pull-to-refresh and incremented before
     * each load-more.
     */
    var pageNum = 1
    override fun initViewId(): Int {
        return R.layout.act_notice_detial
    }

    override fun initPresenter(): InteractPresenter {
        return InteractPresenter(this as RxAppCompatActivity)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Pairs with the unregister in onDestroy; until then the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "互动通知"
        onClick()
        // The adapter must exist before the first request, since setPraiseData writes into it.
        initPraiseAdapter()
        getPresenter().praiseNoticeList(pageNum, refreshLayout)

    }

    /**
     * Expects events made of a prefix, a "|" or a space, then the user id, e.g. "follow|42" or
     * "followCancel 42"; only the first row with that user id is updated, and a zero id changes
     * nothing.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        if (event.startsWith("follow")) {
            val userId: Int = MathUtil.getInt(event.split(" ", "|")[1])
            var position = -1
            //找到当前关注的用户的信息
            for (i in 0 until getPresenter().praiseList.size) {
                if (getPresenter().praiseList[i].userId == userId) {
                    position = i
                    break
                }
            }
            val praise: Praise?
            praise = if (position >= 0) {
                getPresenter().praiseList[position]
            } else {
                null
            }
            if (userId != 0 && praise != null) {
                getPresenter().praiseList[position].followHim = true
                // The index found in the presenter's list is used as the adapter position, which
                // relies on the adapter showing that list in the same order.
                adapter.notifyItemChanged(position)
            }
        }

        // A "followCancel" event also passes the "follow" check above, so this block runs second
        // and leaves followHim false.
        if (event.startsWith("followCancel")) {
            val userId: Int = MathUtil.getInt(event.split(" ")[1])
            var position = -1
            //找到当前关注的用户的信息
            for (i in 0 until getPresenter().praiseList.size) {
                if (getPresenter().praiseList[i].userId == userId) {
                    position = i
                    break
                }
            }
            val praise: Praise?
            praise = if (position >= 0) {
                getPresenter().praiseList[position]
            } else {
                null
            }
            if (userId != 0 && praise != null) {
                getPresenter().praiseList[position].followHim = false
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Called after every request, whether it succeeds or fails, so both indicators are stopped
     * here.
     */
    override fun setPraiseData(praiseList: MutableList<Praise>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(praiseList)
        if (ArrayUtil.isEmpty(praiseList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    lateinit var adapter: BaseQuickAdapter<Praise, BaseViewHolder>
    fun initPraiseAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcv)
        RecyManager.setItemDecoration(rcv, 1, 1, 0, 0)
        val praiseList = ArrayList<Praise>()
        adapter = object :
            BaseQuickAdapter<Praise, BaseViewHolder>(R.layout.item_message, praiseList) {
            override fun convert(holder: BaseViewHolder, item: Praise) {
            }
        }
        rcv.adapter = adapter
        // Shown while the first page loads; setPraiseData replaces it with the empty view when a
        // request returns no rows.
        adapter.emptyView = getLoadingView()
    }

    //加载布局
    private fun getLoadingView(): View {
        val loadingLayout =
            layoutInflater.inflate(R.layout.layout_loading, rcv, false)
        return loadingLayout
    }

    private fun getEmptyView(emptyText: String = "暂无消息..."): View {
        val view =
            layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        view.findViewById<TextView>(R.id.tv_notData).text = emptyText
        return view
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            // Back to page one: the adapter and the presenter's list are cleared, and the adapter
            // shows the loading view until setPraiseData answers.
            pageNum = 1
            adapter.setNewData(ArrayList())
            getPresenter().praiseList.clear()
            adapter.setEmptyView(getLoadingView())
            getPresenter().praiseNoticeList(pageNum, refreshLayout)
        }

        refreshLayout.setOnLoadMoreListener {
            // The presenter keeps load-more enabled only while the server reports more pages than
            // the one just fetched.
            pageNum++
            getPresenter().praiseNoticeList(pageNum, refreshLayout)
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }
}
