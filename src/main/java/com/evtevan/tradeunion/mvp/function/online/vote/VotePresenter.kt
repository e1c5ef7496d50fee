/*
 * Loads vote comments page by page and hands the accumulated list to the view. Each getComment
 * call posts the next page number with a page size of 20, parses the response's records into
 * commentList, and uses the total to decide whether srl may load more. Every outcome, whether
 * success, failure or exception, ends by calling setData so the view can leave its loading state.
 */
package com.evtevan.tradeunion.mvp.function.online.vote

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class VotePresenter(var activity: RxAppCompatActivity) : BasePresenter<IVoteView>() {
    /**
     * The page sent with the next request starts at 0 and advances as the request is built, so the
     * first call asks for page 0 and the second for page 1.
     */
    var pageNum = 0
    /**
     * Holds every comment parsed so far across pages and is never cleared here.
     */
    val commentList: MutableList<FunctionComment> = arrayListOf()
    fun getComment(rsl: SmartRefreshLayout) {
        var params = JSONObject()
        params.put("pageNum", pageNum++)
        params.put("pageSize", 20)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.userFansListMy,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The response data is re-serialized with Gson and read as JSON so that
                        // records and total can be pulled out by name.
                        val rs = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        val jsonArrays = rs.getJSONArray("records")
                        for (index in 0 until jsonArrays.length()) {
                            commentList.add(
                                OpickLoader.getGson().fromJson(
                                    jsonArrays.getJSONObject(index).toString(),
                                    FunctionComment::class.java
                                )
                            )
                        }
                        // Example with total 45: after pages of 20, 20 and 5 the list holds 20,
                        // 40, then 45 items, so load-more stays on twice and is then turned off.
                        // An empty list also turns it off.
                        if (commentList.size != 0 && commentList.size < rs.getInt("total")) {
                            rsl.setEnableLoadMore(true)
                        } else {
                            rsl.setEnableLoadMore(false)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // When no view is attached, mView is null and the result is dropped.
                    mView?.setData(commentList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion()
                        .fail(baseBean.msg)
                    // On failure or exception, load-more is disabled and the list loaded so far is
                    // passed again so the view can end its loading state.
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion()
                        .error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)
                }
            })
    }
}
