/*
 * Lists users matching a search term in a paged RecyclerView and lets the user follow or unfollow
 * each one. search either starts a fresh query, resetting the page and list and showing a loading
 * view, or, when load-more fires, asks for the next page with the stored term. Each response
 * appends rows to userList, and setData hands the whole list back to the adapter. The page count
 * in the response turns load-more on or off. Follow buttons check for a saved token, send the
 * follow or cancel request, and restyle the button only after success.
 */
package com.evtevan.tradeunion.mvp.home.search

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FansFollow
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseFragment
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.fragment_search.*
import org.json.JSONObject

class UserFragment : BaseFragment() {
    /**
     * This is the page to request. It is reset to 1 on a fresh search and raised by load-more
     * before the request is sent.
     */
    var pageNum = 1
    /**
     * This is the term of the last fresh search, kept so that load-more pages query the same text.
     */
    var words = ""

    override fun initViewId(): Int {
        return R.layout.fragment_search
    }

    override fun init(savedInstanceState: Bundle?, view: View) {
        initAdapter()
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            search(words, true)
        }
    }

    /**
     * This is called after every response, success or not. It stops the load-more spinner and
     * gives the adapter the full accumulated userList; the empty view replaces the loading view
     * only when no user was found.
     */
    fun setData() {
        refreshLayout.finishLoadMore()
        adapter.setNewData(userList)
        if (ArrayUtil.isEmpty(userList))
            adapter.emptyView = getEmptyView()
    }

    /**
     * Rows build up here across pages, and the list is cleared only when a fresh search starts.
     */
    val userList = mutableListOf<FansFollow>()
    private var searchSeq = 0
    fun search(words: String, isMore: Boolean = false) {
        // A fresh search drops old rows and shows the loading view before the request, so earlier
        // results are not displayed while it runs.
        if (!isMore) {
            this.words = words
            pageNum = 1
            adapter.setNewData(ArrayList())
            adapter.emptyView = getLoadingView()
            userList.clear()
            searchSeq++
        }
        val seq = searchSeq
        val params = JSONObject().apply {
            put("pageNum", pageNum)
            // Each page holds 20 users, and title carries the search term.
            put("pageSize", 20)
            put("title", words)
        }
        OpickLoader.onHeadPost(activity!!, RequestURL.userList, params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    if (seq != searchSeq) return
                    try {
                        val json = JSONObject(
                            OpickLoader.getGson().toJson(baseBean.data)
                        )
                        val jsonArray = json.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            userList.add(
                                OpickLoader.getGson()
                                    .fromJson(
                                        jsonArray.getJSONObject(i).toString(),
                                        FansFollow::class.java
                                    )
                            )
                        }

                        val pages = json.getInt("pages")
                        // Load-more stays on only while pages exceeds the page just loaded. For
                        // example, pages = 3 with pageNum = 2 keeps it on, and after page 3 loads
                        // it turns off.
                        refreshLayout.setEnableLoadMore(if (pages > pageNum) true else false)
                    } catch (e: Exception) {
                        // A parse error skips the load-more update, but setData still shows any
                        // rows added before the error.
                        e.printStackTrace()
                    }
                    setData()
                }

                override fun onFail(baseBean: BaseBean) {
                    if (seq != searchSeq) return
                    setData()
                    // After a failed request, further paging is switched off.
                    refreshLayout.setEnableLoadMore(false)
                }

                override fun onException(error: Int, errorMeg: String) {
                    if (seq != searchSeq) return
                    setData()
                    refreshLayout.setEnableLoadMore(false)
                }
            })
    }

    lateinit var adapter: BaseQuickAdapter<FansFollow, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(activity!!, rcvSearch)
        adapter = object :
            BaseQuickAdapter<FansFollow, BaseViewHolder>(R.layout.item_mine_fans_follow, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: FansFollow) {
                Glide.with(activity!!).load(item.avatar).error(R.mipmap.head)
                    .into(holder.getView<ImageView>(R.id.rivHeadr))
                holder.setText(R.id.tvName, item.nickName)
                holder.setText(R.id.tvFansCount, item.fansCount.toString())
                // A blank dept name shows the unverified label instead.
                holder.setText(
                    R.id.tvDept,
                    if (StringUtil.isEmpty(item.deptName)) "未实名认证" else item.deptName
                )


                val tvFollow = holder.getView<TextView>(R.id.tvFollow)
                // The button style follows youFollow; followUser and followUserCancel apply the
                // same two styles after a request succeeds.
                if (item.youFollow) {
                    tvFollow.setBackgroundResource(R.drawable.bg_grayf5_line_5)
                    tvFollow.text = "已关注"
                    tvFollow.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.gray_3
                        )
                    )
                } else {
                    tvFollow.setBackgroundResource(R.drawable.bg_theme_round_5)
                    tvFollow.text = "关注"
                    tvFollow.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.white
                        )
                    )
                }

                holder.getView<TextView>(R.id.tvFollow).setOnClickListener {
                    // With no saved token the tap opens the login screen instead of sending a
                    // request.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        // The action is the opposite of the follow state held on the item, which
                        // the request callbacks keep current.
                        if (item.youFollow!!)
                            followUserCancel(item, tvFollow)
                        else
                            followUser(item, tvFollow)
                    }
                }

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The row's follow state, id, name and avatar are passed as extras to
                    // UserHomeAct.
                    bundle.putBoolean("myAlreadyFollow", item.youFollow!!)
                    bundle.putInt("userId", item.userId!!)
                    bundle.putString("userName", item.nickName)
                    bundle.putString("avatar", item.avatar)
                    openActivity(UserHomeAct::class.java, bundle)
                }
            }
        }
        rcvSearch.adapter = adapter!!
    }

    /**
     * This asks the server to follow the user. Only on success are the item and the bound button
     * switched to the followed state; on failure a toast is shown and both stay unchanged.
     */
    fun followUser(fansFollow: FansFollow, tvFollow: TextView) {
        val params = JSONObject().apply {
            put("followUserId", fansFollow.userId)
        }
        OpickLoader.onHeadPost(activity!!, RequestURL.followUser, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Updating the item as well as the view means convert draws the right style when
                // the row is rebound.
                fansFollow.youFollow = true
                tvFollow.setBackgroundResource(R.drawable.bg_grayf5_line_5)
                tvFollow.text = "已关注"
                tvFollow.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.gray_3
                    )
                )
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
     * This is the mirror of followUser: on success the item and the button return to the
     * unfollowed state.
     */
    fun followUserCancel(fansFollow: FansFollow, tvFollow: TextView) {
        val params = JSONObject().apply {
            put("followUserId", fansFollow.userId)
        }
        OpickLoader.onHeadPost(
            activity!!, RequestURL.followUserCancel, params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    fansFollow.youFollow = false
                    tvFollow.setBackgroundResource(R.drawable.bg_theme_round_5)
                    tvFollow.text = "关注"
                    tvFollow.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.white
                        )
                    )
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
     * The view is inflated against rcvSearch without attaching, and setData shows it only when no
     * user came back.
     */
    private fun getEmptyView(): View {
        val kongView =
            layoutInflater.inflate(R.layout.layout_empty, rcvSearch, false)
        kongView.findViewById<TextView>(R.id.tv_notData).text = "未找到相关用户~~~"
        return kongView
    }

    /**
     * This placeholder is set by a fresh search and stays until setData replaces the adapter
     * contents.
     */
    private fun getLoadingView(): View {
        val kongView =
            layoutInflater.inflate(R.layout.layout_loading, rcvSearch, false)
        return kongView
    }
}
