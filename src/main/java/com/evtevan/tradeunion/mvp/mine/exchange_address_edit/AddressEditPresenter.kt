/*
 * Sends the create, update and delete requests for a user's exchange address, each as a JSON body
 * posted through OpickLoader.onHeadPost with the hosting activity. Every method follows the same
 * order: show a loading indicator, build the body, post it, then in whichever observer callback
 * fires hide the indicator and toast the outcome. Only a success reaches the view, through
 * onAddEdit for create and update or onDelete for removal, so the view moves on only after the
 * server accepts the change.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_address_edit

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Address
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every request gets this activity; mView is always read with safe calls, so a callback that
 * arrives when no view is attached changes nothing on screen.
 */
class AddressEditPresenter constructor(var activity: RxAppCompatActivity) :
    BasePresenter<IAddressEditView>() {

    /**
     * Creates an address; the body is the same as in addressEdit except that it carries no id.
     */
    fun addressAdd(address: Address) {
        mView?.showLoading("正在提交...")
        val json = JSONObject()
        // The owner id comes from the stored current user, not from the Address object.
        json.put("userid", MyConstant.getMyInfo().id)
        json.put("receiveUser", address.receiveUser)
        json.put("receivePhone", address.receivePhone)
        json.put("receiveAddress", address.receiveAddress)
        json.put("province", address.province)
        json.put("city", address.city)
        json.put("area", address.area)
        json.put("defaultAddress", address.defaultAddress)
        OpickLoader.onHeadPost(activity, RequestURL.addressAdd, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().success("添加成功")
                mView?.onAddEdit()
            }

            // A server-side rejection shows the message the server returned; onAddEdit is not
            // called, so the view is not told to move on.
            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            // Transport or parsing errors arrive here with a message text; the numeric error code
            // is not used.
            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun addressEdit(address: Address) {
        mView?.showLoading("正在提交...")
        val json = JSONObject()
        json.put("userid", MyConstant.getMyInfo().id)
        // The id selects which existing address is changed; every other field is sent in full, not
        // only the ones that changed.
        json.put("id", address.id)
        json.put("receiveUser", address.receiveUser)
        json.put("receivePhone", address.receivePhone)
        json.put("receiveAddress", address.receiveAddress)
        json.put("province", address.province)
        json.put("city", address.city)
        json.put("area", address.area)
        json.put("defaultAddress", address.defaultAddress)
        OpickLoader.onHeadPost(activity, RequestURL.addressEdit, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().success("修改成功")
                mView?.onAddEdit()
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

    /**
     * Removes one address; only its id is sent, with no user id.
     */
    fun delete(address: Address) {
        mView?.showLoading("正在删除...")
        val json = JSONObject()
        // The endpoint takes a list of ids, so the single id is wrapped in a one-element array,
        // e.g. id 12 gives {"ids":[12]}.
        val arr = JSONArray()
        arr.put(address.id)
        json.put("ids", arr)
        OpickLoader.onHeadPost(activity, RequestURL.addressRemove, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().success("删除成功")
                // Deletion reports through onDelete rather than onAddEdit, so the view can react
                // to the two outcomes differently.
                mView?.onDelete()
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
