/*
 * Runs a paged couplet search and shows the results in a RecyclerView. The tab layout (`type`),
 * the popup picker (`searchType`) and the edit text (`keyword`) all feed one call,
 * `presenter.yearCoupletsSearch`, and each resets `pageNum` to 1 before calling it. The presenter
 * later calls `setData`, which closes the refresh or load-more spinner and loads
 * `presenter.coupletsList` into the adapter. The adapter reads the shared `type` and `keyword`
 * fields each time it binds a row, so it must be created in `init` before any listener can fire.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets_search

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Spring5Couplets
import com.evtevan.tradeunion.dialog.Spring5CoupletsSearchPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.spring5_act_couplets_search.*

/**
 * 春联搜搜索结果
 */
class CoupletsSearchAct: BaseMvpActivity<ICoupletsSearchView,CoupletsSearchPresenter>(),ICoupletsSearchView {
    override fun initPresenter(): CoupletsSearchPresenter {return CoupletsSearchPresenter(this)}
    override fun showLoading(text: String) {bShowLoading(text)}
    override fun hideLoading() {bHideLoading()}
    override fun initViewId(): Int {return R.layout.spring5_act_couplets_search}
    // Created in `initAdapter`; listeners set in `onClick` touch it only after user input, so the
    // lateinit is filled by then.
    lateinit var adapter: BaseQuickAdapter<Spring5Couplets, BaseViewHolder>

    // Selected tab index; 0 shows and highlights `deptName`, any other value uses `author`.
    var type = 0
    // Filter code sent to the presenter; it is set from the popup's `onCheck` or forced to 1 on a
    // tab change.
    var searchType= 1
    var keyword = ""
    // Page requested from the presenter; search starts and pull-to-refresh reset it to 1,
    // load-more increments it.
    var pageNum = 1
    // List size when the pending load-more was sent, or -1 when none is pending.
    private var loadMoreStartSize = -1

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // Sizes the `vStateBar` spacer to the status bar height so content starts below it.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params

        onClick()
        initAdapter()
    }

    // Called back by the presenter; it finishes both refresh and load-more because either one may
    // have started the request.
    override fun setData() {
        if (loadMoreStartSize >= 0 && pageNum > 1 && presenter.coupletsList.size <= loadMoreStartSize) pageNum--
        loadMoreStartSize = -1
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Replaces the whole adapter list with the presenter's list rather than appending, so each
        // page has to be present in `coupletsList`.
        adapter.setNewData(ArrayList(presenter.coupletsList))
        if (presenter.coupletsList.isEmpty())  adapter.setEmptyView(getEmptyView())
    }

    // The adapter starts with an empty list; rows arrive only through `setData`.
    fun initAdapter() {
        RecyManager.setBaseVertical(activity,rcv)
        RecyManager.setItemDecoration(rcv, 0, 24, 0, 0)
        adapter = object: BaseQuickAdapter<Spring5Couplets,BaseViewHolder>(R.layout.spring5_item_couplets_search,ArrayList()){
            override fun convert(holder: BaseViewHolder, item: Spring5Couplets) {
                // Shows one of the two tab labels by `type`; `tvPerson` appears only for the
                // non-zero tab.
                holder.setGone(R.id.tvTabDept, type == 0)
                holder.setGone(R.id.tvTabPerson, type != 0)
                holder.setGone(R.id.tvPerson, type != 0)

                holder.setText(R.id.tvPerson, item.deptName)
                if (type == 0) {
                    // Colors the first match of `keyword` in `tvName2`, e.g. deptName "ABCD" with
                    // keyword "BC" gives i=1, e=3, coloring "BC"; with no match the plain text is
                    // set.
                    val i = item.deptName.indexOf(keyword)
                    if (i >= 0) {
                        val e = i + keyword.length
                        val span = SpannableStringBuilder(item.deptName)
                        // The span uses a fixed ARGB int color.
                        span.setSpan(ForegroundColorSpan(-7404281), i, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        holder.setText(R.id.tvName2, span)
                    }else holder.setText(R.id.tvName2, item.deptName)
                } else {
                    // Same highlighting as above, applied to `author` when a non-zero tab is
                    // selected.
                    val i = item.author.indexOf(keyword)
                    if (i >= 0) {
                        val e = i + keyword.length
                        val span = SpannableStringBuilder(item.author)
                        span.setSpan(ForegroundColorSpan(-7404281), i, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        holder.setText(R.id.tvName2, span)
                    }else holder.setText(R.id.tvName2, item.author)
                }
                //上联
                holder.setText(R.id.tvUpperText, item.upperText)
                //下联
                holder.setText(R.id.tvLowerText, item.lowerText)
                //横批
                holder.setText(R.id.tvCenterText, item.centerText)
            }
        }
        rcv.adapter = adapter
    }




    // Wires every control whose input can start a search; each one clears the list and shows
    // `loadingView` before calling the presenter.
    fun onClick() {
        ivBack.setOnClickListener {finish()}
        tabType.configTabLayoutConfig {
            onSelectIndexChange = { allSelectIndex, selectIndexList, reselect, fromClick ->
                if (fromClick && !reselect) {
                    // Takes the single selected tab index as the new `type`.
                    type = selectIndexList.first()
                    adapter.setNewData(arrayListOf())
                    // A `searchType` of 0 is switched to 1 when the tab changes, and the label is
                    // rewritten to match.
                    if (searchType == 0) {
                        searchType = 1
                        tvSearchType.text="创作"
                    }else if (searchType == 1) {
                        tvSearchType.text=if (type==0) "创作" else "单位"
                    }
                    // A tab change searches again only when a keyword exists; otherwise the list
                    // is just cleared.
                    if (!StringUtil.isEmpty(keyword)) {
                        adapter.setEmptyView(loadingView)
                        pageNum = 1
                        presenter.yearCoupletsSearch(type, searchType, keyword, pageNum, refreshLayout)
                    }
                }
            }
        }

        llSearchType.setOnClickListener {
            // `show(type)` passes the current tab to the popup; `onCheck` reports both the label
            // and the code.
            Spring5CoupletsSearchPopup(activity, object :Spring5CoupletsSearchPopup.ICheckType{
                override fun onCheck(typeStr: String, type: Int) {
                    tvSearchType.text = typeStr
                    searchType = type
                    adapter.setNewData(arrayListOf())
                    if (!StringUtil.isEmpty(keyword)) {
                        adapter.setEmptyView(loadingView)
                        pageNum = 1
                        presenter.yearCoupletsSearch(this@CoupletsSearchAct.type, searchType, keyword, pageNum, refreshLayout)
                    }
                }
            }).show(type)
        }

        etContent.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Consumes the IME search action even when the box is empty, so the keyboard
                    // action does nothing beyond the toast.
                    if (StringUtil.isEmpty(keyword)) {
                        SmartToast.emotion().waiting("请输入搜索内容")
                        return true
                    }
                    adapter.setNewData(arrayListOf())
                    adapter.setEmptyView(loadingView)
                    pageNum = 1
                    presenter.yearCoupletsSearch(type, searchType, keyword, pageNum, refreshLayout)
                    return true
                }
                return false
            }
        })
        // Searches on every text change, not only on the IME action.
        etContent.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                ivClean.visibility = if (s.isNotEmpty()) { View.VISIBLE } else View.GONE
                // `keyword` is updated before the adapter rebinds, so highlighting always uses the
                // current text.
                keyword = s.toString()

                adapter.setNewData(arrayListOf())
                if (!StringUtil.isEmpty(keyword)) {
                    adapter.setEmptyView(loadingView)
                    pageNum = 1
                    presenter.yearCoupletsSearch(type, searchType, keyword, pageNum,refreshLayout)
                }else adapter.setEmptyView(getEmptyView())
            }
        })
        ivClean.setOnClickListener {
            keyword = ""
            // Setting empty text fires `onTextChanged`, which hides the list and shows the empty
            // view.
            etContent.setText("")
            ivClean.visibility = View.GONE
        }

        refreshLayout.setOnRefreshListener {
            // Without a keyword, refresh just clears the list and stops the spinner itself, since
            // `setData` will not be called.
            if (StringUtil.isEmpty(keyword)) {
                adapter.setNewData(arrayListOf())
                refreshLayout.finishRefresh()
            }else {
                pageNum = 1
                presenter.yearCoupletsSearch(type, searchType, keyword, pageNum,refreshLayout)
            }

        }
        refreshLayout.setOnLoadMoreListener {
            // Requests the next page with the current filters; `setData` later stops the load-more
            // spinner, and goes back a page when none was added.
            loadMoreStartSize = presenter.coupletsList.size
            ++pageNum
            presenter.yearCoupletsSearch(type, searchType, keyword, pageNum,refreshLayout)
        }
    }

    private fun getEmptyView(text:String = "暂无数据"):View {
        // Inflating against `rcv` with attach false gives the view RecyclerView layout params
        // without adding it.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tv_notData).text = text
        return emptyView
    }

    // Each access inflates a new loading view, so every caller gets a view the adapter can own.
    val loadingView:View get() {
        val emptyView = layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
        return emptyView
    }

}
