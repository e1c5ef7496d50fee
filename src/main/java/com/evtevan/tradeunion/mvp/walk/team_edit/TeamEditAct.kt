/*
 * Lets the user add members to a team or remove them from it, chosen by the editType passed in the
 * launch bundle. Every load (first open, search, pull-to-refresh, load-more, and after a
 * successful change) branches on editType. It calls userList or teamUserList on the presenter with
 * the current keyword and pageNum, and the presenter answers through setData. Selection is stored
 * on each TeamMember object and toggled in the list rows. The confirm button reads it back from
 * the presenter's member list before asking for confirmation and calling teamUserAdd or
 * teamUserRemove.
 */
package com.evtevan.tradeunion.mvp.walk.team_edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_walk_teamedit.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加/移除成员
 */
class TeamEditAct : BaseMvpActivity<ITeamEditView, TeamEditPresenter>(), ITeamEditView {

    /**
     * Team being edited, read from the launch bundle in init before any request uses it.
     */
    var teamId = 0L
    /**
     * Page requested next: reset to 1 whenever the list is rebuilt, incremented only by load-more.
     */
    var pageNum = 1
    /**
     * Last submitted search text; search() compares the trimmed input against it, so resubmitting
     * the same text sends no request.
     */
    var keyword = ""   // keyword
    var editType = 1 // 1:添加  其他:移除
    lateinit var adapter: BaseQuickAdapter<TeamMember, BaseViewHolder>

    override fun initPresenter(): TeamEditPresenter {
        return TeamEditPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teamedit
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The "bundle" extra is required; the !! throws if the activity is started without it.
        intent.getBundleExtra("bundle")!!.apply {
            teamId = getLong("teamId")
            editType = getInt("editType")
        }
        if (editType == 1) {
            tvTitle.text = "添加成员"
        } else {
            tvTitle.text = "移除成员"
            ivAdd.visibility = View.GONE
        }

        onClick()
        initAdapter()

        if (editType == 1) {
            getPresenter().userList(keyword, pageNum, refreshLayout)
        } else {
            getPresenter().teamUserList(teamId, keyword, pageNum, refreshLayout)
        }

    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    /**
     * After a change, the "teamMember" event is posted and the presenter's list is cleared. The
     * list is then reloaded from page 1, so pages accumulated earlier are not kept alongside the
     * fresh result.
     */
    override fun onSuccess() {
        EventBus.getDefault().post("teamMember")
        pageNum = 1
        getPresenter().getMemberList().clear()
        if (editType == 1) {
            getPresenter().userList(keyword, pageNum, refreshLayout)
        } else {
            getPresenter().teamUserList(teamId, keyword, pageNum, refreshLayout)
        }
    }

    /**
     * Both finishRefresh and finishLoadMore are called because this one callback serves
     * pull-to-refresh and load-more alike. The empty view is set only when the delivered list is
     * empty.
     */
    override fun setData(memberList: List<TeamMember>) {
        adapter.setNewData(memberList)
        if (ArrayUtil.isEmpty(memberList)) {
            adapter.setEmptyView(emptyView)
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * 搜索
     */
    fun search() {
        val searchKey = etSearch.text.toString().trim()
        // Unchanged input returns without touching the list. For example, "abc " trims to "abc"
        // and is ignored if keyword is already "abc".
        if (searchKey != keyword) {
            keyword = searchKey
            pageNum = 1
            getPresenter().getMemberList().clear()
            // Emptying the adapter and showing the loading view keeps old results from staying
            // visible while the new query runs.
            adapter.setNewData(ArrayList())
            adapter.setEmptyView(loadingView)
            if (editType == 1) {
                getPresenter().userList(keyword, pageNum, refreshLayout)
            } else {
                getPresenter().teamUserList(teamId, keyword, pageNum, refreshLayout)
            }
        }
    }

    /**
     * 初始化adapter
     */
    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvMember)
        RecyManager.setItemDecoration(rcvMember, 1, 1, 0, 0)
        // The adapter starts with no data; rows arrive later through setData.
        val dataEmpty: MutableList<TeamMember> = ArrayList()
        adapter = object : BaseQuickAdapter<TeamMember, BaseViewHolder>(
            R.layout.item_walk_teammember_edit,
            dataEmpty
        ) {
            override fun convert(holder: BaseViewHolder, item: TeamMember) {
                Glide.with(getActivity()).load(item.getAvatar()).error(R.mipmap.head)
                    .into(holder.getView<View>(R.id.ivHead) as ImageView)
                holder.setText(R.id.tvName, item.getRealName())
                holder.setText(R.id.tvPost, item.getDeptName())
                // getSelect() must not be null for any bound item, or the !! throws while binding.
                if (item.getSelect()!!) {
                    holder.setImageResource(R.id.ivSelectState, R.mipmap.select_on)
                } else {
                    holder.setImageResource(R.id.ivSelectState, R.mipmap.select_off)
                }
                // The click flips the flag on the item itself and repaints only this row's icon.
                // The confirm check later finds the choice through getSelect() on the presenter's
                // list.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener { v: View? ->
                    item.setSelect(!item.getSelect()!!)
                    if (item.getSelect()!!) {
                        holder.setImageResource(R.id.ivSelectState, R.mipmap.select_on)
                    } else {
                        holder.setImageResource(R.id.ivSelectState, R.mipmap.select_off)
                    }
                }
            }
        }
        rcvMember.adapter = adapter
        adapter.setEmptyView(loadingView)

    }

    /**
     * 点击事件
     */
    fun onClick() {
        ivBack.setOnClickListener { v: View? -> finish() }
        // 搜索
        tvSearch.setOnClickListener { v: View? -> search() }
        // 清空搜索
        ivClean.setOnClickListener { v: View? -> etSearch.setText("") }
        // 监听
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the search field has text.
                if (StringUtil.isEmpty(s.toString())) {
                    ivClean.visibility = View.GONE
                } else {
                    ivClean.visibility = View.VISIBLE
                }
            }

        })
        // 软键盘监听
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                hideKeyboard() // 收软键盘
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // 刷新
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh rebuilds from page 1 with the current keyword, clearing the
            // presenter's list first so pages are not duplicated.
            pageNum = 1
            getPresenter().getMemberList().clear()
            adapter.setNewData(ArrayList())
            adapter.setEmptyView(loadingView)
            if (editType == 1) {
                getPresenter().userList(keyword, pageNum, refreshLayout)
            } else {
                getPresenter().teamUserList(teamId, keyword, pageNum, refreshLayout)
            }
        }
        // 加载更多
        refreshLayout.setOnLoadMoreListener {
            // pageNum is advanced before the request, so after one page the next call asks for
            // page 2 with the same keyword.
            pageNum++
            if (editType == 1) {
                getPresenter().userList(keyword, pageNum, refreshLayout)
            } else {
                getPresenter().teamUserList(teamId, keyword, pageNum, refreshLayout)
            }
        }
        // 确认添加/移除成员
        llSure.setOnClickListener { v ->
            if (getPresenter().getMemberList().any { it.getSelect()!! }) {
                val label: String = if (editType == 1) "添加" else "移除"
                MyPopup(getActivity(), object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        // Only a dismiss label of 1 sends the add or remove request; any other
                        // value leaves the team unchanged.
                        if (label == 1) {
                            if (editType == 1) {
                                getPresenter().teamUserAdd(teamId)
                            } else {
                                getPresenter().teamUserRemove(teamId)
                            }
                        }
                    }
                }).show("确定" + label + "选中的成员", "再想想", "立即" + label, 1)
            } else {
                SmartToast.emotion().waiting("最少选择一个成员")
            }
        }
    }

    /**
     * Each access inflates a new view against rcvMember without attaching it, so every
     * setEmptyView call gets its own instance.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(
            R.layout.layout_empty,
            rcvMember as ViewGroup,
            false
        )

    private val loadingView: View
        get() = layoutInflater.inflate(
            R.layout.layout_loading,
            rcvMember as ViewGroup,
            false
        )
}
