/*
 * Fetches all landmarks and always calls the view's setData once per request, whether the call
 * succeeds, fails or throws, so the screen never stays in its loading state. fieldList is cleared
 * when each response arrives and refilled only on success.
 */
package com.evtevan.tradeunion.mvp.walk.field_all

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray

class AllFieldPresenter(var activity: RxAppCompatActivity) : BasePresenter<IAllFieldView>() {
    val fieldList: MutableList<Field> = arrayListOf()

    fun landmarkAllInfo() {
        OpickLoader.onHeadPost(activity, RequestURL.landmarkAllInfo, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                fieldList.clear()
                try {
                    // The untyped data is serialised back to JSON and each element is read again
                    // as a Field; if one element fails to parse, the ones added before it are
                    // still delivered.
                    val ja = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until ja.length()) {
                        val field = OpickLoader.gson.fromJson(ja.getJSONObject(i).toString(), Field::class.java)
                        fieldList.add(field)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(fieldList)
            }

            // fieldList is cleared here, so a failure delivers an empty list
            // and the view shows its empty layout.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                fieldList.clear()
                mView?.setData(fieldList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                fieldList.clear()
                mView?.setData(fieldList)
            }
        })
    }
}
