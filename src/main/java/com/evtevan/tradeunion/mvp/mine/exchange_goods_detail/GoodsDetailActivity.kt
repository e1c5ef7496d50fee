/*
 * Shows one points-exchange item and leads the user toward redeeming it. The item passed in the
 * launch bundle only keys a detail request; when the presenter answers through setView, the
 * fetched item replaces it and fills the screen. That item field is the shared state: the address
 * picker's result writes the chosen delivery address into it, the navigation popup reads the
 * merchant location from it, and the redeem button forwards it whole to the confirmation screen.
 * Verification type "0" fills the store hours and name, and any other value fills the delivery
 * address instead.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_goods_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Address
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MapSelectPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_my_address.MyAddressActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sure.ExchangeSureActivity
import com.evtevan.tradeunion.utils.maputile.MapUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.MyWebView

class GoodsDetailActivity : BaseMvpActivity<IGoodsDetailView, GoodsDetailPresenter>(),
    IGoodsDetailView {

    /**
     * Set in init before the detail request and replaced by setView; every click handler reads it
     * at click time, not when the handler is registered.
     */
    lateinit var goods: IntegralGoods

    override fun initPresenter(): GoodsDetailPresenter = GoodsDetailPresenter(this)

    override fun initViewId(): Int = R.layout.act_mine_goods_detail

    /**
     * goods must be assigned before presenter.commoditieDetail, because the request is built from
     * it.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        (findViewById<View>(R.id.vStateBar).layoutParams as LinearLayout.LayoutParams).apply {
            height = statusBarHeight
            findViewById<View>(R.id.vStateBar).layoutParams = this
        }
        // The caller must put the item under "goods" inside a bundle extra named "bundle"; a
        // missing bundle throws here.
        goods = intent.getBundleExtra("bundle")!!.getSerializable("goods") as IntegralGoods
        onClick()
        presenter.commoditieDetail(goods)
    }

    /**
     * Called with the server's detail; the fetched object replaces goods, so later taps use the
     * detail data, including any address it already carries.
     */
    override fun setView(goodsDetail: IntegralGoods) {
        this.goods = goodsDetail

        Glide.with(activity!!).load(goodsDetail.imageUrl).into(findViewById<ImageView>(R.id.iv_cover))
        findViewById<TextView>(R.id.tv_integral).text = goodsDetail.exchangeIntergral.toString()
        findViewById<TextView>(R.id.tv_goodsName).text = goodsDetail.commodityName
        findViewById<TextView>(R.id.tv_stock).text = goodsDetail.commodityStock.toString()

        // Type "0" hides ll_xxyj and shows opening hours and store name; any other value hides
        // ll_ddhx and shows the receiver's address, name and phone.
        if (goodsDetail.verificationType == "0") {
            findViewById<LinearLayout>(R.id.ll_xxyj).visibility = View.GONE
            findViewById<TextView>(R.id.tv_time).text = goodsDetail.businessHours
            findViewById<TextView>(R.id.tv_store).text = goodsDetail.merchantName
        } else {
            findViewById<LinearLayout>(R.id.ll_ddhx).visibility = View.GONE
            // The four address parts are joined with no separators, the same way onActivityResult
            // does it.
            findViewById<TextView>(R.id.tv_address).text =
                "${goodsDetail.province}${goodsDetail.city}${goodsDetail.area}${goodsDetail.receiveAddress}"
            // An empty receiver name is replaced by a placeholder hint.
            findViewById<TextView>(R.id.tv_receiveName).text =
                if (StringUtil.isEmpty(goodsDetail.receiveUser)) "用于商品配送" else goodsDetail.receiveUser
            findViewById<TextView>(R.id.tv_receiveTel).text = goodsDetail.receivePhone
        }

        findViewById<TextView>(R.id.tv_describe).text = goodsDetail.commodityDescribe
        // The detail HTML is loaded with a null base URL, so relative links or image paths in it
        // have no base to resolve against.
        findViewById<MyWebView>(R.id.mwv).loadDataWithBaseURL(
            null,
            goodsDetail.commodityDetail,
            "text/html",
            "utf-8",
            null
        )

        // Zero or negative stock disables and greys the button, so its click listener never opens
        // the confirmation step.
        if (goodsDetail.commodityStock <= 0) {
            findViewById<TextView>(R.id.tv_button).text = "已售罄"
            findViewById<TextView>(R.id.tv_button).isEnabled = false
            findViewById<TextView>(R.id.tv_button).setBackgroundResource(R.drawable.bg_graye_round_20)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without a result intent leaves the current address as it was.
        if (data == null) return
        if (requestCode == REQUEST_CODE) {
            // The picker must return the chosen Address under "address"; a missing extra throws.
            val address = data.getSerializableExtra("address")!! as Address
            // Copying the address into goods makes the addressId check on the redeem button pass
            // and sends the address on to ExchangeSureActivity.
            goods.addressId = address.id
            goods.receiveUser = address.receiveUser
            goods.receivePhone = address.receivePhone
            goods.receiveAddress = address.receiveAddress
            goods.province = address.province
            goods.city = address.city
            goods.area = address.area
            // Only the three visible texts are refreshed; unlike setView, an empty receiver name
            // is shown as it is, without the placeholder.
            findViewById<TextView>(R.id.tv_address).text =
                "${address.province}${address.city}${address.area}${address.receiveAddress}"
            findViewById<TextView>(R.id.tv_receiveName).text = address.receiveUser
            findViewById<TextView>(R.id.tv_receiveTel).text = address.receivePhone
        }
    }


    fun onClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_navigation).setOnClickListener {
            // The popup reports the chosen map app as a label: 0 Baidu, 1 Tencent, 2 Gaode; any
            // other label does nothing.
            MapSelectPopup(activity).show(object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    when (label) {
                        0 -> {
                            if (MapUtil.isBaiduMapInstalled()) {
                                // Only the destination comes from goods (merchant latitude,
                                // longitude and address); the origin arguments are 0.0, 0.0 and
                                // null.
                                MapUtil.openBaiDuNavi(
                                    activity,
                                    0.0,
                                    0.0,
                                    null,
                                    goods.latitude,
                                    goods.longitude,
                                    goods.merchantAddress
                                )
                            } else {
                                // A missing app only shows a toast, and the toast uses the success
                                // style.
                                SmartToast.emotion().success("还没有安装百度地图！")
                            }
                        }
                        1 -> {
                            if (MapUtil.isTencentMapInstalled()) {
                                MapUtil.openTencentMap(
                                    activity,
                                    0.0,
                                    0.0,
                                    null,
                                    goods.latitude,
                                    goods.longitude,
                                    goods.merchantAddress
                                )
                            } else {
                                SmartToast.emotion().success("还没有安装腾讯地图！")
                            }
                        }
                        2 -> {
                            if (MapUtil.isGdMapInstalled()) {
                                MapUtil.openGaoDeNavi(
                                    activity,
                                    0.0,
                                    0.0,
                                    null,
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

        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            val bundle = Bundle()
            // The current addressId is passed so the picker receives the existing choice; 0 means
            // no address has been picked yet.
            bundle.putInt("addressId", goods.addressId)
            openActivityResult(MyAddressActivity::class.java, REQUEST_CODE, bundle)
        }
        findViewById<TextView>(R.id.tv_button).setOnClickListener {
            // Goods of verification type "1" are shipped and need an address first
            if (goods.addressId == 0 && goods.verificationType == "1") {
                SmartToast.emotion().waiting("请选择收货地址")
                return@setOnClickListener
            }
            val bundle = Bundle()
            // The whole item, with any chosen address, goes to the confirmation screen under the
            // same "goods" key that init reads.
            bundle.putSerializable("goods", goods)
            openActivityResult(ExchangeSureActivity::class.java, RESULT_CODE, bundle)
        }
    }

    /**
     * Loading calls from the presenter are passed on to the base activity's indicator.
     */
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }


}
