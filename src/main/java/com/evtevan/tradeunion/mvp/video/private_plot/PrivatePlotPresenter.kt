/*
 * Loads the second-level departments for this screen, adds per-department theme counts to them,
 * and loads the theme groups and their videos for one chosen department. getDeptBySecond fills
 * deptList and, only when at least one department was parsed, chains into deptVideoThemeCount,
 * which updates those same objects in place and then hands the list to the view.
 * deptVideoThemeDataList runs on its own and fills themeVideoList. The presenter owns both lists
 * and gives the view the same list objects on every call. A failure in the first request ends the
 * screen; failures in the later two still deliver whatever list exists.
 */
package com.evtevan.tradeunion.mvp.video.private_plot

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.ThemeVideo
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * activity is passed to every request, hosts every popup and is the activity finished when
 * department loading fails.
 */
class PrivatePlotPresenter(var activity: RxAppCompatActivity) : BasePresenter<IPrivatePlotView>() {

    /**
     * Never replaced, only cleared and refilled, so the view always receives this one instance.
     */
    val deptList: MutableList<DeptSecond> = ArrayList()
    /**
     * Holds only themes that have at least one video, cleared at the start of each load.
     */
    val themeVideoList: MutableList<ThemeVideo> = ArrayList()
    fun getDeptBySecond() {
        // Cleared before the request so a repeated call does not append duplicates to the earlier
        // results.
        deptList.clear()

        var paramsMap: JSONObject = JSONObject()
        // Only page 1 is requested, so the list holds at most what that single page returns.
        paramsMap.put("pageNum", 1)
        paramsMap.put("pageSize", 1000)

        OpickLoader.onHeadPost(activity, RequestURL.deptBySecond, paramsMap,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The untyped data is serialised back to JSON text with gson and reparsed,
                        // so the paged "records" array can be read from it.
                        var jsonArray =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                        var len = jsonArray.length()
                        for (i in 0 until len) {
                            var deptSecond = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                DeptSecond::class.java
                            )
                            deptList.add(deptSecond)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // An empty list, from no records or a failure on the first record, shows a
                    // popup that closes the activity on dismiss. The count request runs only when
                    // there is at least one department.
                    if (ArrayUtil.isEmpty(deptList)) {
                        MyPopup(activity, object : IPopupDismiss {
                            override fun onDismiss(label: Int) {
                                activity.finish()
                            }
                        }).show("未找到部门信息", "返回")
                    } else
                        deptVideoThemeCount()
                }

                // Server-side failure: the message is shown and the screen closes once the popup
                // is dismissed.
                override fun onFail(baseBean: BaseBean) {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            activity.finish()
                        }
                    }).show(baseBean.msg, "返回")
                }

                override fun onException(error: Int, errorMeg: String) {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            activity.finish()
                        }
                    }).show(errorMeg, "返回")
                }


            })
    }

    /**
     * Merges theme statistics into deptList. It must run after getDeptBySecond has filled the
     * list, because entries are matched against the departments already loaded.
     */
    fun deptVideoThemeCount() {
        OpickLoader.onHeadGet(activity, RequestURL.deptVideoThemeCount,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        var jsonArray =
                            JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        var len = jsonArray.length()
                        for (i in 0 until len) {
                            var deptSecond = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                DeptSecond::class.java
                            )
                            // Each count entry is matched by a linear scan comparing the
                            // department id to the entry's deptId. For example, department id 5
                            // and an entry with deptId 5 and themeCount 3 give that department
                            // themeCount 3. Entries with no matching department are ignored.
                            for (index in deptList) {
                                if (index.id == deptSecond.deptId) {
                                    index.themeCount = deptSecond.themeCount
                                    index.themeVideoCount = deptSecond.themeVideoCount
                                    index.bannerImgUrl = deptSecond.bannerImgUrl
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The view gets the departments even when the counts failed to parse, so a
                    // counts error never blocks the list.
                    mView?.setDeptData(deptList)
                }

                // On failure the departments are still shown, only without counts, banners or
                // images.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().success(baseBean.msg)
                    mView?.setDeptData(deptList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().success(errorMeg)
                    mView?.setDeptData(deptList)
                }


            })
    }

    /**
     * Loads the themes and their videos for one department, wrapped in a loading indicator that
     * every result path hides again.
     */
    fun deptVideoThemeDataList(deptId: Int) {
        mView?.showLoading("正在加载...")
        themeVideoList.clear()
        // The query is appended by hand. pageNum 1 and pageSize 9999 fetch one large page, and
        // size and deptId are sent as given.
        var append = "?pageNum=1&pageSize=9999&size=6&deptId=$deptId"
        OpickLoader.onHeadGet(activity, RequestURL.deptVideoThemeDataList + append,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        var jsonArray =
                            JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        var len = jsonArray.length()
                        for (i in 0 until len) {
                            var deptSecond = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                ThemeVideo::class.java
                            )
                            if (!ArrayUtil.isEmpty(deptSecond.userVideo)) {//主题下视频列表非空时才展示
                                themeVideoList.add(deptSecond)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.hideLoading()
                    mView?.setVideoData(themeVideoList)
                }

                // The list was cleared before the request, so on failure the view receives an
                // empty list and the previous department's themes disappear.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().success(baseBean.msg)
                    mView?.hideLoading()
                    mView?.setVideoData(themeVideoList)

                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().success(errorMeg)
                    mView?.hideLoading()
                    mView?.setVideoData(themeVideoList)

                }


            })
    }

}
