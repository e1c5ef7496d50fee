/*
 * Lists either the followers or the followed users of one user, chosen by "type" and "userId" in
 * the launching intent's "bundle" extra. Loading, paging, search filtering and follow toggling go
 * through FansFollowPresenter. The presenter calls back setData with the list to show and
 * followUser with the row to redraw. pageNum is kept here: refresh resets it to 1 and clears the
 * presenter's list, and load-more increments it. The adapter must exist before any callback
 * arrives, so init wires the listeners and the adapter before the first request.
 */
package com.evtevan.tradeunion.mvp.mine.fans_follow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.FansFollow
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_fans_follow.*

class FansFollowAct : BaseMvpActivity<IFansFollowView, FansFollowPresenter>(), IFansFollowView {
    // Created in initAdapter; setData and followUser both use it, so neither callback may run
    // before init has built it.
    lateinit var adapter: BaseQuickAdapter<FansFollow, BaseViewHolder>

    @get:JvmName("userId") var userId = 0
    // Either "fans" or "follow"; any other value leaves the title unset and triggers no load.
    var type = ""
    var pageNum = 1

    override fun initPresenter(): FansFollowPresenter {
        return FansFollowPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The "bundle" extra is required; without it the !! throws and the screen fails to open.
        val bundle = intent.getBundleExtra("bundle")!!
        type = bundle.getString("type", "")
        userId = bundle.getInt("userId", 0)
        // The title wording depends on whether the listed user is the signed-in user, found by
        // comparing the id with MyConstant.myInfo.
        val myStr = if (userId == MyConstant.myInfo.id) {
            "我"
        } else {
            "他"
        }
        when (type) {
            "fans" -> {//粉丝
                tvTitle.text = myStr + "的粉丝"
                // The fans list has no search bar, and only follow mode passes search text to the
                // presenter.
                llSearch.visibility = View.GONE
            }
            "follow" -> {//关注
                tvTitle.text = myStr + "的关注"
            }
        }
        // Listeners and the adapter are set up before the first request, because setData writes
        // into adapter.
        onClick()
        initAdapter()
        when (type) {
            "fans" -> {
                //获取个人信息-粉丝列表
                presenter.userFansListMy(this.pageNum, userId, refreshLayout)
            }
            "follow" -> {
                //获取个人信息-关注列表
                presenter.userFollowListMy(this.pageNum, userId, refreshLayout)
            }
        }
    }

    //    回调===============================
    override fun setData(fansFollowList: MutableList<FansFollow>) {
        val myStr = if (userId == MyConstant.myInfo.id) {
            "我"
        } else {
            "他"
        }
        when (type) {
            "fans" -> {//粉丝
                tvTitle.text = myStr + "的粉丝（" + presenter.total + "）"
            }
            "follow" -> {//关注
                tvTitle.text = myStr + "的关注（" + presenter.total + "）"
            }
        }

        // setNewData replaces every row, so after a load-more only what this list holds is shown.
        adapter.setNewData(fansFollowList)
        // An empty result swaps the loading placeholder set in initAdapter for the empty layout;
        // with rows present the placeholder is simply not drawn.
        if (ArrayUtil.isEmpty(fansFollowList)) {
            adapter.emptyView = emptyView
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    // Receives the row position that the click handler passed to the presenter, so only that row
    // is rebound through convert.
    override fun followUser(position: Int) {
        adapter.notifyItemChanged(position)
    }
    //    回调================================

    fun initAdapter() {
        RecyManager.setBaseVertical(
            activity,
            rcvUser
        )

        adapter = object : BaseQuickAdapter<FansFollow, BaseViewHolder>(
            R.layout.item_mine_fans_follow
            , ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: FansFollow) {
                // These parts of the shared item layout are hidden in every row of this list.
                holder.setGone(R.id.rlVip, false)
                holder.setGone(R.id.tvFansCount, false)
                holder.setGone(R.id.tvSpace, false)
                // Rows without a deptName show the not-verified label instead.
                holder.setText(R.id.tvDept,
                    if (StringUtil.isEmpty(item.deptName)) "未实名认证" else item.deptName
                )
                when (type) {
                    "fans" -> {//粉丝
                        Glide.with(activity)
                            .load(item.fansUserAvatar)
                            .error(R.mipmap.head)
                            .into(holder.getView<ImageView>(R.id.rivHeadr))
                        holder.setText(R.id.tvNickName, item.fansNickName)
                        // In the fans list, a non-mutual row offers a follow-back only when
                        // viewing one's own fans; otherwise it shows a plain follow.
                        if (item.mutualFollow) {
                            holder.setText(R.id.tvFollow, "已关注")
                        } else {

                            holder.setText(
                                R.id.tvFollow,
                                if (userId == MyConstant.myInfo.id) "回关" else "关注"
                            )
                        }
                    }
                    "follow" -> {//关注
                        Glide.with(activity)
                            .load(item.followUserAvatar)
                            .error(R.mipmap.head)
                            .into(holder.getView<ImageView>(R.id.rivHeadr))
                        holder.setText(R.id.tvNickName, item.followNickName)

                        // Follow mode also swaps the background and text colour, so followed rows
                        // look grey and the others use the theme colour.
                        if (item.mutualFollow) {
                            holder.setBackgroundRes(R.id.tvFollow, R.drawable.bg_grayf5_line_5)
                            holder.setText(R.id.tvFollow, "已关注")
                            holder.setTextColor(
                                R.id.tvFollow,
                                ContextCompat.getColor(activity, R.color.gray_3)
                            )
                        } else {
                            holder.setBackgroundRes(R.id.tvFollow, R.drawable.bg_theme_round_5)
                            holder.setText(R.id.tvFollow, "关注")
                            holder.setTextColor(
                                R.id.tvFollow,
                                ContextCompat.getColor(activity, R.color.white)
                            )
                        }

                    }

                }

                // Listeners are reassigned on each bind, so the captured item always matches the
                // row's current data. layoutPosition lets the presenter report which row to
                // refresh.
                holder.getView<TextView>(R.id.tvFollow).setOnClickListener {
                    // mutualFollow decides the action: true makes the button unfollow, and false
                    // makes it follow.
                    if (item.mutualFollow) {
//                       已关注才表示是取消关注
                        presenter.followUserCancel(type, item, holder.layoutPosition)
                    } else {
                        presenter.followUser(type, item, holder.layoutPosition)
                    }
                }

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    var bundle = Bundle()
                    // The row's mutualFollow is forwarded under this key, along with the id, name
                    // and avatar of whichever side this list shows.
                    bundle.putBoolean("myAlreadyFollow", item.mutualFollow)

                    if (type == "fans") {
                        bundle.putInt("userId", item.fansUserId)
                        bundle.putString("userName", item.fansNickName)
                        bundle.putString("avatar", item.fansUserAvatar)
                    } else {
                        bundle.putInt("userId", item.followUserId)
                        bundle.putString("userName", item.followNickName)
                        bundle.putString("avatar", item.followUserAvatar)
                    }

                    openActivity(UserHomeAct::class.java, bundle)
                }
            }

        }

        rcvUser.adapter = adapter
        // Shown until setData runs; setData replaces it only when the result is empty.
        adapter.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        ivClean.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is visible only while text is present, and every change
                // re-filters through the presenter using the trimmed text.
                if (StringUtil.isEmpty(s.toString())) {
                    ivClean.visibility = View.GONE
                } else {
                    ivClean.visibility = View.VISIBLE
                }
                presenter.filterList(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        refreshLayout.setOnRefreshListener {
            // Clearing the presenter's list and resetting the page keeps a refresh from showing
            // old rows ahead of page 1.
            presenter.fansFollowList.clear()
            pageNum = 1

            when (type) {
                "fans" -> {
                    //获取个人信息-粉丝列表
                    presenter.userFansListMy(pageNum, userId, refreshLayout)
                }
                "follow" -> {
                    //获取个人信息-关注列表
                    presenter.userFollowListMy(pageNum, userId, refreshLayout, etSearch.text.toString().trim())
                }
            }
        }

        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so that it names the page being fetched; follow mode
            // also passes the current search text.
            pageNum++
            when (type) {
                "fans" -> {
                    //获取个人信息-粉丝列表
                    presenter.userFansListMy(pageNum, userId, refreshLayout)
                }
                "follow" -> {
                    //获取个人信息-关注列表
                    presenter.userFollowListMy(pageNum, userId, refreshLayout, etSearch.text.toString().trim())
                }
            }
        }

    }

    // Each access inflates a new view, so the empty and loading placeholders are never shared
    // between uses.
    private val emptyView: View
        get() {
            return layoutInflater
                .inflate(R.layout.layout_empty, rcvUser, false)
        }

    private val loadingView: View
        get() {
            return layoutInflater
                .inflate(R.layout.layout_loading, rcvUser, false)
        }


    override fun initViewId(): Int {
        return R.layout.act_mine_fans_follow
    }
}
