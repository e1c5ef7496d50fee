/*
 * Loads what the message centre shows: newMessage fetches the latest notice of the official,
 * department and post groups and hands each group that has one (a noticeTime) to the view with
 * its index 0, 1 or 2; systemMessage fetches the unread system-message count. Failures leave the
 * view as it is.
 */
package com.evtevan.tradeunion.mvp.notice.notice_home

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class NoticeHomePresenter(var activity: RxAppCompatActivity) : BasePresenter<INoticeHomeView>() {

    fun newMessage() {
        val data = JSONObject()
        // Only pageSize is sent here, with no pageNum, unlike the paged notice-list request.
        data.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.newMessage, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is re-serialised with Gson and parsed again as a JSONObject, so the
                    // groups can be read by key whatever type data has at runtime.
                    val jsonObj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // The array position becomes the view's type index: officialMessage 0,
                    // deptMessage 1, postMessage 2. These match the three branches of
                    // setNewMessage.
                    val groups = arrayOf("officialMessage", "deptMessage", "postMessage")
                    for (i in groups.indices) {
                        // optJSONObject gives null for a missing or non-object group. That group
                        // is skipped and the loop goes on to the rest.
                        val group = jsonObj.optJSONObject(groups[i]) ?: continue
                        // isNull is true for an absent or JSON-null noticeTime. Such a group
                        // leaves its row showing whatever it showed before.
                        if (!group.isNull("noticeTime")) {
                            val notice = OpickLoader.gson.fromJson(group.toString(), NoticeTotal::class.java)
                            mView?.setNewMessage(i, notice)
                        }
                    }
                } catch (e: Exception) {
                    // An exception stops the loop, but any group already handed to the view keeps
                    // its update.
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    fun systemMessage() {
        val data = JSONObject()
        data.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.userSystemMessageUnReadCount, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data goes through a string template first, so a null data reaches
                    // MathUtil.getInt as the text "null".
                    val count = MathUtil.getInt("${baseBean.data}")
                    // The view hides the badge for any count of 0 or less.
                    mView?.onSetNoitceCount(count)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }
}
