/*
 * Confirms a points exchange before it is submitted. The goods arrive serialized in the launching
 * intent and are shown in one of two layouts, chosen by verificationType. The user may call or
 * navigate to the merchant, or pick a different delivery address, which is written back into the
 * same goods object. Submitting shows a confirmation popup, and then the presenter posts the
 * order. On success it calls onSubmit, which hands the goods, now carrying commodityLogId, to
 * ExchangeSuccessAct.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sure

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Address
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.dialog.CallPhonePopup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MapSelectPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_my_address.MyAddressActivity
import com.evtevan.tradeunion.mvp.mine.exchange_success.ExchangeSuccessAct
import com.evtevan.tradeunion.utils.maputile.MapUtil
import kotlinx.android.synthetic.main.act_mine_exchange_sure.*

class ExchangeSureActivity : BaseMvpActivity<IExchangeSureView, ExchangeSurePresenter>(), IExchangeSureView {
    // Set in init before setView and onClick run. Every later handler reads and changes this one
    // instance, so a new address reaches both the submit request and the success screen.
    lateinit var goods: IntegralGoods
    override fun initPresenter(): ExchangeSurePresenter {
        return ExchangeSurePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "确认订单"
        // Requires a Bundle extra named "bundle" that holds the IntegralGoods under "goods";
        // without it, startup fails on the bundle access or the cast.
        var bundle = intent.getBundleExtra("bundle")
        goods = bundle.getSerializable("goods") as IntegralGoods
        setView()
        onClick()
    }

    fun setView() {
        tv_allIntegral.text = goods.exchangeIntergral.toString()
        tv_goodsName.text = goods.commodityName
        tv_integral.text = goods.exchangeIntergral.toString()
        Glide.with(activity).load(goods.imageUrl).into(riv_cover)
        // A verificationType of "0" hides ll_xxyj and ll_receive and shows the merchant's hours
        // and name. Any other value hides ll_ddhx and fills in the receiver and address fields
        // instead.
        if (goods.verificationType == "0") {
            ll_xxyj.visibility = View.GONE
            ll_receive.visibility = View.GONE
            tv_time.text = goods.businessHours
            tv_store.text = goods.merchantName
        } else {
            ll_ddhx.visibility = View.GONE
            // The address is the plain joining of province, city, area and street, with no
            // separators.
            tv_address.text = goods.province + goods.city + goods.area + goods.receiveAddress
            tv_receiveName.text = goods.receiveUser
            tv_receiveTel.text = goods.receivePhone
            tv_name.text = goods.receiveUser
            tv_tel.text = goods.receivePhone
            tv_integralPay.text = goods.exchangeIntergral.toString()
        }
    }

    // The presenter calls this only after the order request succeeds and commodityLogId has been
    // stored on goods.
    override fun onSubmit() {
        val bundle1 = Bundle()
        bundle1.putSerializable("goods", goods)
        openActivity(ExchangeSuccessAct::class.java, bundle1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data leaves goods and the views unchanged; resultCode itself is not
        // checked.
        if (data == null) return
        when (requestCode) {
            REQUEST_CODE -> {
                var address = data.getSerializableExtra("address") as Address
                // Copying every field into goods keeps what is displayed in step with the
                // addressId that byCommodity sends and with the screens after this one.
                goods.addressId = address.id
                goods.receiveUser = address.receiveUser
                goods.receivePhone = address.receivePhone
                goods.receiveAddress = address.receiveAddress
                goods.province = address.province
                goods.city = address.city
                goods.area = address.area
                tv_address.text = address.province + address.city + address.area + address.receiveAddress
                tv_receiveName.text = address.receiveUser
                tv_receiveTel.text = address.receivePhone
            }
        }
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        ll_call.setOnClickListener {
            CallPhonePopup(activity).call(goods.phoneNum, goods.merchantName)
        }
        ll_navigation.setOnClickListener {
            MapSelectPopup(activity).show(object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    // label: 0 Baidu, 1 Tencent, 2 Gaode map
                    when (label) {
                        0 -> {
                            if (MapUtil.isBaiduMapInstalled()) {
                                // Each branch passes 0.0, 0.0 and null as the start and takes only
                                // the destination from goods. If the chosen app is not installed,
                                // a toast is shown instead.
                                MapUtil.openBaiDuNavi(activity,
                                    0.0, 0.0, null,
                                    goods.latitude,
                                    goods.longitude,
                                    goods.merchantAddress
                                );
                            } else {
                                SmartToast.emotion().success("还没有安装百度地图！")
                            }
                        }
                        1 -> {
                            if (MapUtil.isTencentMapInstalled()) {
                                MapUtil.openTencentMap(
                                    activity, 0.0, 0.0, null,
                                    goods.latitude, goods.longitude, goods.merchantAddress
                                )
                            } else {
                                SmartToast.emotion().success("还没有安装腾讯地图！")
                            }
                        }
                        2 -> {
                            if (MapUtil.isGdMapInstalled()) {
                                MapUtil.openGaoDeNavi(
                                    activity,
                                    0.0, 0.0, null,
                                    goods.latitude,
                                    goods.longitude,
                                    goods.merchantAddress
                                )
                            } else {
                                SmartToast.emotion().success("还没有安装高德地图！")
                            }
                        }
                    }
                }
            })
        }
        ll_address.setOnClickListener {
            var bundle = Bundle()
            // The current addressId is sent along, and the chosen Address comes back through
            // onActivityResult under the same REQUEST_CODE.
            bundle.putInt("addressId", goods.addressId)
            openActivityResult(MyAddressActivity::class.java, REQUEST_CODE, bundle)
        }
        tv_submit.setOnClickListener {
            // Nothing is sent until the popup's onSure fires; only then does the presenter post
            // the order.
            PopupSure(activity, object : PopupSure.ISure {
                override fun onSure() {
                    presenter.byCommodity(goods)
                }
            }).show(goods)
        }
    }

    // These delegate to the base activity's helpers, so the presenter can drive loading through
    // IExchangeSureView.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_exchange_sure
    }
}
