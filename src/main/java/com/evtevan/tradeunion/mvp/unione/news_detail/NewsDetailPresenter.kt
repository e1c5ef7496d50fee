/*
 * Loads one news item and sends collect and like operations for it, posting JSON bodies through
 * OpickLoader.onHeadPost bound to the given activity and reporting to the attached
 * INewsDetailView. Each action has two forms: the plain one adds the stored user's id, while the
 * one-suffixed form posts to a different RequestURL endpoint with only the news fields. Collect
 * and like echo the requested operType back to the view, and their failures are shown as toasts.
 */
package com.evtevan.tradeunion.mvp.unione.news_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

/**
 * mView is nullable, so every view callback is skipped when no view is attached.
 */
class NewsDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<INewsDetailView>(){

    /**
     * userId is added only when a non-empty token is stored in SharedUtil, so a reader with no
     * token still gets the item.
     */
    fun newsById(newsId: Int){
        val obj = JSONObject()
        obj.put("id", newsId)
        // Only send the user id when a login token is stored
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token", ""))){
            obj.put("userId", MyConstant.myInfo.id)
        }
        OpickLoader.onHeadPost(activity, RequestURL.newsById, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is turned into a JSON string and parsed as an object, so data that
                    // isn't a JSON object throws here and the catch skips onSetNews.
                    val objJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val news = OpickLoader.gson.fromJson(objJson.toString(), News::class.java)
                    mView?.onSetNews(news)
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

    /**
     * Same load as newsById, but against RequestURL.newsBy and never with a userId.
     */
    fun newsById1(newsId: Int){
        val obj = JSONObject()
        obj.put("id", newsId)
        OpickLoader.onHeadPost(activity, RequestURL.newsBy, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val objJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val news = OpickLoader.gson.fromJson(objJson.toString(), News::class.java)
                    mView?.onSetNews(news)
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

    /**
     * operType is passed through untouched and handed back to onNewsCollect on success. userId
     * comes from MyConstant.myInfo with no token check, unlike newsById.
     */
    fun newsCollect(operType: String, newsId: Int){
        val obj = JSONObject()
        obj.put("operType", operType)
        obj.put("newsId", newsId)
        obj.put("userId", MyConstant.myInfo.id)
        OpickLoader.onHeadPost(activity, RequestURL.newsCollect, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                mView?.onNewsCollect(operType)
            }

            override fun onFail(baseBean: BaseBean) {
                // A server rejection shows the returned msg; errors reported through onException
                // show errorMeg instead.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }

    /**
     * Posts to RequestURL.newsZCCollect with no userId and reports to the same onNewsCollect
     * callback.
     */
    fun newsCollect1(operType: String, newsId: Int){
        val obj = JSONObject()
        obj.put("operType", operType)
        obj.put("newsId", newsId)
        OpickLoader.onHeadPost(activity, RequestURL.newsZCCollect, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                mView?.onNewsCollect(operType)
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
     * Built like newsCollect, but success goes to onNewsLike.
     */
    fun newsLike(operType: String, newsId: Int){
        val obj = JSONObject()
        obj.put("operType", operType)
        obj.put("newsId", newsId)
        obj.put("userId", MyConstant.myInfo.id)
        OpickLoader.onHeadPost(activity, RequestURL.newsLike, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                mView?.onNewsLike(operType)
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
     * Posts only operType and newsId to RequestURL.newsZCLike.
     */
    fun newsLike1(operType: String, newsId: Int){
        val obj = JSONObject()
        obj.put("operType", operType)
        obj.put("newsId", newsId)
        OpickLoader.onHeadPost(activity, RequestURL.newsZCLike, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                mView?.onNewsLike(operType)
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
