/*
 * Shows one user's video home page: the header with name, avatar, like, follow and fan counts, a
 * follow or edit button, and a three-column grid of that user's own or liked videos. Opening it
 * without a "bundle" extra shows the signed-in user, and several controls change when the page
 * belongs to the viewer. The activity asks UserHomePresenter for data, and the presenter answers
 * through the IUserHomeView callbacks, which fill the grid, the counters and the button. EventBus
 * strings keep like and follow state in step with other screens. Pull-to-refresh, load-more and
 * the tab bar all set videoType and pageNum before asking for a page.
 */
package com.evtevan.tradeunion.mvp.video.user_home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoUser
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.notice.NoticeAct
import com.evtevan.tradeunion.mvp.mine.fans_follow.FansFollowAct
import com.evtevan.tradeunion.mvp.mine.my_data.MyDataAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.act_video_user_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserHomeAct: BaseMvpActivity<IUserHomeView, UserHomePresenter>(),IUserHomeView {

    override fun initViewId()= R.layout.act_video_user_home

    override fun initPresenter()= UserHomePresenter(this)

    lateinit var adapter:BaseQuickAdapter<Video,BaseViewHolder>

    /**
     * Decides whether pressing btnFollow calls followUser or followUserCancel; followUser() resets
     * it from the server reply.
     */
    var myAlreadyFollow = false//我是否关注了该用户

    @get:JvmName("userId") var userId = 0
    /**
     * Picks both the request used for paging (videoListMy or videoLikedListMy) and the counter
     * that setVideoData writes to.
     */
    var videoType = 0//0-我的视频 1-我喜欢的
    /**
     * One-based page number; refresh and tab changes set it back to 1, and load-more adds one.
     */
    var pageNum = 1
    var userName = ""
    var avatar = ""

    override fun init(savedInstanceState: Bundle?) {
        // Registration happens before anything else, and onDestroy undoes it; without the
        // unregister a finished activity would still get events.
        EventBus.getDefault().register(this)
        initStatusBar(false,R.color.trans_0)
        val bundle = intent.getBundleExtra("bundle")
        if(bundle == null){//没有传值的话就是打开自己
            userId = MyConstant.myInfo.id
            userName = MyConstant.myInfo.nickName
            avatar = MyConstant.myInfo.avatar
        }else{
            userId = bundle.getInt("userId")
            userName = bundle.getString("userName","")
            avatar = bundle.getString("avatar","")
            myAlreadyFollow = bundle.getBoolean("myAlreadyFollow")
        }
        // The viewer's own page always shows "编辑资料", even if the bundle says myAlreadyFollow;
        // other users keep the layout's default button unless already followed.
        if(userId == MyConstant.myInfo.id){//是我自己，按钮改为编辑资料
            btnFollow.setBackgroundResource(R.drawable.bg_grayf5_round_5)
            btnFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_3))
            btnFollow.text = "编辑资料"
        }else{
            if(myAlreadyFollow){//我是否关注了该用户
                btnFollow.setBackgroundResource(R.drawable.bg_grayf5_round_5)
                btnFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_9))
                btnFollow.text = "已关注"
            }
        }
        // verticalOffset is 0 when fully open and negative while collapsing; with totalScrollRange
        // 400, an offset of -250 shows the title (250 ≥ 200), while -100 hides it. Every branch
        // sends toolbar touches on to top, so the toolbar does not swallow taps on the header
        // under it.
        appbarlayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            when {
                verticalOffset == 0 -> {//完全展开
                    tvTitle.visibility = View.INVISIBLE
                    toolbar.setOnTouchListener { _, event -> top.dispatchTouchEvent(event) }
                }
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 -> {//折叠过半
                    tvTitle.visibility = View.VISIBLE
                    toolbar.setOnTouchListener { _, event -> top.dispatchTouchEvent(event) }
                }
                else -> {//中间状态
                    tvTitle.visibility = View.INVISIBLE
                    toolbar.setOnTouchListener { _, event -> top.dispatchTouchEvent(event) }
                }
            }
        })

        onClick()

        // The adapter must exist before the presenter is called, because its replies reach
        // setVideoData and onGetEventBus, which read the lateinit adapter.
        initAdapter()

        //先查询喜欢数量，默认进来请求我的视频
        getPresenter().videoLikedListMy(userId)

        getPresenter().videoListMy(userId,pageNum,refresh)
    }

    /**
     * Runs on every return to the page, so a name or avatar edited in MyDataAct shows up at once,
     * and the counters are fetched again.
     */
    override fun onStart() {
        super.onStart()
        if(userId == MyConstant.myInfo.id){//是我自己
            userName = MyConstant.myInfo.nickName
            avatar = MyConstant.myInfo.avatar
        }

        tvTitle.text = userName
        tvNickName.text = userName
        Glide.with(getActivity()).load(avatar).error(R.mipmap.head).into(rivHead)

        getPresenter().videoUserInfo(userId)
    }

    /**
     * Events are plain strings split on "|". For example, "praise|12|1" marks video 12 as liked
     * and raises its likedCount by one, and a last field other than "1" lowers it by one.
     * "follow|7" marks every loaded video by user 7 as followed.
     */
    @Subscribe
    fun onGetEventBus(event: String){
        //EventBus更新点赞
        if(event.contains("praise")){
            var arr = event.split("|")
            // A praise event with fewer than three fields, or a non-numeric id, throws here.
            var videoId = arr[1].toInt()
            var myAlreadyLiked = arr[2] == "1"
            adapter.data.forEachIndexed { index, video ->
                if(video.id == videoId){
                    video.myAlreadyLiked = myAlreadyLiked
                    var count = video.likedCount
                    if(myAlreadyLiked){
                        count += 1
                    }else{
                        count -= 1
                    }
                    video.likedCount = count
                    adapter.notifyItemChanged(index)
                }
            }
        }
        //EventBus关注
        if(event.contains("follow")){
            var arr = event.split("|")
            var videoUserId = arr[1].toInt()
            adapter.data.forEachIndexed { index, video ->
                if(video.userId == videoUserId){
                    // Only the model flag changes and the row is not redrawn; the flag goes to
                    // PlayerAct with the list when a cover is tapped.
                    video.myAlreadyFollow = true
                }
            }
        }
    }

    override fun setLikeCount(total: Int) {
        tvLick.text = "喜欢 $total"
    }

    /**
     * setNewData replaces the whole grid with the given list, so every page delivered must hold
     * all items so far. Only the counter of the active tab is updated, and both refresh and
     * load-more spinners are stopped whichever one started the request.
     */
    override fun setVideoData(videoList: List<Video>, total: Int) {
        adapter.setNewData(videoList)
        if(ArrayUtil.isEmpty(videoList)){//数据为空，显示空布局
            adapter.emptyView =  getEmptyView()
            if(videoType == 0){
                tvOpus.text = "作品 0"
            }else if(videoType == 1){
                tvLick.text = "喜欢 0"
            }
        }else{
            if(videoType == 0){
                tvOpus.text = "作品 $total"
            }else if(videoType == 1){
                tvLick.text = "喜欢 $total"
            }
        }
        refresh.finishRefresh()
        refresh.finishLoadMore()


    }

    /**
     * A verified real name replaces the nickname that onStart set in the title and header.
     */
    override fun setUserInfo(videoUser: VideoUser) {
        tvPraise.text = videoUser.praiseCount.toString()//点赞数量
        tvFollow.text = videoUser.followCount.toString()//关注数量
        tvFans.text = videoUser.fansCount.toString()//粉丝数量
        if(videoUser.realNameAuthentication){
            tvTitle.text = videoUser.realName
            tvNickName.text = videoUser.realName
        }
    }

    /**
     * Counts are requested again, so the fan number matches the new follow state.
     */
    override fun followUser(follow: Boolean) {
        getPresenter().videoUserInfo(userId)
        myAlreadyFollow = follow
        if(follow){
            btnFollow.setBackgroundResource(R.drawable.bg_grayf5_round_5)
            btnFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_9))
            btnFollow.text = "已关注"
        }else{
            btnFollow.setBackgroundResource(R.drawable.bg_theme_round_5)
            btnFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
            btnFollow.text = "关注"
        }
    }

    /**
     * isRelease only redraws the row, while isRemoved also removes it and lowers the works
     * counter. The counter uses the presenter total minus one, read before the row is removed, so
     * a total of 8 shows "作品 7".
     */
    override fun onUpdate(isRelease: Boolean, isRemoved: Boolean, position: Int) {
        if(isRelease){
            adapter.notifyItemChanged(position)
        }
        if(isRemoved){
            tvOpus.text = "作品 ${getPresenter().getTotal()-1}"
            adapter.remove(position)
            if(ArrayUtil.isEmpty(adapter.data)){
                adapter.emptyView = getEmptyView()
            }
        }
    }

    fun initAdapter(){
        // Three columns with 5-unit spacing on every side.
        RecyManager.setGridBase(getActivity(),rcvVideo,3)
        RecyManager.setItemDecoration(rcvVideo,5, 5, 5, 5)
        adapter = object : BaseQuickAdapter<Video,BaseViewHolder>(R.layout.item_video_user, ArrayList()){
            override fun convert(holder: BaseViewHolder, item: Video) {

                Glide.with(getActivity())
                    .load(item.videoCoverImg)
                    .into(holder.getView<ImageView>(R.id.ivPic))

                holder.setText(R.id.tvQiQiu,"#${item.postName}")
                holder.setText(R.id.tvLiKe,item.deptName)

                // Status "1" shows the like count, "3" shows the draft panel, and any other status
                // shows statusDesc. Each branch sets every one of these views, because holders are
                // reused and keep the visibility set for the last item bound to them.
                if(item.status == "1"){//显示喜欢数
                    holder.setGone(R.id.tvState,false)//隐藏状态描述
                    holder.setGone(R.id.llDraft,false)//隐藏草稿布局
                    holder.setGone(R.id.ivDot,true)//显示喜欢ICON
                    holder.setGone(R.id.tvNumber,true)//显示喜欢数字
                    holder.setText(R.id.tvNumber,item.likedCount.toString())//喜欢数字
                }else if(item.status == "3"){//草稿
                    holder.setGone(R.id.llDraft,false)
                    holder.setGone(R.id.tvState,false)//隐藏状态描述
                    holder.setGone(R.id.ivDot,false)//隐藏喜欢ICON
                    holder.setGone(R.id.tvNumber,false)//隐藏喜欢数字
                    holder.setGone(R.id.llDraft,true)
                }else{//其他状态显示状态描述
                    holder.setGone(R.id.tvState,true)//显示状态描述
                    holder.setGone(R.id.ivDot,false)//隐藏喜欢ICON
                    holder.setGone(R.id.tvNumber,false)//隐藏喜欢数字
                    holder.setGone(R.id.llDraft,false)
                    holder.setText(R.id.tvState,item.statusDesc)
                }
                // The delete icon shows only on the viewer's own works tab and only for videos
                // whose status is not "1".
                if(videoType == 0 && userId == MyConstant.myInfo.id && item.status != "1"){//我自己的视频且状态不是"1"时显示删除按钮
                    holder.setGone(R.id.ivCancle,true)
                }else{
                    holder.setGone(R.id.ivCancle,false)
                }

                // Each group id from 1 to 5 turns on its own badge, so a video in several groups
                // shows several badges.
                if(!ArrayUtil.isEmpty(item.videoGroupList)){//按所属分组显示对应标识
                    holder.setGone(R.id.llGroup,true)
                    holder.setGone(R.id.ivLead,item.videoGroupList.any {it.id == 1 })
                    holder.setGone(R.id.ivScientific,item.videoGroupList.any {it.id == 2 })
                    holder.setGone(R.id.ivWimo,item.videoGroupList.any {it.id == 3 })
                    holder.setGone(R.id.ivOperation,item.videoGroupList.any {it.id == 4 })
                    holder.setGone(R.id.ivWorker,item.videoGroupList.any {it.id == 5 })
                }else{
                    holder.setGone(R.id.llGroup,false)
                }

                if(item.myAlreadyLiked){
                    holder.setImageResource(R.id.ivDot,R.mipmap.video_like_on)
                }else{
                    holder.setImageResource(R.id.ivDot,R.mipmap.video_like_off)
                }


                val rlItem = holder.getView<RelativeLayout>(R.id.rlItem)
                rlItem.setOnClickListener {
                    var bundle = Bundle()
                    // The player gets mode 5 for the works tab and 6 for the liked tab, plus
                    // userId and pageNum so it can keep paging the same list.
                    bundle.putInt("videoType",if(videoType == 0) 5 else 6)//5-我的视频，6-我喜欢的
                    bundle.putInt("userId",userId)//当前主页的用户Id
                    // The list is copied into an ArrayList because putSerializable needs a
                    // Serializable value.
                    bundle.putSerializable("videoList", ArrayList(data))//视频列表
                    bundle.putInt("pageNum",pageNum)
                    bundle.putInt("positon",holder.layoutPosition)//播放器中跳转到指定位置
                    openActivity(PlayerAct::class.java,bundle)
                }

                val llDraft = holder.getView<LinearLayout>(R.id.llDraft)
                llDraft.setOnClickListener {
                    // In this popup, label 0 means delete and any other label means publish. The
                    // position is read when the popup closes, so rows that moved in the meantime
                    // are still matched.
                    MyPopup(getActivity(),object : IPopupDismiss{
                        override fun onDismiss(label: Int) {
                            if(label == 0){//删除
                                getPresenter().updateVideoStatus(item,isRemoved = true,isRelease = false,position = holder.adapterPosition)
                            }else{//发布
                                getPresenter().updateVideoStatus(item,isRelease = true,isRemoved = false,position = holder.adapterPosition)
                            }
                        }
                    }).show("删除草稿或发布视频","删除","发布",1)
                }

                val ivCancle = holder.getView<ImageView>(R.id.ivCancle)
                // Award-winning videos (narration, originality or weekly-popular flags) only show
                // a notice; deletion is offered only when none of these flags is set.
                ivCancle.setOnClickListener {
                    if(item.narrationFlag){
                        MyPopup(getActivity()).show("当前视频已被评选为“讲述之星”不可删除","确认")
                    }else if(item.originalityFlag){
                        MyPopup(getActivity()).show("当前视频已被评选为“创意奖”不可删除","确认")
                    }else if(item.weekPopularFlag){
                        MyPopup(getActivity()).show("当前视频已被评选为“周达人”不可删除","确认")
                    }else{
                        MyPopup(getActivity(),object : IPopupDismiss{
                            override fun onDismiss(label: Int) {
                                // Here label 1 is the "立即删除" button; "再想想" does nothing.
                                if(label == 1){//删除
                                    getPresenter().updateVideoStatus(item,isRemoved = true,isRelease = false,position = holder.adapterPosition)
                                }
                            }
                        }).show("视频删除后不可恢复，确定删除？","再想想","立即删除",1)
                    }

                }

            }
        }
        rcvVideo.adapter = adapter
        // The loading view stays until the first reply, when setVideoData either fills the grid or
        // swaps in the empty view.
        adapter.emptyView = getLoadingView()
    }

    fun onClick(){
        ivBack.setOnClickListener {
            // Result code 101 is set only when leaving through this button, not through the system
            // back action.
            setResult(101)
            finish()
        }
        rivHead.setOnClickListener {
            //点击头像不做处理
        }

        // The viewer's own like count opens the notice screen, while another user's shows a popup
        // with their name and the count shown in tvPraise.
        llPraise.setOnClickListener {
            if(userId == MyConstant.myInfo.id){
                openActivity(NoticeAct::class.java)

            }else{
                //打开好友的获赞人数弹窗
                PraisePopup(getActivity()).show(userName,tvPraise.text.toString())
            }
        }

        llFollow.setOnClickListener {
            //打开ta的关注列表
            var bundle = Bundle()
            bundle.putInt("userId",userId)//ta的id，打开ta的关注列表
            bundle.putString("type","follow")//关注列表
            openActivity(FansFollowAct::class.java,bundle)
        }

        llFans.setOnClickListener {
            //打开ta的粉丝列表
            var bundle = Bundle()
            bundle.putInt("userId",userId)//ta的id，打开ta的粉丝列表
            bundle.putString("type","fans")//粉丝列表
            openActivity(FansFollowAct::class.java,bundle)
        }

        // The same button either edits the viewer's profile or toggles following; the new state
        // arrives later through followUser().
        btnFollow.setOnClickListener {
            if(userId == MyConstant.myInfo.id){//是我自己
                openActivity(MyDataAct::class.java)
            }else{
                if(myAlreadyFollow){
                    getPresenter().followUserCancel(userId)
                }else{
                    getPresenter().followUser(userId)
                }
            }
        }

        tabVideo.configTabLayoutConfig {
            // Only new selections made by a user reload the grid; reselecting the current tab or
            // setting it from code does nothing. The selected index becomes videoType, so tab
            // order must stay works first, then liked.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if(!reselect){//0-我的视频 1-我喜欢的
                    if(fromUser){
                        videoType = selectIndexList.first()
                        // The presenter's list is cleared so the first page of the other tab does
                        // not get mixed with the old tab's items.
                        getPresenter().videoList.clear()
                        adapter.notifyDataSetChanged()
                        pageNum = 1
                        if(videoType == 0){
                            getPresenter().videoListMy(userId,pageNum,refresh)
                        }else{
                            getPresenter().videoLikedListMy(userId,pageNum,refresh)
                        }
                    }
                }
            }
        }

        refresh.setOnRefreshListener {
            getPresenter().videoList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            if(videoType == 0){
                getPresenter().videoListMy(userId,pageNum,refresh)
            }else{
                getPresenter().videoLikedListMy(userId,pageNum,refresh)
            }
        }
        refresh.setOnLoadMoreListener {
            // pageNum is raised before the request, and nothing here lowers it again if the
            // request fails.
            pageNum++
            if(videoType == 0){
                getPresenter().videoListMy(userId,pageNum,refresh)
            }else{
                getPresenter().videoLikedListMy(userId,pageNum,refresh)
            }
        }
    }

    /**
     * The view is inflated with rcvVideo as parent only for layout parameters and is not attached;
     * the adapter puts it in place as its empty view.
     */
    private fun getEmptyView(): View {
        val view: View = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)
        view.findViewById<View>(R.id.view).visibility = View.VISIBLE
        return view
    }

    /**
     * Built like getEmptyView but from the loading layout; initAdapter uses it as the first empty
     * view.
     */
    private fun getLoadingView(): View {
        val view: View = layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
        view.findViewById<View>(R.id.view).visibility = View.VISIBLE
        return view
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
