/*
 * Loads the sports home screen for an Android activity and pushes each result to the view through
 * the nullable mView, one callback per screen section. Each loader posts an empty or small JSON
 * body through OpickLoader. It then turns baseBean.data back into JSON text with Gson and
 * re-parses it with org.json, either as a single object or element by element, before mapping it
 * to a bean class. Results are kept in presenter fields and lists that are reset when a request
 * starts, so the view always receives that field, possibly empty or a default, even on failure or
 * exception. Two flows are chained: the gold-medal rank always triggers the integral rank, and the
 * competition date triggers the schedule list for that date.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import android.os.Bundle
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.bean.SportsGuessHome
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.bean.SportsHomeIcon
import com.evtevan.tradeunion.bean.SportsPlay
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.utils.tools.SystemUtils
import com.evtevan.tradeunion.dialog.SportsHomeDialog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SportsHomePresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsHomeView>() {

  /**
   * Set by liveCentre; it is null until a live response parses, and it is reset to null at the
   * start of every liveCentre call.
   */
  @get:JvmName("live") var live: SportsHome? = null
  fun getLive() = live

  /**
   * It is not reset between calls, so a failed sportMeetingConfig sends the view the last parsed
   * icons, or this default instance if none has parsed yet.
   */
  @get:JvmName("homeIcon") var homeIcon = SportsHomeIcon() // 图标
  fun getHomeIcon() = homeIcon
  val bannerList: MutableList<BannerInfo> = ArrayList() // 轮播图

  /**
   * It is replaced with a fresh default at the start of each competitionGuessing call, and with
   * the parsed bean on success.
   */
  @get:JvmName("guessHome") var guessHome = SportsGuessHome() // 预测实例
  fun getGuessHome() = guessHome

  val cloudList: MutableList<SportsHome> = ArrayList() // 云运动
  val projectList: MutableList<SportsPlayOption> = ArrayList() // 项目List
  val playList: MutableList<SportsPlay> = ArrayList() // 赛程List
  val goldList: MutableList<SportsRank> = ArrayList() // 金牌榜List
  val integralList: MutableList<SportsRank> = ArrayList() // 积分榜List
  /**
   * Filled by burnInstant and passed whole to setBurn.
   */
  val burnList: MutableList<SportsHome> = ArrayList()
  val storyList: MutableList<SportsHome> = ArrayList() // 故事List
  val relatedList: MutableList<SportsHome> = ArrayList() // 相关List

  /**
   * Issues every home-screen request in turn without waiting for any of them, so responses can
   * reach the view in any order. Each one updates only its own section. The rank lists and
   * schedule list are filled later by the chained calls inside queryGoldMedalRank and
   * getCompetitionDate.
   */
  fun requestData() {
    sportPopupNotice() // 首页弹窗
    sportMeetingConfig() // 运动会配置信息
    competitionFlash() // 赛事快讯
    homePageSplendidDynamic() // 轮播图
    competitionGuessing() // 预测信息
    liveCentre() //直播
    cloudSport() // 云运动
    projectOption() //项目
    getCompetitionDate() //赛事日期配置
    queryGoldMedalRank() //金牌榜
    burnInstant()
    sportsStory() //故事
    relatedProduct() //相关
  }

  /**
   * Sends a GET with the platform query fixed to android, and all three callbacks ignore the
   * outcome. requestData does not call it.
   */
  fun numberOfPlatforms() {
    OpickLoader.onHeadGet(
        activity,
        RequestURL.numberOfPlatforms + "?platform=android",
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
          }

          override fun onFail(baseBean: BaseBean) {
          }

          override fun onException(error: Int, errorMeg: String) {
          }
        })
  }

  /* 首页弹窗 */
  fun sportPopupNotice() {
    // Collects the popup entries from this response only, because it is local to the call rather
    // than a presenter field.
    val sportList: MutableList<SportsHome> = ArrayList()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.sportPopupNotice,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              // Gson serialises data back to text so that org.json can walk it as an array. Each
              // element is then passed through Gson again to build a SportsHome.
              val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
              for (i in 0 until jsonArray.length()) {
                val sportsHome: SportsHome = OpickLoader.gson.fromJson(
                    jsonArray.getJSONObject(i)
                        .toString(), SportsHome::class.java
                )
                sportList.add(sportsHome)
              }
              // The dialog is shown only when at least one entry arrived, and always for the first
              // entry in response order. For example, with entries of ids 7 and 9, the dialog
              // shows the fileUrl of id 7 and only id 7 is reported as read.
              if (sportList.isNotEmpty()) {
                sportList.distinctBy { it.createTime }
                SportsHomeDialog(activity).show(
                    sportList.first().fileUrl
                )
                // Marks the shown popup as read only after the dialog has been asked to show.
                // Nothing is done with that request's result.
                sportPopupNoticeRead(sportList.first().id)
              }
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

  /* 标记首页弹窗已读 */
  @Throws(JSONException::class)
  fun sportPopupNoticeRead(id: Int) {
    // The body carries only the notice id, which sportPopupNotice takes from the first entry it
    // displayed.
    val jsonObject = JSONObject()
    jsonObject.put("id", id)
    OpickLoader.onHeadPost(
        activity,
        RequestURL.sportPopupNoticeRead,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
          }

          override fun onFail(baseBean: BaseBean) {
          }

          override fun onException(error: Int, errorMeg: String) {
          }
        })
  }

  /* 运动会配置信息 */
  fun sportMeetingConfig() {
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.sportMeetingConfig,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              // The data is parsed as a single object, not an array. A non-object payload throws
              // and leaves homeIcon unchanged.
              val jsonObject =
                JSONObject(OpickLoader.gson.toJson(baseBean.data))
              homeIcon = OpickLoader.gson.fromJson(
                  jsonObject.toString(),
                  SportsHomeIcon::class.java
              )
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // Called after the try block so the view gets an icon set on every success, including
            // one whose parsing failed.
            mView?.setIcon(homeIcon)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setIcon(homeIcon)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setIcon(homeIcon)
          }
        })
  }

  /* 赛事快讯，最多拼接前3条 */
  fun competitionFlash() {
    val jsonObject = JSONObject()
    // Accumulates up to three flash texts for this call. Each call starts again from an empty
    // string.
    var sshk: String = ""
    OpickLoader.onHeadPost(
        activity,
        RequestURL.competitionFlash,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              // The loop bound is the smaller of the array length and 3. For example, 5 items give
              // indices 0, 1 and 2, while 2 items give indices 0 and 1. An empty array sends an
              // empty string.
              for (i in 0 until if (jsonArray.length() > 3) {
                3
              } else {
                jsonArray.length()
              }) {
                val sportsHome: SportsHome = OpickLoader.gson.fromJson(
                    jsonArray.getJSONObject(i)
                        .toString(), SportsHome::class.java
                )
                // The flashContent values are joined directly with no separator between them. If
                // parsing fails part way, the texts gathered so far are still sent below.
                sshk += sportsHome.flashContent
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            mView?.setSskx(sshk)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setSskx(sshk)
          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setSskx(sshk)
          }
        })
  }

  /* 轮播图 */
  fun homePageSplendidDynamic() {
    // The list is cleared when the request is issued, so the view gets only this response's
    // banners, or an empty list on failure.
    bannerList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.homePageSplendidDynamic,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              bannerList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: BannerInfo =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), BannerInfo::class.java
                  )
                bannerList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // The same list instance is handed to the view each time, so later clears and adds act
            // on the object the view holds.
            mView?.setBanner(bannerList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setBanner(bannerList)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setBanner(bannerList)
          }
        })
  }

  /* 预测 */
  fun competitionGuessing() {
    // The old prediction is dropped before the request goes out.
    guessHome = SportsGuessHome()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.competitionGuessing,
        jsonObject,
        object : DefaultObserver(){
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonObject =
                JSONObject(OpickLoader.gson.toJson(baseBean.data))
              guessHome = OpickLoader.gson.fromJson(
                  jsonObject.toString(),
                  SportsGuessHome::class.java
              )
              // Unlike the other sections, setGuess is called only after a successful parse. A
              // failure, exception or bad payload sends nothing to the view.
              mView?.setGuess(guessHome)
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
          }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
  }

  /* 直播 */
  fun liveCentre() {
    // Clearing first means the view receives null whenever this request fails or its data does not
    // parse as an object.
    live = null
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.liveCentre,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonObject =
                JSONObject(OpickLoader.gson.toJson(baseBean.data))
              live = OpickLoader.gson.fromJson(
                  jsonObject.toString(),
                  SportsHome::class.java
              )

            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // This is reached whether or not parsing succeeded, so live may be null here.
            mView?.setLive(live)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setLive(live)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setLive(live)
          }
        })
  }

  /* 云运动 */
  fun cloudSport() {
    cloudList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.cloudSport,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              cloudList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsHome =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsHome::class.java
                  )
                cloudList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            mView?.setCloud(cloudList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setCloud(cloudList)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setCloud(cloudList)
          }
        })
  }

  /* 报名详情 */
  fun enrollDetail(id: Int) {
    // The request body keys the id under activityId.
    val jsonObject = JSONObject()
    jsonObject.put("activityId", id)
    OpickLoader.onHeadPost(
        activity,
        RequestURL.enrollDetail,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonObject =
                JSONObject(OpickLoader.gson.toJson(baseBean.data))
              val entity: Enroll = OpickLoader.gson.fromJson(
                  jsonObject.toString(),
                  Enroll::class.java
              )
              val bundle = Bundle()
              // The detail screen gets the activityId from the parsed response, not the id
              // argument. It opens only if the data parses as an Enroll.
              bundle.putInt("activityId", entity.activityId)
              SystemUtils.openActivity(activity, EnrollDetailAct::class.java, bundle)
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
          }

          override fun onFail(baseBean: BaseBean) {
            // Failures surface as toasts with the server message or exception text, because this
            // flow has no view callback.
            SmartToast.emotion().fail(baseBean.msg)
          }

          override fun onException(error: Int, errorMeg: String) {
            SmartToast.emotion().error(errorMeg)
          }
        })
  }

  /* 项目接口 */
  fun projectOption() {
    // Cleared before the request so setProject always receives only this response's options.
    projectList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.projectOption,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              projectList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsPlayOption =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsPlayOption::class.java
                  )
                projectList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            mView?.setProject(projectList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setProject(projectList)
          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setProject(projectList)
          }
        })
  }

  /* 赛事日期配置 */
  fun getCompetitionDate() {
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.getCompetitionDate,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonObject =
                JSONObject(OpickLoader.gson.toJson(baseBean.data))
              // The date configuration is read as a SportsPlayOption, and only its competitionDate
              // is used.
              val entity: SportsPlayOption = OpickLoader.gson.fromJson(
                  jsonObject.toString(),
                  SportsPlayOption::class.java
              )
              // The date is shown first, and then the schedule for that same date is requested.
              // Any exception in either step, including a bad payload, sets the date to an empty
              // string and skips the schedule.
              mView?.setPlayDate(entity.competitionDate)
              // The schedule list is loaded only along this success path. When the date request
              // fails, playList keeps whatever it last held.
              queryCompetitionScheduleList(entity.competitionDate)
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
              mView?.setPlayDate("")
            }
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setPlayDate("")
          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setPlayDate("")
          }
        })
  }

  /* 获取指定日期的赛程列表 */
  @Throws(JSONException::class)
  fun queryCompetitionScheduleList(date: String) {
    // Cleared at request time. On fail or exception the view is not called, so it keeps showing
    // the previous schedule while playList is already empty.
    playList.clear()
    val jsonObject = JSONObject()
    // The date string is sent exactly as received from getCompetitionDate.
    jsonObject.put("competitionDate", date)
    OpickLoader.onHeadPost(
        activity,
        RequestURL.queryCompetitionScheduleList,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              playList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsPlay =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsPlay::class.java
                  )
                playList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // Sent after the loop even if a later element failed to parse, so the view may receive
            // a partial list.
            mView?.setPlayDetail(playList)
          }

          override fun onFail(baseBean: BaseBean) {
          }

          override fun onException(error: Int, errorMeg: String) {
          }
        })
  }

  /* 获取金牌榜，最多取前10条，完成后再请求积分榜 */
  fun queryGoldMedalRank() {
    // goldList is not sent here. It is held until queryIntegralRank finishes, so both boards reach
    // the view together.
    goldList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.queryGoldMedalRank,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              goldList.clear()
              // At most the first 10 entries are kept. For example, 14 ranked entries give indices
              // 0 to 9, and 6 entries give indices 0 to 5.
              for (i in 0 until
                  if (jsonArray.length() > 10) {
                    10
                  } else {
                    jsonArray.length()
                  }) {
                val entity: SportsRank =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsRank::class.java
                  )
                goldList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // The integral rank is requested on every outcome of this call, which guarantees that
            // setRank eventually runs with whatever goldList holds.
            queryIntegralRank()
          }

          override fun onFail(baseBean: BaseBean) {
            queryIntegralRank()
          }

          override fun onException(error: Int, errorMeg: String) {
            queryIntegralRank()
          }
        })
  }

  /* 获取积分榜 */
  fun queryIntegralRank() {
    // Cleared when called, so a direct call outside the gold-rank chain sends setRank the current
    // goldList together with a fresh integral list.
    integralList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.queryIntegralRank,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              integralList.clear()
              // The same 10-entry cap as the gold board applies here.
              for (i in 0 until
                  if (jsonArray.length() > 10) {
                    10
                  } else {
                    jsonArray.length()
                  }) {
                val entity: SportsRank =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsRank::class.java
                  )
                integralList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // Both lists are delivered in one call, with goldList from the preceding request,
            // whether or not that request succeeded.
            mView?.setRank(goldList, integralList)

          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setRank(goldList, integralList)
          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setRank(goldList, integralList)
          }
        })
  }

  /**
   * It follows the usual list pattern: clear, fill from the array, and always call setBurn, even
   * with an empty or partial list.
   */
  fun burnInstant() {
    burnList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.burnInstant,
        jsonObject,
        object : DefaultObserver(){
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              burnList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsHome =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsHome::class.java
                  )
                burnList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            mView?.setBurn(burnList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setBurn(burnList)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setBurn(burnList)
          }
        })
  }

  /* 故事 */
  fun sportsStory() {
    // Clears the story list before each request so entries from an earlier call are not carried
    // over.
    storyList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.sportsStory,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              storyList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsHome =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsHome::class.java
                  )
                storyList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // Reached on success even after a parse exception, so setStory may get only the
            // entries parsed before the failure.
            mView?.setStory(storyList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setStory(storyList)

          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setStory(storyList)
          }
        })
  }

  /* 相关 */
  fun relatedProduct() {
    // Cleared before the request so the view gets an empty list on fail or exception.
    relatedList.clear()
    val jsonObject = JSONObject()
    OpickLoader.onHeadPost(
        activity,
        RequestURL.relatedProduct,
        jsonObject,
        object : DefaultObserver() {
          override fun onSuccess(baseBean: BaseBean) {
            try {
              val jsonArray = JSONArray(
                  OpickLoader.gson.toJson(baseBean.data)
              )
              relatedList.clear()
              for (i in 0 until jsonArray.length()) {
                val entity: SportsHome =
                  OpickLoader.gson.fromJson(
                      jsonArray.getJSONObject(i)
                          .toString(), SportsHome::class.java
                  )
                relatedList.add(entity)
              }
            } catch (e: java.lang.Exception) {
              e.printStackTrace()
            }
            // This is the last section in requestData's order, but its response may arrive before
            // others, because nothing waits between requests.
            mView?.setRelated(relatedList)
          }

          override fun onFail(baseBean: BaseBean) {
            mView?.setRelated(relatedList)
          }

          override fun onException(error: Int, errorMeg: String) {
            mView?.setRelated(relatedList)
          }
        })
  }
}
