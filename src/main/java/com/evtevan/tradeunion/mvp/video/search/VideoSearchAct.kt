/*
 * Runs a video search screen that works in two modes: typing fetches keyword suggestions (names,
 * posts or departments) into rcvKeyword, and picking a suggestion, pressing search or choosing a
 * topic fetches matching videos into rcvVideo. The activity holds the search state (season,
 * videoLabel, topic, searchType, searchId, keyword, pageNum) and hands it to VideoSearchPresenter,
 * which calls back setSearchData, setVideoData or setGroup. Only one of the two lists is visible
 * at a time, and most handlers flip their visibility before querying. isSearchKeyword stops
 * programmatic edits of etContent from starting a new suggestion lookup.
 */
package com.evtevan.tradeunion.mvp.video.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.bean.VideoSearch
import com.evtevan.tradeunion.dialog.VideoTypePopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_video_search.*
import java.io.Serializable

class VideoSearchAct : BaseMvpActivity<IVideoSearchView, VideoSearchPresenter>(),IVideoSearchView {
    /**
     * Index of the selected tabSeason tab, read from the launching bundle; it picks the video item
     * layout, decides whether group badges and the label row show, and is remapped before opening
     * the player.
     */
    var season=0
    var topic:VideoGroup?=null
    /**
     * Index into presenter.groupList of the selected tabLabel tab; also used to pick the groupId
     * passed to the player.
     */
    var videoLabel=0
    var keyword=""
    var pageNum=1
    var searchType=0//0.姓名 1.岗位 2.部门 3.话题
    /**
     * Id of the chosen suggestion (a userId for name search, otherwise the item's id); 0 means no
     * suggestion is chosen.
     */
    var searchId = 0
    lateinit var videoAdapter:BaseQuickAdapter<Video, BaseViewHolder>
    lateinit var keywordAdapter:BaseQuickAdapter<VideoSearch, BaseViewHolder>
    /**
     * While true, each text change in etContent starts a suggestion lookup; it is set to false
     * just before the code writes into etContent itself and set back to true once video results
     * arrive.
     */
    var isSearchKeyword=true
    override fun initPresenter(): VideoSearchPresenter {
        return VideoSearchPresenter(this)
    }

    /**
     * The launching Intent must carry a "bundle" extra holding "season"; without it the !! throws.
     * The video adapter is built after the season is read because its layout depends on it.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        val bundle = intent.getBundleExtra("bundle")
        season = bundle!!.getInt("season")
        tabSeason.setCurrentItem(season)
        onClick()
        initKeywordAdapter()
        RecyManager.setItemDecoration(rcvVideo,10,10,10,10)
        initVideoAdapter()
        presenter.videoGroup()
    }
    /**
     * Replaces the suggestion list with the page received rather than appending it, and stops the
     * load-more spinner first; an empty result shows a text placeholder.
     */
    override fun setSearchData(videoSearchList: MutableList<VideoSearch>) {
        refreshLayout.finishLoadMore()
        keywordAdapter!!.setNewData(videoSearchList)
        if (ArrayUtil.isEmpty(videoSearchList))keywordAdapter.setEmptyView(getEmptyView("未找到相关信息"))

    }
    /**
     * Resetting isSearchKeyword here lets typing fetch suggestions again once a video search has
     * answered.
     */
    override fun setVideoData(videoList: MutableList<Video>) {
        isSearchKeyword=true
        refreshLayout.finishLoadMore()
        videoAdapter!!.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList))videoAdapter.setEmptyView(getEmptyView("未找到相关视频"))
    }
    /**
     * With type 1 one TextView tab is added to tabLabel for each group; other values only
     * recompute visibility. The label row shows only when groups exist and season is not 3, 4 or
     * 5; otherwise the plain vTop bar takes its place.
     */
    override fun setGroup(type: Int) {
        if (type==1){
            presenter.groupList.forEach {
                val tab = TextView(activity)
                tab.gravity=Gravity.CENTER
                tab.text=it.title
                tabLabel.addView(tab)
            }
        }
        if (ArrayUtil.isEmpty(presenter.groupList)||season==3||season==4||season==5){
            vTop.visibility=View.VISIBLE
            llTabLabel.visibility=View.GONE
        }else{
            vTop.visibility=View.GONE
            llTabLabel.visibility=View.VISIBLE
        }
    }

    /**
     * Whenever a result Intent with data comes back, the topic is taken from its "topic" extra (or
     * cleared when absent) and a fresh first page of videos is requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data!=null){
            if (data.hasExtra("topic")){
                topic=data.getSerializableExtra("topic") as VideoGroup
                // A topic whose typeKey is "JLSH" shows a fixed label; any other topic shows a
                // prefix followed by its title.
                tvTopic.text=if (topic?.typeKey=="JLSH") "记录工作" else "记录生活：${topic?.title}"
            }else tvTopic.text = ""
            rcvVideo.visibility=View.VISIBLE
            rcvKeyword.visibility = View.GONE
            pageNum=1
            // Clearing the data and setting the loading view makes the list show a spinner until
            // setVideoData replaces it.
            videoAdapter.setNewData(ArrayList())
            videoAdapter.setEmptyView(loadingView)
            presenter.videoSearch(season, videoLabel,topic,searchType,searchId,keyword,pageNum,refreshLayout)
        }
    }
    fun initKeywordAdapter() {
        RecyManager.setBaseVertical(activity,rcvKeyword)
        RecyManager.setItemDecoration(rcvKeyword,1,1,0,0)
        keywordAdapter = object : BaseQuickAdapter<VideoSearch, BaseViewHolder>(R.layout.item_video_keyword, ArrayList<VideoSearch>()) {
            // The display field follows searchType: realName for 0, postName for 1, deptNameList2
            // for anything else. The first occurrence of the typed text is coloured red; for
            // example, "Anna Lee" with search "Lee" gives indexOf 5 and endIndex 8, so characters
            // 5 to 7 are red. The match is case-sensitive, and text that is not found is shown
            // unstyled.
            override fun convert(helper: BaseViewHolder, item: VideoSearch) {//搜索关键字中，高亮
                // The search text is read while the row is bound, so the click handler below
                // searches with the text as it was at bind time, not the suggestion text it writes
                // into etContent.
                val search = etContent.text.toString()
                var userName = when(searchType){
                    0->item.realName
                    1->item.postName
                    else->item.deptNameList2
                }
                val indexOf = userName.indexOf(search)
                if (indexOf>=0) {
                    val endIndex = indexOf + search.length
                    val style = SpannableStringBuilder(userName)//设置前景色
                    style.setSpan(ForegroundColorSpan(Color.RED), indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    helper.setText(R.id.tvKeyword, style)
                } else {
                    helper.setText(R.id.tvKeyword, userName)
                }
                // The department line is built only when deptName2 is not empty, by joining levels
                // 2 to 5 with no separator.
                if (item.deptName2.isNotEmpty())helper.setText(R.id.tv_BM,item.deptName2+item.deptName3+item.deptName4+item.deptName5)
                else helper.setText(R.id.tv_BM,"")
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // Must come before the etContent.setText calls below; otherwise onTextChanged
                    // would reset searchId to 0 and switch back to the suggestion list.
                    isSearchKeyword=false
                    rcvVideo.visibility=View.VISIBLE
                    rcvKeyword.visibility=View.GONE
                    pageNum=1
                    videoAdapter.setNewData(ArrayList())
                    videoAdapter.setEmptyView(loadingView)
                    // Fills the box with the chosen text, moves the cursor to its end and keeps
                    // the id that the video search filters by.
                    searchId = when(searchType){
                        0->{
                            etContent.setText(item.realName)
                            etContent.setSelection(item.realName.length)
                            item.userId
                        }
                        1->{
                            etContent.setText(item.postName)
                            etContent.setSelection(item.postName.length)
                            item.id
                        }else->{
                            etContent.setText(item.deptNameList2)
                            etContent.setSelection(item.deptNameList2.length)
                            item.id
                        }
                    }
                    presenter.videoSearch(season, videoLabel,topic,searchType,searchId,search,pageNum,refreshLayout)
                }
            }
        }
        rcvKeyword.adapter = keywordAdapter
    }
    /**
     * Called again on each season change, because the item layout and the badge handling depend on
     * whether season is 2; it replaces the adapter on rcvVideo.
     */
    fun initVideoAdapter() {
        RecyManager.setGridBase(activity,rcvVideo,2)
        val layout = if (season==2) R.layout.item_video_home else R.layout.item_video
        videoAdapter = object : BaseQuickAdapter<Video, BaseViewHolder>(layout, ArrayList<Video>()) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.ivVideo))
                Glide.with(activity).load(item.userAvatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.rivHeadr))
                // Shows realName, or userNickName when realName is empty.
                helper.setText(R.id.tvName,if (StringUtil.isEmpty(item.realName))item.userNickName else item.realName)
                helper.setText(R.id.tvPost,item.deptName)
                helper.setText(R.id.tvJob,"#"+item.postName)
                helper.setText(R.id.tvLike,"${item.likedCount}")
                // In season 2 the badge row is shown, and each badge's visibility follows whether
                // item.videoGroupList has a group with id 1 to 5; in other seasons the whole row
                // is hidden.
                if (season==2){
                    helper.setGone(R.id.llGroup, true)
                    helper.setGone(R.id.ivLead,item.videoGroupList.any{it.id==1})
                    helper.setGone(R.id.ivScientific,item.videoGroupList.any{it.id==2})
                    helper.setGone(R.id.ivStar,item.videoGroupList.any{it.id==3})
                    helper.setGone(R.id.ivOperation,item.videoGroupList.any{it.id==4})
                    helper.setGone(R.id.ivWorker,item.videoGroupList.any{it.id==5})
                }else helper.setGone(R.id.llGroup, false)
                if (item.myAlreadyLiked){
                    helper.setImageResource(R.id.ivLike,R.mipmap.video_like_on)
                }else{
                    helper.setImageResource(R.id.ivLike,R.mipmap.video_like_off)
                }
                helper.getView<View>(R.id.ivVideo).setOnClickListener {
                    // Opening a video needs a stored token; with none the login screen opens
                    // instead.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                        openActivity(LoginAct::class.java)
                    }else{
                        // The local season shadows the field and is a different numbering for the
                        // player: 1 becomes 3, 0 becomes 4, 3 becomes 1, 2 stays 2 and any other
                        // value becomes 0. For example, a tabSeason index of 1 is sent as season
                        // 3.
                        val season = when(season){
                            1->3
                            0->4
                            3->1
                            2->2
                            else->0
                        }
                        val bundle = Bundle()
                        bundle.putInt("videoType",7)
                        bundle.putInt("searchId", searchId)
                        bundle.putInt("searchType", searchType)
                        bundle.putInt("season", season)
                        // groupId is looked up with videoLabel, so it assumes videoLabel is a
                        // valid index whenever groupList is not empty.
                        if (!ArrayUtil.isEmpty(presenter.groupList))bundle.putInt("groupId",presenter.groupList[videoLabel].id)
                        if (topic!=null)bundle.putInt("topicId",topic!!.id)
                        bundle.putInt("pageNum",pageNum)
                        bundle.putInt("positon",helper.layoutPosition)
                        // Copies the adapter's current rows into a new ArrayList so the player
                        // gets the loaded list, together with pageNum and the tapped position.
                        bundle.putSerializable("videoList", ArrayList(data))
                        openActivity(PlayerAct::class.java,bundle)
                    }
                }
            }
        }
        rcvVideo.adapter = videoAdapter
    }
    fun onClick() {
        ivBack.setOnClickListener {
            // Back leaves the screen only from the suggestion list; from the video list it first
            // returns to suggestions.
            if (rcvKeyword.visibility == View.VISIBLE)finish()
            else{
                rcvVideo.visibility=View.GONE
                rcvKeyword.visibility=View.VISIBLE
            }

        }
        tabSeason.configTabLayoutConfig {
            onSelectIndexChange = select@{index, selectIndexList, selectState, fromClick ->
                if (fromClick&&!selectState) {
                    season=selectIndexList.first()
                    // Topic search is kept only in season 2; moving to another season falls back
                    // to name search and clears the chosen suggestion, keyword and box.
                    if (season!=2&&searchType==3){
                        searchType=0
                        tvSearchType.text = "姓名"
                        llSearch.visibility=View.VISIBLE
                        llTopic.visibility=View.GONE
                        etContent.hint="通过姓名搜索"
                        searchId=0
                        keyword=""
                        etContent.setText("")
                    }
                    initVideoAdapter()
                    setGroup(2)
                    // With no chosen suggestion and no keyword the tab change just rebuilds the
                    // list without querying.
                    if (searchId == 0 && StringUtil.isEmpty(keyword)) return@select
                    pageNum=1
                    videoAdapter.setNewData(ArrayList())
                    videoAdapter.setEmptyView(loadingView)
                    presenter.videoSearch(season, videoLabel,topic,searchType,searchId,keyword,pageNum,refreshLayout)
                }
            }
        }
        llSearchType.setOnClickListener {
            VideoTypePopup(activity,object : VideoTypePopup.ICheckType{
                override fun onCheck(typeStr: String, type: Int) {
                    tvSearchType.text = typeStr
                    searchType=type
                    // Topic search (type 3) hides the text box and suggestions and shows the topic
                    // picker and the video list; the other types do the reverse.
                    llSearch.visibility=if (searchType==3) View.GONE else View.VISIBLE
                    rcvKeyword.visibility=if (searchType==3) View.GONE else View.VISIBLE
                    llTopic.visibility=if (searchType==3) View.VISIBLE else View.GONE
                    rcvVideo.visibility=if (searchType==3) View.VISIBLE else View.GONE
                    if (searchType==3) tvTopic.text=""
                    etContent.hint="通过${typeStr}搜索"
                    pageNum=1
                    searchId=0
                    videoAdapter.setNewData(ArrayList())
                    val search=etContent.text.toString()
                    // Suggestions are refetched for the new type only when text is present and
                    // season is not 2.
                    if (season==2||StringUtil.isEmpty(search)) return
                    presenter.keywordSearch(searchType,search,pageNum,refreshLayout)
                }
            }).show(0,season)
        }
        llTopic.setOnClickListener {
            val bundle = Bundle()
            if (topic!=null) bundle.putSerializable("topic", topic as Serializable)
            // Passes the current topic, if any, so the picker can start from it; the chosen topic
            // comes back through onActivityResult.
            openActivityResult(SelectTopicAct::class.java, REQUEST_CODE, bundle)
        }
        tabLabel.configTabLayoutConfig {
            onSelectIndexChange = {index, selectIndexList, selectState, fromClick ->
                if (fromClick&&!selectState) {
                    videoLabel=selectIndexList.first()
                    // Clears the presenter's accumulated videos so the new label starts from an
                    // empty first page.
                    presenter.videoList.clear()
                    pageNum=1
                    videoAdapter.setNewData(ArrayList())
                    videoAdapter.setEmptyView(loadingView)
                    presenter.videoSearch(season, videoLabel,topic,searchType,searchId,keyword,pageNum,refreshLayout)
                }
            }
        }

        // Returns true only for the IME search action, which uses the event; other actions fall
        // through to default handling.
        etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                // The search runs on the free-text keyword with searchId 0.
                isSearchKeyword=false
                rcvVideo.visibility=View.VISIBLE
                rcvKeyword.visibility=View.GONE
                searchId=0
                pageNum=1
                videoAdapter.setNewData(ArrayList())
                videoAdapter.setEmptyView(loadingView)
                presenter.videoSearch(season, videoLabel,topic,searchType,searchId,keyword,pageNum,refreshLayout)
                true
            }else
                false
        }
        etContent.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                ivClean.visibility=if (s.isNotEmpty())View.VISIBLE else View.GONE
                // Every user edit resets paging and the chosen suggestion, stores the text as
                // keyword and shows the suggestion list; empty text clears the list without
                // querying.
                if(isSearchKeyword) {
                    searchId=0
                    pageNum=1
                    keywordAdapter.setNewData(ArrayList())
                    keyword=s.toString()
                    rcvVideo.visibility=View.GONE
                    rcvKeyword.visibility=View.VISIBLE
                    if (StringUtil.isEmpty(keyword))return
                    presenter.keywordSearch(searchType,keyword,pageNum,refreshLayout)
                }
            }

        })
        ivClean.setOnClickListener {
            etContent.setText("")
            ivClean.visibility=View.GONE
        }
        // Advances pageNum before querying, so the first load-more asks for page 2.
        refreshLayout.setOnLoadMoreListener {
            pageNum+=1
            if (rcvKeyword.visibility==View.VISIBLE)presenter.keywordSearch(searchType,keyword,pageNum,refreshLayout)//搜索关键字
            else presenter.videoSearch(season, videoLabel,topic,searchType,searchId,keyword,pageNum,refreshLayout)//搜索视频
        }
    }
    /**
     * Inflated against rcvVideo for layout parameters only (attach false), and used as the empty
     * view for both adapters.
     */
    private fun getEmptyView(emptyString:String): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)
        emptyView.findViewById<TextView>(R.id.tv_notData).text=emptyString
        return emptyView
    }
    /**
     * Inflates a new view on every read, because one view instance cannot be the empty view of
     * several adapter states at once.
     */
    val loadingView:View
        get() {
        return layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
    }
    override fun showLoading(text:String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
    override fun initViewId() = R.layout.act_video_search
}
