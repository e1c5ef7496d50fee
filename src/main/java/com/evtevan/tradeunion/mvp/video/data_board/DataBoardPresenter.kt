/*
 * Loads a theme list and per-department statistic rows for a data board, then hands the rows,
 * sorted by the chosen statistic, to the attached view. videoTheme adds a synthetic entry with id
 * 0 at position 0, then appends the fetched themes, so themeList and themeStringList stay
 * index-aligned and a picker position maps to a theme. bigDataPanelByTopic takes a theme position
 * and a statistic position in countTypeList order. It posts a filter, parses the response into
 * dataBoardList, sorts it locally and calls setData. videoTheme must have filled themeList before
 * bigDataPanelByTopic is called with a positive theme index.
 */
package com.evtevan.tradeunion.mvp.video.data_board

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DataBoard
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class DataBoardPresenter (var activity: RxAppCompatActivity) : BasePresenter<IDataBoardView>() {
    /**
     * After videoTheme, position 0 holds the all-themes entry with id 0, and each position matches
     * the same position in themeStringList.
     */
    val themeList: MutableList<VideoGroup> = mutableListOf()
    @get:JvmName("themeStringList") val themeStringList: MutableList<String> = mutableListOf()
    fun getThemeStringList() = themeStringList
    /**
     * Labels in the order used by countIndex here and by countType in DetailPopup, positions 0 to
     * 4.
     */
    @get:JvmName("countTypeList") val countTypeList: MutableList<String> = mutableListOf("视频发布数","[记录工作]发布","[记录生活]发布","参与人数","点赞数")
    fun getCountTypeList() = countTypeList
    /**
     * The presenter reuses one list object and passes it to the view by reference, so the view
     * holds the same list that the next request clears and refills.
     */
    val dataBoardList: MutableList<DataBoard> = mutableListOf()
    private var boardRequestSeq = 0

    fun videoTheme() {
        val all = VideoGroup()
        all.title = "全部主题"
        all.remark = "全部主题"
        all.id = 0
        themeList.add(all)
        themeStringList.add(all.title)
        // A pageSize of 9999 asks for all themes in one page, and the parser below expects data to
        // hold a records array.
        OpickLoader.onGet(activity, RequestURL.videoTheme + "?pageNum=1&pageSize=9999&seasonNumber=5", object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is serialized back to JSON with Gson so that org.json can reach
                    // records. A parse error is caught and logged, and only the entries added
                    // before it stay in the lists.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val entity = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup::class.java)
                        themeList.add(entity)
                        themeStringList.add(entity.title)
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
     * 获取大数据面板数据，并按所选统计类型降序排列
     */
    fun bigDataPanelByTopic(themeIndex: Int, countIndex: Int) {
        // Clearing first means the fail and exception callbacks hand the view an empty list
        // instead of stale rows.
        dataBoardList.clear()
        val seq = ++boardRequestSeq
        val jsonObject = JSONObject()
        jsonObject.put("seasonNumber", 5)
        // 统计类型下标对应服务端的排序参数
        when (countIndex) {
            // A countIndex outside 0 to 4 sends no orderByType at all.
            0 -> jsonObject.put("orderByType", 5)
            1 -> jsonObject.put("orderByType", 1)
            2 -> jsonObject.put("orderByType", 2)
            3 -> jsonObject.put("orderByType", 0)
            4 -> jsonObject.put("orderByType", 4)
        }
        // Position 0 is the all-themes entry, so no videoThemeId is sent for it. For example,
        // themeIndex 2 sends themeList[2].id.
        if (themeIndex > 0) {
            jsonObject.put("videoThemeId", themeList[themeIndex].id)
        }
        jsonObject.put("videoThemeType", 0)
        OpickLoader.onHeadPost(activity, RequestURL.bigDataPanelByTopic, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

                if (seq != boardRequestSeq) return
                try {
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val entity = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), DataBoard::class.java)
                        dataBoardList.add(entity)

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The list is also sorted on the client by the chosen count. For index 0 the key
                // is workTopicCount plus lifeTopicCount, so rows (3, 4) and (6, 0) sort as 7
                // before 6. sortByDescending is stable, so ties keep the server's order.
                when (countIndex) {
                    0 -> {
                        if (dataBoardList.size > 1) dataBoardList.sortByDescending { it.workTopicCount + it.lifeTopicCount }
                    }
                    1 -> {
                        if (dataBoardList.size > 1) dataBoardList.sortByDescending { it.workTopicCount }
                    }
                    2 -> {
                        if (dataBoardList.size > 1) dataBoardList.sortByDescending { it.lifeTopicCount }
                    }
                    3 -> {
                        if (dataBoardList.size > 1) dataBoardList.sortByDescending { it.joinUserCount }
                    }
                    4 -> {
                        if (dataBoardList.size > 1) dataBoardList.sortByDescending { it.likedCount }
                    }
                }

                mView?.setData(dataBoardList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // The view is refreshed even on failure, so it can show an empty board.
                mView?.setData(dataBoardList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setData(dataBoardList)
            }
        })
    }

}
