/*
 * Shows a circles home screen made of three parts: a four-column grid of circles, a paged list of
 * posts sorted as hot or new, and a banner carousel, each filled by a POST request through
 * OpickLoader. init wires the click handlers and builds both adapters over the fragment's own
 * mutable lists, then fires the three loads. Each successful response appends to its list and
 * hands that same list back to its adapter. Pull-to-refresh resets pageNum and clears the lists
 * before reloading, while load-more raises pageNum and appends. Liking a post broadcasts an
 * "updateCircle" string on EventBus, and the fragment reloads on that string only after it has
 * been paused.
 */
package com.evtevan.tradeunion.mvp.circle.circle_home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseFragment
import com.evtevan.tradeunion.mvp.circle.circle_all.AllCircleAct
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_search.SearchPostsAct
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.sports_home.SportsHomeAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.xbanner.XBanner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

class CircleFragment : BaseFragment(){

    /**
     * Set true in onPause and false in onResume. onGetEventBus reloads only while this is true, so
     * events posted while the fragment is in the foreground, including its own like broadcasts,
     * never trigger a reload.
     */
    var isResh = false//如果刷新 更新圈子
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    lateinit var postsAdapter: BaseQuickAdapter<Posts, BaseViewHolder>

    /**
     * Sent as recommendType by getPosts. Only setType changes it, and setType also restyles the
     * two tabs to match.
     */
    var postsType = 0   //0 热门 1 最新
    /**
     * getCircles and getPosts both read this one counter, so refresh, load-more and tab changes
     * move the circle page and the post page together.
     */
    var pageNum = 1

    /**
     * These lists are passed to the adapters by reference and owned by the fragment. Callers clear
     * them before a fresh load, and response handlers only ever append to them.
     */
    val circleList: MutableList<Circle> = ArrayList()
    val postsList: MutableList<Posts> = ArrayList()
    val bannerList: MutableList<BannerData> = ArrayList()

    override fun initViewId(): Int = R.layout.fragment_circle_home

    /**
     * onClick and both adapter setups call requireView(), so this must run after the view exists.
     * The adapters must also be assigned before any response reaches setNewData on the lateinit
     * fields, which is why the requests come last.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        onClick()

        // Paired with the unregister call in onDestroy, so the fragment receives bus events for
        // its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this)

        //圈子适配器
        initCircleAdapter()

        //帖子适配器
        initPostsAdapter()

        getCircles()

        getPosts(postsType)
        bannerList()
    }

    /**
     * Receives every String posted on the default bus. The match uses contains, so any string
     * holding "updateCircle" qualifies.
     */
    @Subscribe
    fun onGetEventBus(code: String){
        if(code.contains("updateCircle")){
            // Performs the same reset-and-reload as pull-to-refresh, but only if the fragment has
            // been paused since it last resumed.
            if(isResh){
                pageNum = 1
                circleList.clear()
                postsList.clear()
                getCircles()

                getPosts(postsType)
            }
        }
    }

    override fun onResume() {
        isResh = false
        super.onResume()
    }

    override fun onPause() {
        isResh = true
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister( this)
        super.onDestroy()
    }

    /**
     * Sets up a four-column grid. convert branches on circleId: a positive id is a real circle
     * with image, name and follow count. Zero or below, as in the empty Circle() that getCircles
     * appends, becomes a "more" tile that opens AllCircleAct with type 0.
     */
    fun initCircleAdapter() {
        RecyManager.setGridBase(requireActivity(), requireView().findViewById(R.id.rcvCircle), 4)
        circleAdapter = object :
            BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle, circleList) {
            override fun convert(holder: BaseViewHolder, item: Circle) {

                // Every view's visibility is set in both branches, so a recycled holder never
                // keeps the layout of the other tile kind.
                if (item.circleId > 0) {
                    holder.getView<RoundedImageView>(R.id.rivCircle).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.ivMore).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.llHot).visibility = View.VISIBLE

                    Glide.with(requireActivity()).load(item.imageUrl).into(holder.getView(R.id.rivCircle))
                    holder.setText(R.id.tvCircelName, item.circleName)
                    holder.setText(R.id.tvCircelHot, item.followCount.toString())//热度

                } else {
                    holder.getView<RoundedImageView>(R.id.rivCircle).visibility = View.GONE
                    holder.getView<ImageView>(R.id.ivMore).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.llHot).visibility = View.GONE

                    holder.setText(R.id.tvCircelName, "更多")//名称
                }

                // The listener is set again on each bind, so a recycled row always acts on the
                // item it currently shows.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    if (item.circleId > 0) {
                        bundle.putInt("circle", item.circleId)
                        openActivity(CircleDetailAct::class.java, bundle)
                    } else {
                        bundle.putInt("type", 0)
                        openActivity(AllCircleAct::class.java, bundle)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvCircle).adapter = circleAdapter
    }

    /**
     * Each post row binds the author avatar, name, time, title, comment, like and view counts,
     * circle name, like icon, first comment and up to three thumbnails. Tapping the row opens
     * PostsDetailAct with circlePostsId.
     */
    fun initPostsAdapter() {

        RecyManager.setBaseVertical(requireActivity(), requireView().findViewById(R.id.rcvPosts))
        postsAdapter =
            object : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, postsList) {
                @SuppressLint("SetTextI18n")
                override fun convert(helper: BaseViewHolder, item: Posts) {
                    Glide.with(requireActivity()).load(item.userAvatar).into(helper.getView(R.id.rivUserPhoto))
                    helper.setText(R.id.tvPostUserName, item.realName)//用户名称
                    helper.setText(R.id.tvPostTime, item.createTime) //时间
                    helper.setText(R.id.tvCircelTitle, item.postsTitle)//内容
                    helper.setText(R.id.tvPostComment, item.commentCount.toString())//评论的人
                    helper.setText(R.id.tvPostLike, item.likedCount.toString())//喜欢的人
                    helper.setText(R.id.tvPostRead, item.lookCount.toString())//浏览量
                    helper.setText(R.id.tvIsFree, item.circleName)//圈子名称
                    if(item.ifLiked){
                        helper.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
                    }else{
                        helper.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
                    }
                    // The like area is disabled as soon as it is tapped. liked() re-enables it in
                    // its success, fail and exception callbacks, so only one like request per row
                    // is in flight at a time.
                    helper.getView<LinearLayout>(R.id.llFollow).setOnClickListener {
                        liked(item, helper.getView<LinearLayout>(R.id.llFollow))
                        helper.getView<LinearLayout>(R.id.llFollow).isEnabled = false
                    }

                    // Only the first comment is shown. When its systemComment is "1", the author
                    // name is replaced by a fixed label.
                    if (item.postsCommentList.size > 0) {
                        helper.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                        helper.setText(
                            R.id.tvCommentMsg,
                            item.postsCommentList[0].realName + ":" + item.postsCommentList[0].content
                        )//评论
                        if (item.postsCommentList[0].systemComment == "1") {
                            helper.setText(
                                R.id.tvCommentMsg,
                                "示例单位:" + item.postsCommentList[0].content
                            )//评论
                        }
                    } else {
                        helper.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                    }

                    // All three thumbnail slots are first set INVISIBLE, which keeps their space,
                    // and tvMore is hidden, so images from a recycled row never linger. Each index
                    // then switches on its slot. For example, five URLs show slots 0 to 2, index 3
                    // shows tvMore as "+2", and index 4 matches no branch. With exactly three
                    // URLs, tvMore stays hidden.
                    if (!item.imageUrls.isEmpty() && item.imageUrls.size > 0) {
                        helper.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.tvMore).visibility = View.GONE
                        helper.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
                        helper.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
                        helper.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
                        for (item1 in item.imageUrls.indices) {
                            when (item1) {
                                0 -> {
                                    helper.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                                    Glide.with(requireActivity()).load(item.imageUrls[item1])
                                        .into(helper.getView(R.id.rivCover1))
                                }
                                1 -> {
                                    helper.getView<RoundedImageView>(R.id.rivCover2).visibility= View.VISIBLE
                                    Glide.with(requireActivity()).load(item.imageUrls[item1])
                                        .into(helper.getView(R.id.rivCover2))
                                }
                                2 -> {
                                    helper.getView<RelativeLayout>(R.id.rlCover3_).visibility= View.VISIBLE
                                    Glide.with(requireActivity()).load(item.imageUrls[item1])
                                        .into(helper.getView(R.id.rivCover3))
                                }
                                3 -> {
                                    helper.getView<TextView>(R.id.tvMore).visibility= View.VISIBLE
                                    // Shows how many images lie beyond the three that are
                                    // displayed.
                                    helper.getView<TextView>(R.id.tvMore).text = "+"+(item.imageUrls.size-3)
                                }
                            }
                        }
                    } else {
                        // With no images, the whole thumbnail row is removed from the layout.
                        helper.getView<LinearLayout>(R.id.ll_phones).visibility= View.GONE
                    }
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putInt("circlePostsId", item.circlePostsId)
                        openActivity(
                            PostsDetailAct::class.java,
                            bundle
                        )
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rcvPosts).adapter = postsAdapter
    }

    /**
     * With an empty bannerList, the carousel's child views are removed. Otherwise the carousel is
     * made visible, given an image loader and a click router, and then fed its data. The loader
     * and the router both index bannerList by position.
     */
    fun setBunner(){
        if (ArrayUtil.isEmpty(bannerList)) {
            requireView().findViewById<XBanner>(R.id.banner_circle).removeAllViews()
        } else {
            requireView().findViewById<XBanner>(R.id.banner_circle).visibility = View.VISIBLE

            //加载广告图片
            requireView().findViewById<XBanner>(R.id.banner_circle).loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
                if (bannerList.size > position) {
                    val imgUrl = bannerList[position].imgUrl
                    Glide.with(requireActivity()).load(imgUrl).into(view as ImageView)
                }
            })

            //设置广告图片点击事件
            requireView().findViewById<XBanner>(R.id.banner_circle).setOnItemClickListener { banner, model, view, position ->
                val item = bannerList[position]
                // recourceType picks the destination, and how dataId is read depends on that type:
                // a colon-separated pair, a plain integer id, or unused.
                when (item.recourceType) {
                    "0" -> {//视频--第几季
                        // For type "0", dataId must contain a colon. Without one, a toast is shown
                        // and nothing opens. Otherwise the text before the colon is sent as
                        // typeVideo and the text after it as the int videoId; for example,
                        // "abc:12" gives typeVideo "abc" and videoId 12.
                        if(item.dataId.indexOf(":") == -1){
                            SmartToast.emotion().success("没有找到第几季哦！")
                            return@setOnItemClickListener
                        }
                        val strs = item.dataId.split(":")
                        if(strs.size > 1){
                            // This path builds an explicit Intent and nests the Bundle under the
                            // "bundle" extra instead of calling openActivity, so PlayerAct reads
                            // its arguments from that extra.
                            val intent = Intent(
                                requireActivity(),
                                PlayerAct::class.java
                            )
                            val bundle = Bundle()
                            bundle.putInt("videoType", 8)
                            bundle.putInt("videoId", strs[1].toInt())
                            bundle.putString("typeVideo", strs[0])
                            intent.putExtra("bundle", bundle)
                            requireActivity().startActivity(intent)
                            return@setOnItemClickListener
                        }
                    }
                    "1" -> {//新闻详情
                        val bundle = Bundle()
                        // dataId is parsed as an integer news id.
                        bundle.putInt("newsId", item.dataId.toInt())
                        openActivity(NewsDetailAct::class.java, bundle)
                        return@setOnItemClickListener
                    }
                    "2" -> {//链接到h5
                        val bundle = Bundle()
                        bundle.putString("title", item.title)
                        bundle.putString("url", item.jumpUrl)
                        openActivity(
                            HtmlPageAct1::class.java,
                            bundle
                        )
                        return@setOnItemClickListener
                    }
                    "4" -> {//圈子帖子
                        val bundle = Bundle()
                        bundle.putInt("circle", item.dataId.toInt())
                        openActivity(CircleDetailAct::class.java, bundle)
                        return@setOnItemClickListener
                    }
                    "5" -> {//体运会
                        // Requires a stored token. With none, the user is sent to LoginAct instead
                        // of the sports screen.
                        if(StringUtil.isEmpty(SharedUtil.get().getString("token", ""))){
                            openActivity(LoginAct::class.java)
                        }else{
                            openActivity(SportsHomeAct::class.java)
                        }
                        return@setOnItemClickListener
                    }
                    "6","7","8","9" ->{//线上活动的banner
                        // Uses the same token gate. Only logged-in users reach bannerClick, which
                        // then applies the real-name rule.
                        if(StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                            openActivity(LoginAct::class.java)
                        }else{
                            bannerClick(item.recourceType, item.dataId.toInt())
                        }
                        return@setOnItemClickListener
                    }
                    else -> {
                        return@setOnItemClickListener
                    }
                }
            }

            // XBanner gets only the image URLs, wrapped in BannerInfo, in bannerList order. That
            // order is what lets the click router look up the matching entry in bannerList by
            // position.
            val modelList: MutableList<BannerInfo> = ArrayList()
            bannerList.forEach {
                val item = BannerInfo()
                item.imgUrl = it.imgUrl
                modelList.add(item)
            }
            requireView().findViewById<XBanner>(R.id.banner_circle).setBannerData(R.layout.layout_banner, modelList)
        }
    }

    /**
     * Works in two passes over recourceType. The first reads the real-name requirement for that
     * type from MyConstant.functionConfig; the second opens the matching screen with the id under
     * a type-specific key. An unmatched type leaves needRealName true and opens nothing.
     */
    fun bannerClick(recourceType: String, id: Int) {
        //判断是否实名
        var needRealName = true
        when(recourceType){
            "6" ->{//活动
                needRealName = MyConstant.functionConfig.onlineActivityNeedRealName
            }
            "7" ->{//答题
                needRealName = MyConstant.functionConfig.onlineAnswerSheetNeedRealName
            }
            "8" ->{//问卷
                needRealName = MyConstant.functionConfig.onlineQuestionnaireNeedRealName
            }
            "9" ->{//投票
                needRealName = MyConstant.functionConfig.onlineVoteSheetNeedRealName
            }
        }
        // Verification is judged by an exact match of realStatus against a fixed literal. Any
        // other value, including null, counts as unverified.
        if(needRealName && "yishiming" != MyConstant.myInfo.realStatus){
            // The popup's resultId 1 opens CheckNameAct, and any other result only dismisses it.
            // Either way the target screen is not opened from here.
            MyPopup(
                requireActivity(),
                object : IPopupDismiss {
                    override fun onDismiss(resultId: Int) {
                        if (resultId == 1) {
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show(
                "需要实名认证",
                "稍后认证",
                "立即认证",
                1,
                true
            )
            return
        }
        val bundle = Bundle()
        when (recourceType) {
            "6" -> {//活动
                bundle.putInt("activityId", id)
                openActivity(EnrollDetailAct::class.java, bundle)
            }
            "7" -> {//答题
                bundle.putInt("answerSheetId", id)
                openActivity(AnswerAct::class.java, bundle)
            }
            "8" -> {//问卷
                bundle.putInt("questionnaireId", id)
                openActivity(ExamineAct::class.java, bundle)
            }
            "9" -> {//投票
                // Type "9" reuses AnswerAct with the same key as type "7". The extra type 1 is
                // what marks it as a vote.
                bundle.putInt("answerSheetId", id)
                bundle.putInt("type",1)//1 投票
                openActivity(AnswerAct::class.java, bundle)
            }
        }
    }

    /**
     * Wires search, pull-to-refresh, load-more and the hot/new tabs. This needs the view to exist,
     * which is why init calls it first.
     */
    fun onClick() {
        //搜索
        requireView().findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
            openActivity(
                SearchPostsAct::class.java
            )
        }
        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting the page and clearing both lists before the requests makes the responses
            // replace the content instead of appending to it.
            pageNum = 1
            circleList.clear()
            postsList.clear()
            getCircles()

            getPosts(postsType)
        }

        //加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more raises the shared page counter, so the next post page is appended to
            // postsList.
            pageNum++
            getCircles()

            getPosts(postsType)
        }
        //热门
        requireView().findViewById<TextView>(R.id.tvHot).setOnClickListener {
            // setType resets pageNum and clears the list only when the type actually changes. The
            // page and list are then reset again here before fetching.
            setType(0)
            pageNum = 1
            postsList.clear()
            getPosts(postsType)
        }

        //最新
        requireView().findViewById<TextView>(R.id.tvNew)
            .setOnClickListener{
                setType(1)
                pageNum = 1
                postsList.clear()
                getPosts(postsType)
            }
    }


    //设置类型
    fun setType(type: Int){
        // Returning early when the tab is unchanged leaves the styling and pageNum as they are.
        if(postsType == type){
            return
        }
        postsType= type

        // The active tab gets the white background with theme-coloured text, and the other tab
        // gets the gray background with gray_3 text.
        requireView().findViewById<TextView>(R.id.tvHot).setBackgroundResource(if (postsType == 0) R.drawable.bg_white_left_round_20 else R.drawable.bg_grayf5_left_round_20)
        requireView().findViewById<TextView>(R.id.tvNew).setBackgroundResource(if (postsType == 0) R.drawable.bg_grayf5_right_round_20 else R.drawable.bg_white_right_round_20)

        requireView().findViewById<TextView>(R.id.tvHot).setTextColor(ContextCompat.getColor(requireActivity(),if (postsType == 0) R.color.theme else R.color.gray_3))
        requireView().findViewById<TextView>(R.id.tvNew).setTextColor(ContextCompat.getColor(requireActivity(),if (postsType == 0) R.color.gray_3 else R.color.theme))
        // A new sort order starts again from page 1 with an empty list.
        pageNum = 1
        postsList.clear()
    }


    //获取圈子列表
    fun getCircles(){
        // Requests page pageNum with 20 per page and showType 2.
        val param = JSONObject()
        param.put("pageNum", pageNum)
        param.put("pageSize", 20)
        param.put("showType", 2)

        // The fail and exception callbacks both show a toast and stop the refresh and load-more
        // spinners, so the layout never stays in a loading state after an error.
        OpickLoader.onHeadPost(activity,
            RequestURL.allCircleList,
            param,
            object : DefaultObserver() {
                //失败时的调用
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                //成功时的调用
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The untyped data is serialized back to JSON with gson and parsed with
                        // org.json to read its "records" array.
                        val jsonData = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonData.getJSONArray("records")

                        circleList.removeAll { it.circleId <= 0 }
                        for (index in 0 until jsonArray.length()) {
                            // Real circles are capped at 11, checked before each add. The empty
                            // "more" tile is then appended, so 20 records give 11 + 1 = 12 items,
                            // which is three full rows in the four-column grid.
                            if(circleList.size < 11){
                                circleList.add(
                                    OpickLoader.gson.fromJson(
                                        jsonArray.getJSONObject(index).toString(),
                                        Circle::class.java))
                            }
                        }
                        circleList.add(Circle())

                        if (circleList.size != 0)
                            circleAdapter.setNewData(circleList)

                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } catch (e: Exception) {
                        // Parse errors are only printed, and no toast is shown.
                        e.printStackTrace()
                    }
                }

                //异常时的调用
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            })
    }

    //获取帖子列表
    fun getPosts(type: Int){

        // Requests page pageNum with 20 per page, sorted by the given type.
        val param = JSONObject()
        param.put("pageNum", pageNum)
        param.put("pageSize", 20)
        param.put("recommendType", type)//0 热门帖子 1 最新帖子

        OpickLoader.onHeadPost(activity,
            RequestURL.recommendPost,
            param,
            object : DefaultObserver() {
                //失败时的调用
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                //成功时的调用
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonData = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonData.getJSONArray("records")

                        // Records are appended, never replaced. Any clearing is left to the
                        // callers, which is how load-more builds up pages.
                        for (index in 0 until jsonArray.length()) {
                            postsList.add(
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(index).toString(),
                                    Posts::class.java))
                        }

                        postsAdapter.setNewData(postsList)

                        // The server's total decides whether load-more stays on. It is turned off
                        // when nothing has loaded or when every post has loaded. For example, with
                        // a total of 45, two pages give 40 and load-more stays on, while a third
                        // page reaches 45 and turns it off.
                        val total = jsonData.getInt("total")
                        if (postsList.size == 0 || postsList.size >= total)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        else
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The spinners are stopped after the try block, so they stop even if parsing
                    // fails.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                //异常时的调用
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            })
    }

    //获取轮播
    fun bannerList(){
        // The list is cleared before the request. Fail and exception are ignored without any
        // message, leaving the carousel empty or as it was.
        bannerList.clear()
        val param = JSONObject()
        param.put("resourceConfig", "7")
        OpickLoader.onHeadPost(
            this,
            RequestURL.bannerList,
            param,
            object : DefaultObserver() {
                override fun onException(error: Int, errorMeg: String) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                //成功时的调用
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Banner data arrives as a top-level array, unlike the circle and post
                        // responses, which wrap their items in "records".
                        val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        for (index in 0 until jsonArray.length()) {
                            bannerList.add(OpickLoader.gson.fromJson(jsonArray.getJSONObject(index).toString(),
                                BannerData::class.java))
                        }

                        setBunner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    //喜欢
    fun liked(item: Posts, view: View){
        // Sends the opposite of the current like state, so the same call both likes and unlikes.
        val param = JSONObject()
        param.put("circlePostsId", item.circlePostsId)
        param.put("liked", !item.ifLiked)//点赞/取消点赞, 点赞true
        OpickLoader.onHeadPost(this, RequestURL.like, param, object :
            DefaultObserver() {
            //失败时的调用
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled = true
            }

            //成功时的调用
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Local state changes only after the server confirms. The flag flips,
                    // likedCount moves by one in the matching direction, and the whole list is
                    // redrawn.
                    item.ifLiked = !item.ifLiked
                    if(item.ifLiked){
                        item.likedCount++
                    }else{
                        item.likedCount--
                    }
                    postsAdapter.notifyDataSetChanged()
                    // The broadcast arrives while this fragment is resumed, when isResh is false,
                    // so it causes no reload here. It reaches every other registered subscriber.
                    EventBus.getDefault().post("updateCircle")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The like area is re-enabled after success too, even if the local update threw.
                view.isEnabled = true
            }
        })
    }
}
