/*
 * Fetches the current user's delivery addresses for MyAddressActivity. addressQuery clears the
 * shared addressList, posts the user id, and on success parses each element of the response data
 * into an Address appended to that list. Success, failure and exception all end by passing
 * addressList to the view, so the screen always leaves its loading placeholder.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_my_address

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

class MyAddressPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IMyAddressView>() {
    /**
     * The same instance is reused across queries and handed to the view each time, so it holds
     * only the latest call's results.
     */
    val addressList: MutableList<Address> = ArrayList()

    //查询收货地址
    fun addressQuery() {
        // Clearing before the request means the failure paths give the view an empty list instead
        // of stale rows.
        addressList.clear()
        val `object` = JSONObject()
        `object`.put("userid", MyConstant.myInfo.id)
        OpickLoader.onHeadPost(activity, RequestURL.addressQuery, `object`,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val array =
                            JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        // If one element fails to parse, the loop stops, and the addresses parsed
                        // before it are still passed to setData.
                        for (i in 0 until array.length()) {
                            val address = OpickLoader.gson.fromJson(
                                array.getJSONObject(i).toString(),
                                Address::class.java
                            )
                            addressList.add(address)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(addressList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(addressList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(addressList)
                }
            })
    }
}
