/*
 * Fetches one page of like notices and hands the accumulated list to the view. Each call posts
 * pageNum with a page size of 20. On success, the records are parsed into Praise objects and
 * appended to praiseList, which the activity also reads when it updates rows after follow events.
 * Every outcome ends with mView.setPraiseData, so the view's indicators always stop, and failures
 * also switch load-more off.
 */
package com.evtevan.tradeunion.mvp.notice.interact

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Praise
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class InteractPresenter(activity: RxAppCompatActivity) :
    BasePresenter<IInteractView>() {
    var activity: RxAppCompatActivity = activity
    /**
     * Grows across calls, because each successful page is appended to it, and this same list
     * object is handed to the view.
     */
    var praiseList: MutableList<Praise> = java.util.ArrayList<Praise>()
    /**
     * 获取点赞消息
     */
    fun praiseNoticeList(pageNum: Int, refreshLayout: RefreshLayout) {
        val map1 = JSONObject()
        map1.put("pageNum", pageNum)
        map1.put("pageSize", 20)

        OpickLoader.onHeadPost(
            activity,
            RequestURL.videoLikedAllList, map1, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // data is re-serialised with Gson so it can be read as a JSON object with
                        // records and pages fields.
                        val jsonObject =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val msg1 = jsonObject.getJSONArray("records")
                        val listCount =
                            msg1.length()
                        for (i in 0 until listCount) {
                            val tagBean =
                                OpickLoader.gson.fromJson(
                                    msg1.getJSONObject(i).toString(), Praise::class.java
                                )
                            praiseList.add(tagBean)
                        }
                        val totalPage = jsonObject.getInt("pages")
                        // For example, with pages 3, load-more stays on after page 2 and is
                        // switched off after page 3.
                        refreshLayout.setEnableLoadMore(totalPage > pageNum)
                    } catch (e: Exception) {
                        // A parse error keeps whatever records were appended before it, and the
                        // view is still updated below.
                        e.printStackTrace()
                    }
                    mView?.setPraiseData(praiseList)
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.setPraiseData(praiseList)
                    refreshLayout.setEnableLoadMore(false)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.setPraiseData(praiseList)
                    refreshLayout.setEnableLoadMore(false)
                }
            })
    }


}
