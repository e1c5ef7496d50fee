/*
 * Shows a bottom sheet listing the users who liked one video, fetched page by page from the
 * server, with a follow or unfollow button on each row. VideoPraiseDialog.show builds an XPopup
 * around the inner MyBottomPopupView. That view wires its click and load-more listeners, sets up
 * the adapter with a loading placeholder, then requests page 1. Every page response is appended to
 * one shared praiseList and rebound through setData. Follow and unfollow calls change the Praise
 * item in place and refresh only that row.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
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
import com.evtevan.tradeunion.bean.Praise
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

import me.jessyan.autosize.AutoSizeConfig

class VideoPraiseDialog(var activity: RxAppCompatActivity) {

    /**
     * Builds a new popup on every call, so each opening starts again from page 1 with an empty
     * list; dragging the sheet is turned off.
     */
    fun show(videoId: Int) {
        XPopup.Builder(activity)
                .moveUpToKeyboard(true) //是否移动到软键盘上面
                .enableDrag(false)
                .asCustom(MyBottomPopupView(videoId)).show()
    }

    /**
     * Holds the paging state (pageNum, praiseList) for a single opening of the sheet; the inner
     * class uses the outer activity for layout inflation, Glide, colours and starting screens.
     */
    inner class MyBottomPopupView(videoId: Int) : BottomPopupView(activity) {
        val praiseList = mutableListOf<Praise>()
        lateinit var adapter: BaseQuickAdapter<Praise, BaseViewHolder>
        var videoId = videoId
        var pageNum = 1
        // 加载布局
        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_praise
        }

        override fun getPopupHeight(): Int {
            // Fixes the sheet at 70% of the screen height reported by AutoSizeConfig, for example
            // 1920 px gives 1344 px, whatever the number of rows.
            return (AutoSizeConfig.getInstance().screenHeight * 0.7f).toInt()
        }

        /**
         * initAdapter must run before videoPraise: every response path ends in setData, which
         * reads the lateinit adapter and would throw if it were not yet assigned.
         */
        override fun onCreate() {
            onClick()
            initAdapter()
            videoPraise()
        }

        fun onClick() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            // 加载更多
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
                // Moves pageNum forward before the request, and nothing ever resets it or moves it
                // back, so a failed page is not retried by the next load-more.
                setOnLoadMoreListener {
                    pageNum++
                    videoPraise()
                }
            }
        }

        fun initAdapter() {
            RecyManager.setBaseVertical(activity, findViewById(R.id.rcvPraise))
            RecyManager.setItemDecoration(findViewById(R.id.rcvPraise), 0, 20, 0, 0)
            // The adapter starts with its own empty list; the rows come from praiseList only when
            // setData runs.
            adapter =
                    object : BaseQuickAdapter<Praise, BaseViewHolder>(R.layout.item_video_praise, mutableListOf<Praise>()) {
                        override fun convert(holder: BaseViewHolder, item: Praise) {
                            Glide.with(activity).load(item.userAvatar).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.ivAvatar))
                            holder.setText(R.id.tvName, item.realName)
                            // 关注按钮
                            if (item.userId == MyConstant.myInfo.id) {// 自己不显示关注按钮
                                holder.setGone(R.id.tvAttention, false)
                            } else {
                                holder.setGone(R.id.tvAttention, true)
                                if (item.followHim) {
                                    holder.setText(R.id.tvAttention, "已关注")
                                    holder.setTextColor(R.id.tvAttention, ContextCompat.getColor(activity, R.color.gray_3))
                                    holder.setBackgroundRes(R.id.tvAttention, R.drawable.bg_grayf5_round_5)
                                } else {
                                    holder.setText(R.id.tvAttention, "关注")
                                    holder.setTextColor(R.id.tvAttention, ContextCompat.getColor(activity, R.color.white))
                                    holder.setBackgroundRes(R.id.tvAttention, R.drawable.bg_theme_round_5)
                                }
                            }
                            // 点击事件
                            holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                                // 他人主页
                                val bundle = Bundle()
                                bundle.putBoolean("myAlreadyFollow", item.followHim)
                                bundle.putInt("userId", item.userId)
                                bundle.putString("userName", item.realName)
                                bundle.putString("avatar", item.userAvatar)
                                val intent = Intent(activity, UserHomeAct::class.java)
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            }
                            // 关注按钮
                            holder.getView<View>(R.id.tvAttention).setOnClickListener {
                                // Chooses the request from the follow state at click time and
                                // passes the row's layoutPosition, so the row refreshed later is
                                // the one that was tapped.
                                if (item.followHim) {// 已关注、取消关注
                                    followUserCancel(item, holder.layoutPosition)
                                } else {// 关注
                                    followUser(item, holder.layoutPosition)
                                }
                            }
                        }
                    }
            findViewById<RecyclerView>(R.id.rcvPraise).adapter = adapter
            // Shows the loading layout until the first response replaces the list; each read of
            // loadingView inflates a new view.
            adapter.setEmptyView(loadingView)
        }

        fun setData() {
            // Passes the whole accumulated praiseList each time, so after page 2 the adapter holds
            // pages 1 and 2 together, not page 2 alone.
            adapter.setNewData(praiseList)
            // Puts the empty layout in place only when nothing has loaded; otherwise the loading
            // view set in initAdapter stays as the adapter's empty view.
            if (ArrayUtil.isEmpty(praiseList)) {
                adapter.emptyView = emptyView
            }
            // Ends the footer spinner on every path, including failure, so a load-more gesture
            // never stays stuck.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        fun videoPraise() {
            val param = JSONObject()
            param.put("pageNum", pageNum)
            // The page size of 20 is also what the load-more check depends on: total 45 gives 20
            // rows, then 40, then 45, and the third page turns paging off.
            param.put("pageSize", 20)
            param.put("videoId", videoId)
            OpickLoader.onHeadPost(activity, RequestURL.videoLikedList, param, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Converts baseBean.data back to JSON text with Gson so it can be read as
                        // a JSONObject that has "records" and "total".
                        val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val records = result.getJSONArray("records")
                        for (i in 0 until records.length()) {
                            val praise = OpickLoader.gson.fromJson(records.getJSONObject(i).toString(), Praise::class.java)
                            praiseList.add(praise)
                        }
                        // "total" is the server's like count for the video; it fills the header
                        // counter and is the limit for paging.
                        val videoLikedCount = result.getInt("total")
                        findViewById<TextView>(R.id.tvPraise).text = "$videoLikedCount"
                        // Paging stops once no rows have arrived or every liker has loaded; an
                        // empty first page also ends it, so the empty layout stays.
                        if (praiseList.size == 0 || praiseList.size >= videoLikedCount) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } catch (e: Exception) {
                        // A parse error is only printed; the lines after the catch still run, so
                        // the list rebinds with what it already had and the spinner stops.
                        e.printStackTrace()
                    }
                    setData()
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // Failures turn load-more off for the rest of this popup's life, because
                    // nothing turns it back on.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    setData()
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    setData()
                }
            })
        }

        // 关注用户
        fun followUser(praise: Praise, position: Int) {
            val param = JSONObject()
            param.put("followUserId", praise.userId)
            OpickLoader.onHeadPost(activity, RequestURL.followUser, param, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // Changes the shared Praise object, not a copy, so convert sees the new state
                    // when notifyItemChanged rebinds the row.
                    praise.followHim = true
                    adapter.notifyItemChanged(position)
                }

                // On failure followHim stays as it was, so the button keeps showing its old state.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
        }

        // 取消关注
        fun followUserCancel(praise: Praise, position: Int) {
            val param = JSONObject()
            param.put("followUserId", praise.userId)
            OpickLoader.onHeadPost(activity, RequestURL.followUserCancel, param, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // Mirrors followUser: only a successful response clears followHim and redraws
                    // the row as "关注".
                    praise.followHim = false
                    adapter.notifyItemChanged(position)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
        }

        /**
         * A getter, not a stored field, so every read inflates a new empty layout with rcvPraise
         * as the parent for layout params, without attaching it.
         */
        private val emptyView: View
            get() = activity.layoutInflater.inflate(
                    R.layout.layout_empty,
                    findViewById<ViewGroup>(R.id.rcvPraise), false)
        /**
         * Also inflated again on every read, sharing the same parent and attach rule as emptyView.
         */
        private val loadingView: View
            get() = activity.layoutInflater.inflate(
                    R.layout.layout_loading,
                    findViewById<ViewGroup>(R.id.rcvPraise), false)
    }
}
