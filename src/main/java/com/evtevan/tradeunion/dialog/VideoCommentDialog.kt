/*
 * Shows a bottom popup that lists a video's comments page by page, and lets the user post a new
 * comment and like or unlike existing ones. show builds the popup, and its onCreate sets up the
 * adapter, requests the first page and attaches the click handlers. Server responses arrive in
 * DefaultObserver callbacks, which update the shared commentList or the adapter's rows; setData
 * then refreshes the count, the list and the refresh indicators. The type value chooses between
 * two endpoint sets for listing and posting, while liking always uses the same endpoints.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.VideoComment
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONObject

/**
 *@description 视频评论弹框
 **/
class VideoCommentDialog(var activity: RxAppCompatActivity) {

    /**
     * Each call builds a new popup with its own page counter and comment list, so reopening always
     * starts again from page 1. moveUpToKeyboard keeps the input box above the soft keyboard, and
     * dragging is turned off.
     */
    fun show(videoId: Int, type: Int) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(videoId, type))
            .show()
    }

    /**
     * Holds the paging state for one open popup. pageNum is the page to request next, and
     * commentList gathers every page received so far.
     */
    inner class MyBottomPopupView(var videoId: Int, var type: Int) : BottomPopupView(activity) {
        lateinit var adapter: BaseQuickAdapter<VideoComment, BaseViewHolder>
        var pageNum = 1
        val commentList: MutableList<VideoComment> = ArrayList()


        /**
         * initAdapter must run first because the lateinit adapter is used by setData, which every
         * list response calls. Running it later would throw when the adapter is first read.
         */
        override fun onCreate() {
            initAdapter()
            videoComent()
            onClick()
        }

        fun onClick() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
            // Load-more only advances the page number; videoComent appends the new page to
            // commentList rather than replacing it.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                pageNum++;
                videoComent()
            }

            //评论
            findViewById<Button>(R.id.btnSend).setOnClickListener {
                //校验登录
                if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                    // A missing or empty stored token counts as logged out. The user is sent to
                    // login and nothing is posted.
                    activity.startActivity(Intent(activity, LoginAct::class.java))
                    return@setOnClickListener
                }
                //校验是否实名
                if (MyConstant.functionConfig.commentNeedRealName && MyConstant.myInfo.realStatus != "yishiming") {
                    // The real-name check only runs when the feature config asks for it. Any
                    // realStatus other than "yishiming" opens a prompt, and only the dismiss label
                    // 1 leads to CheckNameAct.
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                activity.startActivity(Intent(activity, CheckNameAct::class.java))
                            }
                        }
                    }).show(
                        "视频评论需要实名认证",
                        "稍后认证",
                        "立即认证",
                        1
                    )
                    return@setOnClickListener
                }
                val commentStr = findViewById<EditText>(R.id.etComment).text.toString()
                // An empty input shows a toast and sends no request.
                if (StringUtil.isEmpty(commentStr)) {
                    SmartToast.emotion().waiting("请输入评论内容")
                    return@setOnClickListener
                }
                videoPutComent(commentStr)
            }

        }

        fun initAdapter() {
            // The item decoration passes 20 as its second spacing argument, which separates rows
            // vertically.
            RecyManager.setBaseVertical(activity, findViewById<RecyclerView>(R.id.rcvComment))
            RecyManager.setItemDecoration(findViewById<RecyclerView>(R.id.rcvComment), 0, 20, 0, 0)

            // Starts with an empty list and shows the loading view until the first response calls
            // setData.
            adapter = object : BaseQuickAdapter<VideoComment, BaseViewHolder>(
                R.layout.item_video_comment,
                java.util.ArrayList<VideoComment>()
            ) {
                override fun convert(holder: BaseViewHolder, item: VideoComment) {
                    // If the avatar fails to load, Glide falls back to the default head image.
                    Glide.with(activity).load(item.userAvatar).error(R.mipmap.head)
                        .into(holder.getView<ImageView>(R.id.imgHead))
                    holder.setText(R.id.titleTv, item.userNickName)
                    holder.setText(R.id.contentTv, item.content)
                    holder.setText(R.id.tvLikedCount, item.likedCount.toString())

                    // The heart icon follows isMyAlreadyLiked, so when a like request succeeds and
                    // the row is redrawn, the new state shows.
                    if (item.isMyAlreadyLiked)
                        holder.setImageResource(R.id.ivLiked, R.mipmap.unione_collect_on)
                    else
                        holder.setImageResource(R.id.ivLiked, R.mipmap.unione_collect_off)

                    // Status "0" (pending) and "2" (rejected) set the label text and pass true to
                    // setGone; status "1" passes false and sets no text.
                    if (item.status == "0") {//待审核
                        holder.setText(R.id.tvStatus, "待审核")
                        holder.setGone(R.id.tvStatus, true)
                    } else if (item.status == "1") {//通过
                        holder.setGone(R.id.tvStatus, false)

                    } else if (item.status == "2") {//已驳回
                        holder.setText(R.id.tvStatus, "已驳回")
                        holder.setGone(R.id.tvStatus, true)
                    }
                    // The tap goes through the same token check as posting, and pending comments
                    // can't be liked. Otherwise the current liked flag decides between the cancel
                    // request and the like request, using the row's layout position at tap time.
                    holder.getView<LinearLayout>(R.id.llLiked).setOnClickListener {
                        //校验登录
                        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                            activity.startActivity(Intent(activity, LoginAct::class.java))
                        } else if (item.status == "0") {
                            SmartToast.emotion().waiting("评论未审核")
                        } else {
                            if (item.isMyAlreadyLiked) videoCommentCancelLiked(
                                item,
                                holder.layoutPosition
                            )
                            else videoCommentLiked(item, holder.layoutPosition)
                        }
                    }
                }
            }

            findViewById<RecyclerView>(R.id.rcvComment).adapter = adapter
            // The loading view stays until setData either fills the list or swaps in the empty
            // view.
            adapter.setEmptyView(getLoadingView())
        }

        fun setData() {
            // The count shows the size of commentList, which holds only pages loaded so far, not
            // the server's total.
            findViewById<TextView>(R.id.tvComment).text = commentList.size.toString() + "条评论"
            // The adapter is reset from the full accumulated list on every page, so earlier pages
            // stay in view after load-more.
            adapter.setNewData(commentList)
            if (ArrayUtil.isEmpty(commentList)) adapter.setEmptyView(getEmptyView())
            // Both finish calls are made so that whichever indicator is running stops, whether the
            // response was a success, a failure or an exception.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        /******************************视频评论列表********************************/
        fun videoComent() {
            val params = JSONObject()
            params.put("pageNum", pageNum)
            params.put("pageSize", 20)
            params.put("videoId", videoId)
            // type 0 uses the minVideoCommentList endpoint; any other value uses videoComent.
            val url = if (type == 0) RequestURL.minVideoCommentList else RequestURL.videoComent

            OpickLoader.onHeadPost(
                activity,
                url,
                params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // The response data is turned back into JSON text so that records and
                            // total can be read as a paged object.
                            val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                            val records = data.getJSONArray("records")
                            val len = records.length()
                            for (i in 0 until len) {
                                val bean = OpickLoader.gson.fromJson(
                                    records.getJSONObject(i).toString(),
                                    VideoComment::class.java
                                )
                                commentList.add(bean)
                            }
                            val total = data.getInt("total")
                            // Load-more stays on only while fewer rows are held than the server
                            // total. With total 45 and page size 20, the sizes 20 and 40 keep it
                            // on, and 45 turns it off. An empty first page also turns it off.
                            if (commentList.size != 0 && commentList.size < total) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    true
                                )
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    false
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        setData()
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                        // After a failed request, load-more is turned off, so a later page can't
                        // be requested from this popup.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setData()
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false);
                        setData()
                    }
                }
            )
        }

        /*
         * 评论
         * */
        fun videoPutComent(content: String) {
            val params = JSONObject()
            params.put("videoId", videoId)
            params.put("content", content)
            // type 0 posts to minVideoCommentLAdd; any other value uses videoPutComent.
            val url = if (type == 0) RequestURL.minVideoCommentLAdd else RequestURL.videoPutComent

            OpickLoader.onHeadPost(
                activity,
                url,
                params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // Instead of reloading, a local row is built from the user's own profile
                        // and marked pending ("0"). Because pending rows block liking, its missing
                        // id is never sent in a like request.
                        val bean = VideoComment()
                        bean.userAvatar = MyConstant.myInfo.avatar
                        bean.userNickName = MyConstant.myInfo.nickName
                        bean.status = "0"
                        bean.content = content
                        // The new comment is inserted at the top of the adapter's data, and the
                        // input box is cleared.
                        adapter.addData(0, bean)
                        findViewById<EditText>(R.id.etComment).setText("")
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                    }

                }
            )
        }

        /*
         * 评论点赞
         * */
        fun videoCommentLiked(item: VideoComment, position: Int) {
            val params = JSONObject()
            params.put("videoId", videoId)
            params.put("videoCommentId", item.id)

            OpickLoader.onHeadPost(
                activity,
                RequestURL.videoCommentLiked,
                params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // The flag and count change only after the server succeeds. Then only the
                        // tapped row is redrawn, so its icon and count update together.
                        item.isMyAlreadyLiked = true
                        item.likedCount = item.likedCount + 1
                        adapter.notifyItemChanged(position)
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                    }

                }
            )
        }

        /*
       * 取消评论点赞
       * */
        fun videoCommentCancelLiked(item: VideoComment, position: Int) {
            val params = JSONObject()
            params.put("videoId", videoId)
            params.put("videoCommentId", item.id)

            OpickLoader.onHeadPost(
                activity,
                RequestURL.videoCommentCancelLiked,
                params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // Mirrors the like success: the flag is cleared, the count drops by one
                        // and only that row is redrawn.
                        item.isMyAlreadyLiked = false
                        item.likedCount = item.likedCount - 1
                        adapter.notifyItemChanged(position)
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                    }

                }
            )
        }

        /*
         * 空视图
         * */
        private fun getEmptyView(): View {
            // Inflating with the RecyclerView as parent but not attaching gives the view proper
            // layout params. The adapter then owns it as its empty view.
            val emptyView = activity.layoutInflater.inflate(
                R.layout.layout_empty,
                findViewById<RecyclerView>(R.id.rcvComment),
                false
            )
            return emptyView
        }

        private fun getLoadingView(): View {
            val loadingView = activity.layoutInflater.inflate(
                R.layout.layout_loading,
                findViewById<RecyclerView>(R.id.rcvComment),
                false
            )
            return loadingView
        }

        override fun getPopupHeight(): Int {
            // The popup height is 60 percent of the screen height reported by AutoSizeConfig. For
            // example, 2000 px becomes 1200.
            return (AutoSizeConfig.getInstance().screenHeight * .6f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_commnet
        }
    }

}
