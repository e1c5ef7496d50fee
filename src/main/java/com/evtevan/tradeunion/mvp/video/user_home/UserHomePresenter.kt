/*
 * Loads and updates the data behind a user's video home page and hands each result to the attached
 * IUserHomeView. Every request goes through OpickLoader.onHeadPost with a JSON body and is
 * answered in a DefaultObserver with success, failure or exception branches. Both paginated list
 * calls share videoList and total, so pages from either endpoint append to the same list, and the
 * SmartRefreshLayout's load-more switch is set from those shared values. The other calls fetch the
 * like total and the profile, change follow state, which is also broadcast over EventBus, and
 * change a video's status.
 */
package com.evtevan.tradeunion.mvp.video.user_home

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoUser
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class UserHomePresenter(var activity: RxAppCompatActivity) : BasePresenter<IUserHomeView>() {

    /**
     * Holds the records from every page of both list endpoints; nothing in this class removes
     * entries.
     */
    val videoList = mutableListOf<Video>()
    /**
     * Server-reported total from the latest successful list page; also the fallback like count
     * when the count-only request fails.
     */
    @get:JvmName("total") var total: Int = 0
    fun getTotal() = total

    /**
     * Requests one page of 20 of the user's own videos; pageNum is sent as given, and the records
     * are appended rather than replacing earlier pages.
     */
    fun videoListMy(userId: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val data = JSONObject()
        data.put("pageNum", pageNum)
        data.put("pageSize", 20)
        data.put("userId", userId)
        OpickLoader
            .onHeadPost(activity, RequestURL.videoListMy, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Round-trips baseBean.data through Gson into a JSONObject so records and
                        // total can be read by key; a missing key throws into the catch below.
                        val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                        val jsonArray = `object`.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            this@UserHomePresenter.videoList.add(video)
                        }

                        this@UserHomePresenter.total = `object`.getInt("total")
                        // Load-more stays on only while some items are held and fewer than the
                        // total: 20 held of 45 enables it, while 45 of 45 or 0 of 0 disables it.
                        if (this@UserHomePresenter.videoList.size != 0 && this@UserHomePresenter.videoList.size < this@UserHomePresenter.total) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                    } catch (e: Exception) {
                        // A parse failure keeps whatever was appended before it along with the old
                        // total, and the view is still updated below.
                        e.printStackTrace()
                    }

                    // Runs on both the parsed and the failed-parse path and passes the whole
                    // accumulated list, not just this page.
                    mView?.setVideoData(videoList, total)
                }

                override fun onFail(baseBean: BaseBean) {
                    // Server rejection: toast its message, stop further paging and still hand the
                    // unchanged list to the view.
                    SmartToast.emotion().fail(baseBean.msg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setVideoData(videoList, total)
                }

                override fun onException(error: Int, errorMeg: String) {
                    // Transport errors are handled the same way, with the error text toasted.
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setVideoData(videoList, total)
                }
            })
    }

    /**
     * Same paging, parsing and load-more rules as videoListMy but against the liked-videos
     * endpoint; its records go into the same videoList.
     */
    fun videoLikedListMy(userId: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val data = JSONObject()
        data.put("pageNum", pageNum)
        data.put("pageSize", 20)
        data.put("userId", userId)
        OpickLoader
            .onHeadPost(activity, RequestURL.videoLikedListMy, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                        val jsonArray = `object`.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            this@UserHomePresenter.videoList.add(video)
                        }

                        this@UserHomePresenter.total = `object`.getInt("total")
                        if (this@UserHomePresenter.videoList.size != 0 && this@UserHomePresenter.videoList.size < this@UserHomePresenter.total) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    mView?.setVideoData(videoList, total)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setVideoData(videoList, total)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setVideoData(videoList, total)
                }
            })
    }

    /**
     * Count-only variant: asks for page 1 of the liked list just to read its total for
     * setLikeCount, leaving videoList untouched.
     */
    fun videoLikedListMy(userId: Int) {
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 20)
        data.put("userId", userId)

        OpickLoader
            .onHeadPost(activity, RequestURL.videoLikedListMy, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        // This local total shadows the field, so the count is not stored on the
                        // presenter.
                        val total = `object`.getInt("total")
                        mView?.setLikeCount(total)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Malformed data reports a like count of 0.
                        mView?.setLikeCount(0)
                    }
                }

                override fun onFail(baseBean: BaseBean) {
                    // On failure the view gets the presenter's stored list total instead, which is
                    // 0 until a list page has loaded.
                    mView?.setLikeCount(total)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.setLikeCount(total)
                }
            })
    }

    /**
     * Fetches the profile; the id is sent only as an AES-encrypted string under userKey, and the
     * result is parsed into VideoUser for setUserInfo.
     */
    fun videoUserInfo(userId: Int) {
        val data = JSONObject()
        data.put("userKey", AESUtils.AES_Encrypt(userId.toString()))
        OpickLoader
            .onHeadPost(activity, RequestURL.videoUserInfo, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val user =
                            OpickLoader.gson.fromJson(`object`.toString(), VideoUser::class.java)
                        mView?.setUserInfo(user)
                    } catch (e: Exception) {
                        // A parse failure is only logged, so the view receives no profile.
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
     * Follows the user; on success the view switches to followed and a plain string event such as
     * "follow|12" is posted for any EventBus subscriber.
     */
    fun followUser(userId: Int) {
        val data = JSONObject()
        data.put("followUserId", userId)
        OpickLoader
            .onHeadPost(activity, RequestURL.followUser, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    mView?.followUser(true)
                    EventBus.getDefault().post("follow|$userId")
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
     * Mirror of followUser that posts "followCancel <id>" and switches the view to not followed.
     */
    fun followUserCancel(userId: Int) {
        val data = JSONObject()
        data.put("followUserId", userId)
        OpickLoader
            .onHeadPost(activity, RequestURL.followUserCancel, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    mView?.followUser(false)
                    EventBus.getDefault().post("followCancel $userId")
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
     * Sends the release and removal flags for one video; the view gets the flags and the position
     * back only after the server accepts them.
     */
    fun updateVideoStatus(video: Video, isRelease: Boolean, isRemoved: Boolean, position: Int) {
        val data = JSONObject()
        data.put("videoId", video.id)
        data.put("isRelease", isRelease)
        data.put("isRemoved", isRemoved)

        OpickLoader
            .onHeadPost(activity, RequestURL.updateVideoStatus, data, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // Only a release changes the passed Video object itself, setting its status
                    // fields before the view is told; a removal leaves the object as it is.
                    if (isRelease) {
                        video.status = "0"
                        video.statusDesc = "侍审核"
                    }
                    mView?.onUpdate(isRelease, isRemoved, position)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

}
