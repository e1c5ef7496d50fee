/*
 * Shows one program category: its title and cover, a button that plays the category's own video,
 * and a two-column grid of its videos loaded page by page through ProgramPresenter. init reads the
 * category from the intent and sets up the grid, then requests page 1. Each response comes back
 * through setData, and the load-more listener bumps pageNum before asking for the next page. Like
 * changes arrive over EventBus as strings and are written into the matching grid item. That is why
 * registration in init is paired with the unregister in onDestroy.
 */
package com.evtevan.tradeunion.mvp.spring.program

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.ProgramCategory
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_spring_program.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProgramAct : BaseMvpActivity<IProgramView, ProgramPresenter>(), IProgramView {

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    lateinit var category: ProgramCategory

    /**
     * Last page requested; starts at 1 and only grows, and is also handed to the player on item
     * click.
     */
    var pageNum = 1

    override fun initPresenter(): ProgramPresenter {
        return ProgramPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_spring_program
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(false, R.color.trans_0)
        // Sizes the spacer view to the status bar height so the header sits below the status bar.
        val layoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = getStatusBarHeight()
        vStateBar.layoutParams = layoutParams
        // Precondition: the launching intent must carry a "bundle" extra holding a ProgramCategory
        // under "category"; the !! throws otherwise.
        category = intent.getBundleExtra("bundle")!!.get("category") as ProgramCategory

        tvTitle.text = category.title
        Glide.with(getActivity()).load(category.video.videoCoverImg).error(R.color.gray_3).into(rivVideo)

        onClick()
        initAdapter()

        // First page request; the loading placeholder set in initAdapter stays until setData
        // answers.
        getPresenter().videoProgram(category.id, pageNum, refreshLayout)
    }

    // Event format: "springPraise|<videoId>|<1 if liked>"
    @Subscribe
    fun onGetEventBus(event: String) {
        // Example: "springPraise|42|1" marks video 42 as liked and raises its likedCount by one,
        // while "springPraise|42|0" lowers it by one; each matching item is redrawn on its own.
        if (event.contains("springPraise")) {
            val list = event.split("|")
            val videoId = list[1].toInt()
            val myAlreadyLiked = list[2] == "1"
            for ((index, video) in adapter.data.withIndex()) {
                if (video.id == videoId) {
                    video.myAlreadyLiked = myAlreadyLiked
                    video.likedCount = if (myAlreadyLiked) {
                        video.likedCount + 1
                    } else {
                        video.likedCount - 1
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Called for every page and on failures. The list is the presenter's whole accumulated result,
     * so the adapter is reset with all pages rather than appended to. Both spinners are closed
     * because either may be running.
     */
    override fun setData(videoList: List<Video>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(videoList)
        // Swaps the loading placeholder for the empty placeholder only when no videos arrived.
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        llComplete.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 0)
            // Type 0 plays just the category's own video as a one-item list.
            bundle.putSerializable("videoList", arrayListOf(category.video))
            openActivity(PlayAct::class.java, bundle)
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so the presenter receives the number of the page
            // being fetched.
            pageNum++
            getPresenter().videoProgram(category.id, pageNum, refreshLayout)
        }
    }

    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcvProgram, 2)
        RecyManager.setItemDecoration(rcvProgram, 12, 12, 12, 12)
        // Starts with an empty list; items arrive only through setData.
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_spring_program, ArrayList<Video>()) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(getActivity()).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.ivVideo))
                helper.setText(R.id.tvTitle, item.title)
                helper.setText(R.id.tvPerform, "表演：${item.director}${item.performer}")
                helper.getView<View>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    // Passes a copy of all loaded videos plus the paging state, category id and
                    // tapped position under type 2.
                    bundle.putSerializable("videoList", ArrayList(data))
                    bundle.putInt("pageNum", pageNum)
                    bundle.putInt("positon", helper.layoutPosition)
                    bundle.putLong("categoryId", category.id)
                    openActivity(PlayAct::class.java, bundle)
                }
            }
        }
        rcvProgram.adapter = adapter
        // The loading placeholder serves as the empty view until the first response replaces or
        // hides it.
        adapter.emptyView = getLoadingView()
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcvProgram, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvProgram, false)
    }

    override fun onDestroy() {
        // Unregistered before super so no praise event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
