/*
 * Shows a paged two-column grid of celebration videos, ranked by their order in the list, and
 * keeps each card's like state in step with praise events posted on EventBus. init registers for
 * events, wires the buttons and the refresh layout, builds the adapter and asks CelebratePresenter
 * for page one. The presenter answers through setData with its whole accumulated list, which
 * replaces the adapter data. pageNum is the shared paging cursor: pull-to-refresh resets it to 1
 * and clears the presenter's list, and load-more raises it by one.
 */
package com.evtevan.tradeunion.mvp.spring.celebrate

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.Spring3CelebrateRulePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.spring.yearcoin.YearcoinAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_spring_celebrate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CelebrateAct : BaseMvpActivity<ICelebrateView, CelebratePresenter>(), ICelebrateView {

    /**
     * Page requested next from the presenter; it starts at 1, is reset to 1 on refresh and is
     * raised by one on each load-more.
     */
    var pageNum = 1

    override fun initPresenter(): CelebratePresenter {
        return CelebratePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registered before any request so praise events posted while the screen is open reach
        // onGetEventBus; onDestroy undoes it.
        EventBus.getDefault().register(this)
        initStatusBar(true,R.color.white)
        // Assigning replaces any other paint flags with underline alone, so the rule text shows
        // underlined.
        tvRule.paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        onClick()
        initVideoAdapter()
        // Initial load runs after initVideoAdapter because the response ends in setData on
        // videoAdapter.
        presenter.videoProgram(pageNum,refreshLayout)
    }


    /**
     * 点赞
     * @param event 格式为 "springPraise|视频id|1或0"
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // Other String events are ignored. For "springPraise|42|1" the id is 42 and liked is true,
        // so the matching card's count rises by one; a last part of 0 lowers it by one. The id
        // part must parse as an Int and the event needs at least three parts.
        if (event.contains("springPraise")){
            val s = event.split("|")
            val id = s[1].toInt()
            val isPraise = s[2] == "1"
            // Every card with that id is updated and redrawn on its own, so positions and rank
            // badges stay unchanged.
            videoAdapter.data.forEachIndexed { i,video ->
                if(video.id == id){
                    video.myAlreadyLiked = isPraise
                    video.likedCount = if(isPraise)video.likedCount+1 else video.likedCount-1
                    videoAdapter.notifyItemChanged(i)
                }
            }
        }

    }

    /**
     * The list passed in is the presenter's whole accumulated list, so setNewData replaces rather
     * than appends. Both indicators are finished because either refresh or load-more may have
     * started the request.
     */
    override fun setData(videoList: List<Video>) {
        videoAdapter.setNewData(videoList)
        //结束刷新
        refreshLayout.finishRefresh()
        //结束加载更多
        refreshLayout.finishLoadMore()
    }

    /**
     * Assigned in initVideoAdapter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoAdapter: BaseQuickAdapter<Video, BaseViewHolder>
    fun initVideoAdapter() {
        RecyManager.setGridBase(activity, rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        videoAdapter = object :
            BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring3_item_celebrate, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                // If the cover fails to load, the gray_3 color is shown instead.
                Glide.with(activity).load(item.videoCoverImg).error(R.color.gray_3)
                    .into(holder.getView<ImageView>(R.id.ivImg))

                // Rank badges appear only on the first three positions: 0 is yellow, 1 gray and 2
                // orange. The number text is position plus one, so the third card reads 3.
                if (holder.layoutPosition < 3) {
                    holder.setVisible(R.id.ivNumType, true)
                } else {
                    holder.setVisible(R.id.ivNumType, false)
                }

                when (holder.layoutPosition) {
                    0 -> {
                        holder.setImageResource(
                            R.id.ivNumType,
                            R.mipmap.spring3_celebrate_video_num_yellow
                        )
                    }
                    1 -> {
                        holder.setImageResource(
                            R.id.ivNumType,
                            R.mipmap.spring3_celebrate_video_num_gray
                        )
                    }
                    2 -> {
                        holder.setImageResource(
                            R.id.ivNumType,
                            R.mipmap.spring3_celebrate_video_num_orange
                        )
                    }
                }

                holder.setText(R.id.tvNum, (holder.layoutPosition + 1).toString() + "")
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)
                // Counts above 9999 are shown in units of ten thousand with a W suffix, so 12345
                // becomes 1.2345, which is passed to getDoubleStr with 1. A count of 9999 is shown
                // as it is.
                if (item.assistCount > 9999) {
                    holder.setText(
                        R.id.tvRQ,
                        MathUtil.getDoubleStr((item.assistCount / 10000.0), 1) + "W"
                    )
                } else {
                    holder.setText(R.id.tvRQ, item.assistCount.toString() + "")
                }

                // Both the current time and the showTime timestamp are taken on each bind and are
                // captured by the click listener below.
                val date = System.currentTimeMillis()
                val time = DateUtils.getTimestamp(
                    item.showTime,
                    DateUtils.PATTERN_YMDHMS
                )
                // A video whose showTime is still ahead shows the rivVideoDefult placeholder and
                // hides its rank and count; once that time has passed, the reverse holds.
                if (time > date) {
                    holder.setGone(R.id.rivVideoDefult, true)
                    holder.setGone(R.id.rlNum, false)
                    holder.setGone(R.id.llRQ, false)
                } else {
                    holder.setGone(R.id.rivVideoDefult, false)
                    holder.setGone(R.id.rlNum, true)
                    holder.setGone(R.id.llRQ, true)
                }

                holder.getView<View>(R.id.rlItem).setOnClickListener {
                    // Only videos whose showTime has passed open the player. The whole current
                    // list is copied into the bundle along with the tapped position, so PlayAct
                    // can move through it.
                    if (time < date) {
                        val bundle = Bundle()
                        bundle.putInt("type", 2)
                        bundle.putSerializable("videoList", ArrayList(data))
                        bundle.putInt("pageNum", 1)
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayAct::class.java, bundle)
                    }
                }
            }

        }
        rcvVideo.adapter = videoAdapter
    }

    fun onClick() {

        //返回
        ivBack.setOnClickListener {
            finish()
        }

        //年度数值
        ivSun.setOnClickListener {
            openActivity(YearcoinAct::class.java)
        }

        //规则
        llRule.setOnClickListener {
            Spring3CelebrateRulePopup(activity as Activity).show()
        }

        //抽奖
        ivLuck.setOnClickListener {
            // Only users whose realStatus equals yishiming go straight to LuckAct with type 1.
            // Others get a prompt whose label 1 button opens CheckNameAct.
            if ("yishiming" == MyConstant.myInfo.realStatus) {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                openActivity(LuckAct::class.java, bundle)
            } else {
                MyPopup(activity, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        if (label == 1) {
                            openActivity(CheckNameAct::class.java)
                        }
                    }

                }).show("抽奖需要实名认证", "稍后认证", "立即认证", 1, true)
            }
        }

        //当下拉刷新的时候
        refreshLayout.setOnRefreshListener {
            // Clearing first matters because the presenter appends each page to videoList; without
            // it, a refresh would show the first page twice.
            presenter.videoList.clear()
            //重新加载接口，用pageNum控制当前页面
            pageNum = 1
            presenter.videoProgram(pageNum,refreshLayout)

        }
        //当上拉加载更多的时候
        refreshLayout.setOnLoadMoreListener {
            // The cursor is raised before the request so the next page is fetched; the presenter
            // turns load-more off once everything is loaded.
            pageNum++
            presenter.videoProgram(pageNum,refreshLayout)
        }

    }

    override fun initViewId(): Int {
        return R.layout.act_spring_celebrate
    }

    override fun onDestroy() {
        // Unregistered before super so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
