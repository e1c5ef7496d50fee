/*
 * Shows a bottom sheet that pages comments from RequestURL.videoComent into a list and posts new
 * text to RequestURL.videoPutComent. onCreate wires the views, then fetches page 1. Each response
 * appends to commentList, sets load-more on or off by comparing against the server's total, and
 * calls setData to redraw and stop the spinners. Sending is gated by three checks in order: a
 * stored login token, real-name status when the function config asks for it, and non-empty text.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.PostsComment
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

class CommentReplyPopup(var activity: RxAppCompatActivity) {
    fun show(postsComment: PostsComment){
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(postsComment))
            .show()
    }
    inner class MyBottomPopupView(var postsComment: PostsComment) : BottomPopupView(activity) {
        override fun onCreate() {
            // Hides the llCommentReply block and the vLine divider before the list is built.
            // initAdapter must run before getComentReply, because the response callbacks use
            // adapter.
            findViewById<LinearLayout>(R.id.llCommentReply).visibility = GONE
            findViewById<View>(R.id.vLine).visibility = GONE
            initAdapter()
            getComentReply()
            onClick()
        }

        fun onClick() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                // pageNum is raised before the request and is not lowered if the request fails. A
                // later load-more therefore asks for the next page again.
                pageNum++
                getComentReply()
            }
            findViewById<Button>(R.id.btnSend)
                .setOnClickListener {
                    // With no stored token the user is sent to LoginAct and nothing is posted; the
                    // typed text stays in the box.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                        val intent = Intent(activity, LoginAct::class.java)
                        activity.startActivity(intent)
                        return@setOnClickListener
                    }
                    // 评论需要实名时，未实名用户先引导去认证
                    if (MyConstant.getFunctionConfig().commentNeedRealName && MyConstant.getMyInfo().realStatus != "yishiming"){
                        MyPopup(activity, object : IPopupDismiss {
                            override fun onDismiss(label: Int) {
                                if (label == 1){
                                    activity.startActivity(Intent(activity, CheckNameAct::class.java))
                                }
                            }
                        }).show("视频评论需要实名认证", "稍后认证", "立即认证", 1)
                        return@setOnClickListener
                    }
                    val s = findViewById<EditText>(R.id.etComment).text.toString()
                    // Empty input shows a toast and sends no request.
                    if (StringUtil.isEmpty(s)){
                        SmartToast.emotion().waiting("请输入评论内容")
                        return@setOnClickListener
                    }
                    putPostsComent(s)
                }
        }
        /**
         * pageNum and commentList persist for the popup's lifetime. Every page is appended to the
         * same list, so the list grows across load-more calls.
         */
        lateinit var adapter: BaseQuickAdapter<PostsComment, BaseViewHolder>
        var pageNum = 1
        val commentList: MutableList<PostsComment> = ArrayList()
        fun initAdapter() {
            RecyManager.setBaseVertical(activity, findViewById(R.id.rcvComment))
            RecyManager.setItemDecoration(findViewById(R.id.rcvComment), 0, 20, 0, 0)
            adapter = object : BaseQuickAdapter<PostsComment, BaseViewHolder>(
                R.layout.item_video_comment, ArrayList<PostsComment>()) {
                override fun convert(holder: BaseViewHolder, item: PostsComment) {
                    // Only the ivReplyd visibility is set for each row; no field of item is bound
                    // here.
                    holder.setGone(R.id.ivReplyd,false)
                }

            }
            findViewById<RecyclerView>(R.id.rcvComment).adapter = adapter
            // The loading view stands in until the first response arrives. setData swaps in
            // emptyView only when the list is still empty.
            adapter.setEmptyView(loadingView)
        }
        fun setData(){
            // The adapter is handed the whole accumulated list each time, not just the newest
            // page.
            adapter.setNewData(commentList)
            if (ArrayUtil.isEmpty(commentList)){
                adapter.setEmptyView(emptyView)
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        fun getComentReply(){
            val obj = JSONObject()
            obj.put("pageNum", pageNum)
            obj.put("pageSize", 20)
            OpickLoader.onHeadPost(
                activity,
                RequestURL.videoComent,
                obj,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // data is untyped, so it is turned back into JSON text by Gson and
                            // re-read as a JSONObject in order to get records and total.
                            val jsonobj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                            val jsonArray = jsonobj.getJSONArray("records")
                            for (i in 0 until jsonArray.length()) {
                                val comment = OpickLoader.getGson().fromJson(
                                    jsonArray.getJSONObject(i).toString(), PostsComment::class.java)
                                commentList.add(comment)
                            }
                            val total = jsonobj.getInt("total")
                            // Example with total 45 and pages of 20: after page 1 the size is 20,
                            // which is less than 45, so load-more stays on. After page 3 the size
                            // is 45, so it turns off. An empty first page also turns it off.
                            if (commentList.size != 0 && commentList.size < total) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // This runs even when parsing throws, so the refresh and load-more
                        // indicators always stop.
                        setData()
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                        // Failure or exception turns off load-more, so the user cannot keep paging
                        // after an error. setData still clears the spinners.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setData()
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setData()
                    }
                }
            )
        }
        fun putPostsComent(content: String){
            val obj = JSONObject()
            obj.put("content", content)
            OpickLoader.onHeadPost(
                activity,
                RequestURL.videoPutComent,
                obj,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // The list is reloaded from page 1 so it shows the comments as the server
                        // stores them. The input box is cleared only on success.
                        pageNum = 1
                        commentList.clear()
                        adapter.notifyDataSetChanged()
                        getComentReply()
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
        /**
         * Each read inflates a new view, using the RecyclerView only for its layout params without
         * attaching it.
         */
        private val emptyView: View
            private get() = activity.layoutInflater.inflate(
                R.layout.layout_empty, findViewById<RecyclerView>(R.id.rcvComment) as ViewGroup,false)


        private val loadingView: View
            private get() = activity.layoutInflater.inflate(
                R.layout.layout_loading, findViewById<RecyclerView>(R.id.rcvComment) as ViewGroup,false)

        /**
         * The sheet takes 90% of the screen height; for example, 2000 px gives 1800 px.
         */
        override fun getPopupHeight() = (AutoSizeConfig.getInstance().screenHeight * .9f).toInt()

        override fun getImplLayoutId(): Int = R.layout.popup_circle_comment_reply
    }
}
