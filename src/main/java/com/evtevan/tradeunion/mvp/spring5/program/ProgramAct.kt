/*
 * Shows program videos in a two-column grid with pull-to-refresh and load-more, and opens a player
 * when an item is tapped. Each gesture sets pageNum and asks ProgramPresenter for that page. The
 * presenter accumulates results in its videoList and then calls setData, which rebinds the adapter
 * to a copy of that list. The adapter is built in init before the first request because setData uses it.
 */
package com.evtevan.tradeunion.mvp.spring5.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.spring5_act_program.*
import java.io.Serializable

class ProgramAct : BaseMvpActivity<IProgramView, ProgramPresenter>(), IProgramView {


    override fun initPresenter(): ProgramPresenter {
        return ProgramPresenter(this)
    }

    /**
     * Called after every request, success or failure, so both spinners stop each time. Old footers
     * are removed first, so at most one end-of-list footer is attached, and only when no pages
     * remain.
     */
    override fun setData(hasMore:Boolean) {

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()


        adapter.setNewData(ArrayList(presenter.videoList))

        if (adapter.footerLayoutCount > 0) {
            adapter.removeAllFooterView()
        }

        if (!hasMore) {
            val footerView = LayoutInflater.from(getActivity()).inflate(R.layout.spring5_adapter_footer, null)
            adapter.addFooterView(footerView)
        }

    }

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    /**
     * Page last requested. A refresh resets it to 1, which also makes the presenter clear its
     * list. A load-more increments it before requesting.
     */
    var pageNum: Int = 1

    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(false, R.color.trans_0)

        ivBack.setOnClickListener { finish() }


        initAdapter()

        presenter.videoProgram(pageNum, refreshLayout)


        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.videoProgram(pageNum, refreshLayout)

        }

        refreshLayout.setOnLoadMoreListener {
            pageNum++
            presenter.videoProgram(pageNum, refreshLayout)
        }

    }

    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcv, 2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)

        val list: MutableList<Video> = mutableListOf()

        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring5_item_program, list) {
            override fun convert(holder: BaseViewHolder, item: Video) {

                Glide.with(getActivity()).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.imgHead))
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)

                holder.getView<View>(R.id.llItem).setOnClickListener {


                        var bundle = Bundle()
                        bundle.putInt("type", 2)
                        // Hands the player a copy of every loaded item, the current page and the
                        // tapped item's index in that list.
                        bundle.putSerializable("videoList", ArrayList<Video>(data) as Serializable)
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayAct::class.java, bundle)


                }

            }


        }
        rcv.adapter = adapter

    }


    override fun initViewId(): Int = R.layout.spring5_act_program


}
