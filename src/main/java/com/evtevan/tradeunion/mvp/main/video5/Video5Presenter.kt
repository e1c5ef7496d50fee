/*
 * Loads the filter data and the paged video list for a video page, and passes results to the view
 * through mView callbacks, with the fragment handed to every request. videoGroup, videoTheme and
 * videoTopic fill groupList, themeList and topicList, and getVideo turns the indexes the view
 * passes into ids from those lists, so the lists must be loaded before a non-zero index is used.
 * getVideoType fills categoryList and then starts page 1 of getVideo. This class never clears
 * videoList, so each fetched page is appended to what it already holds.
 */
package com.evtevan.tradeunion.mvp.main.video5

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.HomeFunction
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.Video5JGQ
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.bean.VideoMask
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

class Video5Presenter: BasePresenter<IVideo5View> {

    var fragment: RxFragment
    /**
     * Starts as an empty Video5JGQ and is replaced only when videoPageIcon parses a response, so a
     * failed load keeps the earlier value.
     */
    var jgq: Video5JGQ
    /**
     * videoMask appends here without clearing, so calling it twice stores every mask twice.
     */
    val videoMaskList: MutableList<VideoMask>
    /**
     * Holds every page fetched so far; getVideo compares its size with the server total to decide
     * whether more can be loaded.
     */
    val videoList: MutableList<Video>
    val categoryList: MutableList<VideoType>
    /**
     * For groupList, themeList and topicList, index 0 is a locally added "全部" entry, and getVideo
     * treats index 0 as no filter.
     */
    val groupList: MutableList<VideoGroup>
    val topicList: MutableList<VideoGroup>
    val themeList: MutableList<VideoGroup>

    constructor(fragment: RxFragment){
        this.fragment = fragment
        this.jgq = Video5JGQ()
        videoMaskList = ArrayList()
        videoList = ArrayList()
        categoryList = ArrayList()
        groupList = ArrayList()
        topicList = ArrayList()
        themeList = ArrayList()
    }

    /**
     * 获取快捷入口图标集合-v2版本
     */
    fun getJgq_2(): MutableList<HomeFunction>{
        // Builds a fixed list of ten shortcut entries from local icons and labels, with no request
        // and an empty third argument, returned in exactly this order.
        val list: MutableList<HomeFunction> = ArrayList<HomeFunction>()
        list.add(HomeFunction(R.mipmap.video5_jgq_wdsp, "我的视频", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_zzxt, "自主选题", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_jf, "积分", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_wqhg, "往期回顾", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_szk, "思政课", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_cj, "抽奖", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_qzy, "全总云", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_sjkb, "数据看板", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_szy, "省总云", ""))
        list.add(HomeFunction(R.mipmap.video5_jgq_ss, "搜索", ""))
        return list
    }

    /**
     * 获取上传视频按钮背景图片
     */
    fun uploadVideoButtonBackground(ivPublish: ImageView){
        // Sends an empty body; only a non-empty data value is loaded into the button, and failures
        // are ignored, so the button keeps its current image.
        OpickLoader.onHeadPost(fragment, RequestURL.uploadVideoButtonBackground, JSONObject(), object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if(!StringUtil.isEmpty("${baseBean.data}")){
                    Glide.with(fragment).load("${baseBean.data}").into(ivPublish)
                }
            }
            override fun onException(error: Int, errorMeg: String) {
            }
            override fun onFail(baseBean: BaseBean) {
            }
        })
    }

    /**
     * 新增页面访问统计
     */
    fun columnVisits(){
        val params = JSONObject()
        // Reports a visit for a fixed column key; every callback is empty, so the result has no
        // effect on the page.
        params.put("columnType","visits_setting_coud_storytelling")
        OpickLoader.onHeadPost(fragment, RequestURL.columnVisits, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }
            override fun onException(error: Int, errorMeg: String) {
            }
            override fun onFail(baseBean: BaseBean) {
            }
        })
    }

    /**
     * 获取视频蒙版
     */
    fun videoMask(){
        val params = JSONObject()
        params.put("platform","APP")
        OpickLoader.onHeadPost(fragment, RequestURL.videoMask, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is turned back into JSON text with gson so it can be read as an
                    // array; if it is not an array the exception is caught and nothing is added.
                    val jgqJson = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jgqJson.length()) {
                        val videoMask = OpickLoader.gson.fromJson(jgqJson.getJSONObject(i).toString(), VideoMask::class.java)
                        videoMaskList.add(videoMask)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onException(error: Int, errorMeg: String) {
            }
            override fun onFail(baseBean: BaseBean) {
            }
        })
    }

    /**
     * 获取页面图标
     */
    fun videoPageIcon(){
        val params = JSONObject()
        OpickLoader.onHeadPost(fragment, RequestURL.videoPageIcon, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data must be a JSON object; if parsing fails, jgq keeps its old value
                    // and setJgq is not called.
                    val jgqJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    jgq = OpickLoader.gson.fromJson(jgqJson.toString(), Video5JGQ::class.java)
                    //更新UI
                    mView?.setJgq(jgq)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onException(error: Int, errorMeg: String) {
            }
            override fun onFail(baseBean: BaseBean) {
            }
        })
    }

    /**
     * 获取视频分组
     */
    fun videoGroup(){
        // The list is emptied before the request, so it stays empty until the response is parsed.
        groupList.clear()
        OpickLoader.onGet(fragment, RequestURL.videoGroup, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jgqJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jgqList = jgqJson.getJSONArray("records")
                    // The "全部" entry with id 0 is added only when at least one record came back,
                    // so an empty response leaves groupList empty.
                    if (jgqList.length() > 0) {
                        val group = VideoGroup()
                        group.title = "全部"
                        group.id = 0
                        groupList.add(group)
                    }
                    for (i in 0 until jgqList.length()) {
                        val group = OpickLoader.gson.fromJson(jgqList.getJSONObject(i).toString(), VideoGroup::class.java)
                        groupList.add(group)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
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
     * 获取视频主题
     */
    fun videoTheme(){
        // The "全部" entry is added before the request and so is present even if the request fails;
        // getVideo reads themeList[themeIndex] without a size check and depends on it.
        themeList.clear()
        //默认添加全部
        val defGroup = VideoGroup()
        defGroup.title = "全部"
        defGroup.remark = "全部"
        defGroup.id = 0
        themeList.add(defGroup)
        // pageSize=9999 fetches all themes in one page.
        OpickLoader.onGet(fragment, RequestURL.videoTheme + "?pageNum=1&pageSize=9999&seasonNumber=5", object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jgqJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jgqList = jgqJson.getJSONArray("records")
                    for (i in 0 until jgqList.length()) {
                        val group = OpickLoader.gson.fromJson(jgqList.getJSONObject(i).toString(), VideoGroup::class.java)
                        themeList.add(group)
                    }
                    // When the config flag is on, a "案例选题" entry with id -1 is appended; getVideo
                    // recognizes id -1 and switches videoThemeType to "1".
                    if(MyConstant.functionConfig.openDeptPageVideo){
                        val group = VideoGroup()
                        group.title = "案例选题"
                        group.remark = "案例选题"
                        group.id = -1
                        themeList.add(group)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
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
     * 获取视频话题或记录活动
     */
    fun videoTopic(){
        topicList.clear()
        OpickLoader.onGet(fragment, RequestURL.videoSubject + "?seasonNumber=5", object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jgqJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jgqList = jgqJson.getJSONArray("records")
                    for (i in 0 until jgqList.length()) {
                        val group = OpickLoader.gson.fromJson(jgqList.getJSONObject(i).toString(), VideoGroup::class.java)
                        topicList.add(group)
                    }
                    //按typeKey降序排序
                    if (topicList.size > 1) {
                        topicList.sortByDescending { it.typeKey }
                    }
                    //添加全部
                    val group = VideoGroup()
                    group.title = "全部"
                    group.id = -1
                    group.typeKey = "QB"
                    topicList.add(0, group)
                    //按typeKey降序排序
                    if (topicList.size > 1) {
                        topicList.subList(1, topicList.size).sortByDescending { it.typeKey }
                    }
                    //添加记录生活
                    val group2 = VideoGroup()
                    group2.title = "记录生活"
                    group2.id = 0
                    group2.typeKey = "JLGZ"
                    topicList.add(minOf(2, topicList.size), group2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // setTopic is called whether or not parsing succeeded, and the failure paths below
                // send the same list, so the view always gets a topic list, possibly empty.
                mView?.setTopic(topicList)
            }
            override fun onFail(baseBean: BaseBean) {
                mView?.setTopic(topicList)
                SmartToast.emotion().fail(baseBean.msg)
            }
            override fun onException(error: Int, errorMeg: String) {
                mView?.setTopic(topicList)
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    /**
     * 获取视频分类
     */
    fun getVideoType(videoType: Int, videoGroup: Int, topicIndex: Int, videoTheme: Int, refreshLayout: SmartRefreshLayout){
        // Clears and reloads every category in one page; page 1 of the video list is requested
        // only after the categories parse, so a failed category request means no setData call.
        categoryList.clear()
        val params = JSONObject()
        params.put("pageNum",1)
        params.put("pageSize",9999)
        params.put("seasonNumber",5)
        OpickLoader.onHeadPost(fragment, RequestURL.videoType, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    //分类列表
                    val jgqJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jgqList = jgqJson.getJSONArray("records")
                    for (i in 0 until jgqList.length()) {
                        val category = OpickLoader.gson.fromJson(jgqList.getJSONObject(i).toString(), VideoType::class.java)
                        categoryList.add(category)
                    }
                    // The videoGroup argument is passed on as getVideo's groupIndex.
                    getVideo(1, videoType, videoGroup, topicIndex, videoTheme, refreshLayout)
                } catch (e: Exception) {
                    e.printStackTrace()
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }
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
     * 获取视频列表
     */
    fun getVideo(pageNum: Int, videoType: Int, groupIndex: Int, topicIndex: Int, themeIndex: Int, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum",pageNum)
        // Pages hold 20 videos; pageNum selects which one, and its records are appended to
        // videoList.
        params.put("pageSize",20)
        params.put("seasonNumber",5)
        params.put("queryShowType","homePage")
        //群组分类
        val groupArr = JSONArray()
        // Index 0 is the "全部" group, so it sends an empty id array, which means no group filter.
        if(!ArrayUtil.isEmpty(groupList) && groupIndex > 0){
            groupArr.put(groupList[groupIndex].id)
        }
        params.put("videoGroupIds",groupArr)
        //视频专题
        if(themeList[themeIndex].id == -1){
            params.put("videoThemeType","1")
            params.put("videoThemeIds",JSONArray())
        } else {
            params.put("videoThemeType","0")
            val memberArr = JSONArray()
            // Theme index 0 is "全部" and sends an empty array; any other index sends that one
            // theme's id.
            if(!ArrayUtil.isEmpty(themeList) && themeIndex > 0){
                memberArr.put(themeList[themeIndex].id)
            }
            params.put("videoThemeIds",memberArr)
        }
        //视频话题
        val topicArr = JSONArray()
        if(!ArrayUtil.isEmpty(topicList) && topicIndex > 0){
            //记录生活
            if(topicList[topicIndex].id == 0 && topicList[topicIndex].typeKey == "JLGZ"){
                for (topic in topicList) {
                    if(topic.typeKey == "JLGZ" && topic.id > 0){
                        topicArr.put(topic.id)
                    }
                }
            } else {
                topicArr.put(topicList[topicIndex].id)
            }
        }
        params.put("videoTopicIds",topicArr)
        //视频类型
        when (videoType) {
            0 -> {
                params.put("videoQueryType","6")
            }
            1 -> {
                params.put("videoQueryType","1")
            }
            2 -> {
                params.put("videoQueryType","2")
            }
            3 -> {
                params.put("videoQueryType","4")
            }
            4 -> {
                params.put("videoQueryType","3")
            }
        }
        // Only tab 0 filters by category, and always by the first category loaded by getVideoType.
        if(videoType == 0 && !ArrayUtil.isEmpty(categoryList)){
            params.put("videoCategoryId",categoryList.first().id)
        }
        OpickLoader.onHeadPost(fragment, RequestURL.videoList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    //视频列表
                    val pageJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jgqArray = pageJson.getJSONArray("records")
                    for (i in 0 until jgqArray.length()) {
                        val video = OpickLoader.gson.fromJson(jgqArray.getJSONObject(i).toString(), Video::class.java)
                        videoList.add(video)
                    }
                    val total = pageJson.getInt("total")
                    // Load-more stays enabled while the accumulated list is shorter than the
                    // server total. Example: total 45, page 1 gives 20 so it is enabled, and page
                    // 3 brings it to 45 so it is disabled. An empty result also disables it.
                    if (videoList.size != 0 && videoList.size < total) {
                        refreshLayout?.setEnableLoadMore(true)
                    } else {
                        refreshLayout?.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // setData gets the whole accumulated list even when parsing fails, so the view
                // shows earlier pages instead of going blank.
                mView?.setData(videoList)
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // On failure, load-more is turned off so the same page is not requested again
                // automatically, and the view is refreshed with what is already held.
                refreshLayout?.setEnableLoadMore(false)
                mView?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                // Same handling as onFail, for errors raised before a server response was parsed.
                SmartToast.emotion().error(errorMeg)
                refreshLayout?.setEnableLoadMore(false)
                mView?.setData(videoList)
            }
        })
    }
}
