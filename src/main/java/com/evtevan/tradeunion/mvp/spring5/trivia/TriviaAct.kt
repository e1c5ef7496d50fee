/*
 * Shows a two-column grid of video items that are loaded page by page. init wires the back button,
 * builds the adapter, requests page 1, and connects pull-to-refresh (which resets to page 1) and
 * load-more (which advances the page) to the presenter. The presenter fills its shared videoList
 * and then calls setData. setData copies that list into the adapter and adds an end footer when no
 * pages remain. Tapping an item opens PlayAct with the loaded list, the page number and the tapped
 * position.
 */
package com.evtevan.tradeunion.mvp.spring5.trivia

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.utils.view.RecyManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.spring5_act_trivia.*

class TriviaAct : BaseMvpActivity<ITriviaView, TriviaPresenter>(), ITriviaView {
    override fun initPresenter(): TriviaPresenter {
        return TriviaPresenter(this as RxAppCompatActivity)
    }

    override fun initViewId(): Int {
        return R.layout.spring5_act_trivia
    }

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        ivBack.setOnClickListener { finish() }
        initAdapter()
        // pageNum starts at 1, so this first request makes the presenter clear its list.
        presenter.videoProgramTidbits(pageNum, refreshLayout)
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.videoProgramTidbits(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number is incremented before the request, so pageNum always names the page
            // being fetched.
            pageNum += 1
            presenter.videoProgramTidbits(pageNum, refreshLayout)
        }
    }

    var pageNum: Int = 1
    override fun setData(hasMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The adapter receives a copy of the presenter's accumulating list, so each call shows
        // every page loaded so far.
        adapter.setNewData(ArrayList<Video>(presenter.videoList))
        // Any old footer is removed first, so repeated loads never stack more than one end footer.
        if (adapter.footerLayoutCount > 0) {
            adapter.removeAllFooterView()
        }
        if (!hasMore){
            val view=LayoutInflater.from(activity).inflate(R.layout.spring5_adapter_footer,null)
            adapter.addFooterView(view)
        }
    }

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(
            R.layout.spring5_item_trivia,
            mutableListOf()
        ) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity as FragmentActivity).load(item.videoCoverImg)
                    .into(holder.getView<ImageView>(R.id.ivBanner))
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)
                holder.getView<View>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    // This passes a copy of the adapter's current items, taken when the item is
                    // tapped.
                    bundle.putSerializable("videoList", ArrayList<Video>(data))
                    bundle.putInt("pageNum", pageNum)
                    bundle.putInt("positon", holder.layoutPosition)
                    openActivity(PlayAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
    }
}
