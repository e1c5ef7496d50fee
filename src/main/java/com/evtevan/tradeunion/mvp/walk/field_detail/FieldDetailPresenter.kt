/*
 * Loads one landmark by id, posting {"id": fieldId} and parsing the reply into a Field for the
 * view. The loading indicator is shown before the request and hidden first in every outcome, so it
 * never stays up.
 */
package com.evtevan.tradeunion.mvp.walk.field_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class FieldDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<IFieldDetailView>() {

    fun landmarkInfo(fieldId: Long) {
        mView?.showLoading("正在查询")
        val jo = JSONObject()
        jo.put("id", fieldId)
        OpickLoader.onHeadPost(activity, RequestURL.landmarkInfo, jo, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                try {
                    // The untyped data is serialised again and read back as a Field. A parse
                    // error, or an IOException thrown from the view's setData, is caught here,
                    // printed and reported to the user.
                    val dataObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val field = OpickLoader.gson.fromJson(dataObject.toString(), Field::class.java)
                    mView?.setData(field)
                } catch (e: Exception) {
                    e.printStackTrace()
                    SmartToast.emotion().error("加载失败")
                }
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
