/*
 * Shows one video's cover and title at the top and, below it, a two-column grid of videos that the
 * presenter loads page by page using that video's id. The video must be read from the intent
 * before the first request, because the presenter call and the refresh listeners all use video.id.
 * Pull-to-refresh sets pageNum back to 1 and load-more increases it. After each request the
 * presenter calls setData, which re-binds the grid to the presenter's list. Tapping the top video
 * or a grid item opens PlayAct with a bundle.
 */
package com.evtevan.tradeunion.mvp.spring5.archives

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
import kotlinx.android.synthetic.main.spring5_act_archives.*

//档案
class ArchivesAct : BaseMvpActivity<IArchivesView, ArchivesPresenter>(), IArchivesView {

    override fun initPresenter(): ArchivesPresenter {
        return ArchivesPresenter(this)
    }


    // Order matters: initTopVideo must set video and initAdapter must create adapter before
    // videoProgram starts, since the callback and listeners use both.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        onClick()
        initTopVideo()
        initAdapter()
        presenter.videoProgram(video.id, pageNum, refreshLayout)
    }

    lateinit var video: Video

    fun initTopVideo() {
        // Throws if the launching intent has no "bundle" extra or its "video" entry is not a
        // Video.
        video = intent.getBundleExtra("bundle")!!.getSerializable("video") as Video
        Glide.with(activity).load(video.videoCoverImg).into(rivVideo)
        tvTitle.text = video.title
    }

    // Called after every request, whether it succeeded or failed, so it always stops both the
    // refresh and the load-more spinners.
    override fun setData(hasMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        // Shows the presenter's whole accumulated list, not only the newest page.
        adapter.setNewData(ArrayList(getPresenter().getVideoList()))
        // Removing the old footer first keeps repeated calls from stacking more than one end
        // footer.
        if (adapter.footerLayoutCount > 0) {
            adapter.removeAllFooterView()
        }
        if (!hasMore) {
            val view = LayoutInflater.from(activity).inflate(R.layout.spring5_adapter_footer, null)
            adapter.addFooterView(view)
        }

    }

    // Page sent to the presenter: 1 on first load and on refresh, one higher for each load-more.
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring5_item_program, ArrayList<Video>()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivVideo))
                holder.setText(R.id.tvTitle, item.title)
                holder.getView<View>(R.id.llItem).setOnClickListener {
                    var bundle = Bundle()
                    bundle.putInt("type", 1)
                    // PlayAct gets every loaded video plus the page and tapped position, e.g.
                    // tapping the third item sends "positon" 2.
                    bundle.putSerializable("videoList", ArrayList<Video>(data))
                    bundle.putInt("pageNum", pageNum)
                    bundle.putInt("positon", holder.layoutPosition)
                    openActivity(PlayAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
    }

    override fun initViewId(): Int {
        return R.layout.spring5_act_archives
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        rlVideo.setOnClickListener {
            var bundle = Bundle()
            // Type 0 with a one-item list plays just the top video, while grid items send type 1
            // with the whole list.
            bundle.putInt("type", 0)
            bundle.putSerializable("videoList", arrayListOf(video))
            openActivity(PlayAct::class.java, bundle)
        }
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.videoProgram(video.id, pageNum, refreshLayout)
        }

        refreshLayout.setOnLoadMoreListener {
            // The next page is requested, and the presenter appends its records to the existing
            // list.
            pageNum++
            presenter.videoProgram(video.id, pageNum, refreshLayout)
        }

    }
}
