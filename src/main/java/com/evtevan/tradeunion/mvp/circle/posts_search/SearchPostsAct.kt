/*
 * Provides a screen where the user types a keyword, searches circle posts page by page through the
 * presenter, and lists the results with the keyword highlighted. `init` sets up the status bar and
 * the listeners, then builds the adapter. A search is triggered by the keyboard's search action or
 * by `tvSearch`. It, the pull-to-refresh listener and the load-more listener all share `pageNum`,
 * `keyword` and the presenter's `postsList`. They pass `refreshLayout` to `searchPosts`, and
 * results come back through `setData`. Like actions go to the presenter's `liked`, and
 * `updatePosts` redraws the list.
 */
package com.evtevan.tradeunion.mvp.circle.posts_search

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList

import kotlinx.android.synthetic.main.act_circle_searchposts.*
import org.greenrobot.eventbus.EventBus

class SearchPostsAct : BaseMvpActivity<ISearchPostsView, SearchPostsPresenter>(), ISearchPostsView{
    /**
     * Assigned in `initPostsAdapter` during `init`. Any call to `setData` or `updatePosts` before
     * that throws `UninitializedPropertyAccessException`.
     */
    lateinit var postsAdapter: BaseQuickAdapter<Posts,BaseViewHolder>
    /**
     * One-based page sent to `searchPosts`. A new keyword or a pull-to-refresh resets it to 1, and
     * each load-more adds 1.
     */
    var pageNum = 1
    /**
     * The last submitted keyword, already trimmed. Because it starts empty, submitting blank text
     * on a fresh screen matches it and triggers no query.
     */
    var keyword = ""

    override fun initViewId(): Int {
        return R.layout.act_circle_searchposts
    }

    override fun initPresenter(): SearchPostsPresenter {
        return SearchPostsPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true,R.color.white)
        onClick()
        initPostsAdapter()
    }

    /**
     * `setNewData` replaces every row, so each call must carry the full list to show. Both the
     * refresh and load-more indicators are stopped whichever one started the request.
     */
    override fun setData(postsList: List<Posts>) {
        postsAdapter.setNewData(postsList)
        // The empty-state layout is attached only when the list has no items.
        if (ArrayUtil.isEmpty(postsList)){
            postsAdapter.setEmptyView(getEmptyView())
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Redraws every bound row, for example after a like changes an item's state. It then posts the
     * plain string "updateCircle" on the default EventBus for any String subscribers.
     */
    override fun updatePosts() {
        postsAdapter.notifyDataSetChanged()
        EventBus.getDefault().post("updateCircle")
    }

    fun initPostsAdapter(){
        RecyManager.setBaseVertical(getActivity(), rcvPosts)
        postsAdapter = object :BaseQuickAdapter<Posts,BaseViewHolder>(R.layout.item_circle_posts, ArrayList()){

            override fun convert(holder: BaseViewHolder, item: Posts) {
                Glide.with(getActivity()).load(item.userAvatar).into(holder.getView<ImageView>(R.id.live_iv_head))
                holder.setText(R.id.tv_time,item.createTime)

                // Highlighting reads the live text of `etSearch`, not `keyword`, so editing the
                // box after a search changes the highlight on the next rebind. `realName` and
                // `postsTitle` must be non-null here, or `!!` throws.
                if (etSearch.text.length>0) {
                    logIndex(etSearch.text.toString(), item.realName!!, holder.getView(R.id.tvUserName))
                    logIndex(etSearch.text.toString(), item.postsTitle!!, holder.getView(R.id.tvCircelTitle))
                } else {
                    holder.setText(R.id.tvUserName, item.realName)
                    holder.setText(R.id.tvCircelTitle, item.postsTitle)
                }

                holder.setText(R.id.tv_postComment,item.commentCount.toString())
                holder.setText(R.id.tv_postLike,item.likedCount.toString())
                holder.setText(R.id.tv_postBrowse,item.lookCount.toString())
                holder.setText(R.id.tv_circleTag,item.circleName)

                if (item.ifLiked){
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
                }else{
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
                }

                // Passes the item and the tapped view to the presenter, then disables the view so
                // repeated taps cannot fire more like requests.
                holder.getView<LinearLayout>(R.id.llFollow).setOnClickListener {
                    getPresenter().liked(item,holder.getView<LinearLayout>(R.id.llFollow))
                    holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
                }


                // Only the first comment is previewed.
                if (item.postsCommentList.size>0){
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                    holder.setText(R.id.tvCommentMsg, item.postsCommentList[0].realName+":"+item.postsCommentList[0].content)
                    // When `systemComment` is "1", the preview set just above is overwritten with
                    // a fixed label in place of the commenter's name.
                    if (item.postsCommentList[0].systemComment=="1") {
                        holder.setText(R.id.tvCommentMsg, "示例组织:" + item.postsCommentList[0].content)
                    }
                }else{
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                }


                if (item.imageUrls.isEmpty() || item.imageUrls.size<=0){
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
                }else{
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
                    // Recycled holders may still show another post's images, so every slot is
                    // reset first. INVISIBLE keeps the slots' space in the row.
                    holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
                    holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
                    holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
                    holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
                    // Each index selects a slot. With five URLs, indices 0, 1 and 2 fill the
                    // covers, and index 3 shows `tvMore` as "+2" (5 − 3). Indices past 3 match no
                    // branch.
                    for (i in 0 until item.imageUrls.size){
                        when(i){
                            0->{
                                holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                                Glide.with(getActivity()).load(item.imageUrls[i]).into(holder.getView<ImageView>(R.id.rivCover1))
                            }
                            1->{
                                holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                                Glide.with(getActivity()).load(item.imageUrls[i]).into(holder.getView<ImageView>(R.id.rivCover2))
                            }
                            2->{
                                holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                                Glide.with(getActivity()).load(item.imageUrls[i]).into(holder.getView<ImageView>(R.id.rivCover3))
                            }
                            3->{
                                holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tvMore).text = "+"+(item.imageUrls.size-3)
                            }
                        }
                    }
                }
                // Opens the detail screen with the post's id under the key "circlePostsId".
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("circlePostsId",item.circlePostsId)
                    openActivity(PostsDetailAct::class.java,bundle)
                }
            }
        }
        rcvPosts.adapter = postsAdapter
    }

    /**
     * The text is trimmed, so "  abc " becomes "abc". Nothing happens if this equals the last
     * keyword, so repeated taps do not re-query. On a change, paging and the presenter's list
     * restart. A blank keyword hides the results and shows `llNoWords` without calling the
     * presenter.
     */
    fun search(){
        var mKeywords = etSearch.text.toString().trim()
        if (keyword!=mKeywords) {
            keyword = mKeywords
            pageNum = 1
            getPresenter().postsList.clear()
            if (StringUtil.isEmpty(keyword)){
                refreshLayout.visibility = View.GONE
                llNoWords.visibility = View.VISIBLE
            }else{
                refreshLayout.visibility = View.VISIBLE
                llNoWords.visibility = View.GONE
                getPresenter().searchPosts(pageNum,keyword,refreshLayout)
            }
        }
    }

    /**
     * Wraps every case-sensitive occurrence of `key` in red bold font markup, then renders it with
     * `Html.fromHtml`. For example, key "ab" in "abcab" highlights two spans.
     */
    fun logIndex(key:String,str:String,tv:TextView){
        var spStr = str.replace(key, "<font color=\"#FF4545\"><strong>$key</strong></font>", false)
        tv.text = Html.fromHtml(spStr)
    }

    fun onClick(){
        //返回
        ivBack.setOnClickListener {
            finish()
        }
        //清空
        ivClean.setOnClickListener {
            // Clearing fires `onTextChanged`, which hides this icon. It does not reset `keyword`
            // or the listed results.
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The clear icon is shown only while the box has text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtil.isEmpty(s.toString())){
                    ivClean.visibility = View.GONE
                }else{
                    ivClean.visibility = View.VISIBLE
                }
            }
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                    hideKeyboard()
                    return true
                }
                return false
            }
        })
        tvSearch.setOnClickListener {
            // Unlike the keyboard action, this path does not hide the keyboard.
            search()
        }
        //下拉
        refreshLayout.setOnRefreshListener {
            // Reloads from the first page with the current `keyword`, even if the box text has
            // since changed.
            pageNum = 1
            getPresenter().postsList.clear()
            getPresenter().searchPosts(pageNum,keyword,refreshLayout)
        }
        //上拉
        refreshLayout.setOnLoadMoreListener {
            // Asks for the next page with the same `keyword`. The presenter's list is not cleared
            // here.
            pageNum++
            getPresenter().searchPosts(pageNum,keyword,refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        // `rcvPosts` is passed only to supply layout params. With `attachToRoot` set to false, the
        // view is not added to the list.
        val view: View = layoutInflater.inflate(R.layout.layout_empty, rcvPosts, false)
        return view
    }

    private fun getLoadingView(): View {
        // Inflated the same way as the empty view, using the loading layout.
        val view: View = layoutInflater.inflate(R.layout.layout_loading, rcvPosts, false)
        return view
    }

    /**
     * Both loading callbacks delegate to the base activity's helpers.
     */
    override fun showLoading(text: String) {
        this.bShowLoading(text)
    }

    override fun hideLoading() {
        this.bHideLoading()
    }
}
