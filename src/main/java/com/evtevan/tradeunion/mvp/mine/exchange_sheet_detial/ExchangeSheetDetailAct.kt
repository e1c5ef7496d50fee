/*
 * Shows one points-redemption record: init reads the IntegralGoods passed in the intent, attaches
 * click handlers, then asks the presenter to fetch the full record by its commodityLogId. The
 * presenter hands the result back through setGoodsView, which replaces goods and fills every view.
 * The goods field is the state the handlers share, and they read it only when tapped, so
 * navigation and calling use whichever record was set last.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.bertsir.zbar.utils.QRUtils

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.dialog.CallPhonePopup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MapSelectPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.maputile.MapUtil
import kotlinx.android.synthetic.main.act_mine_exchange_sheet_detail.*

class ExchangeSheetDetailAct : BaseMvpActivity<IExchangeSheetDetailView, ExchangeSheetDetailPresenter>(), IExchangeSheetDetailView {

    override fun initPresenter() = ExchangeSheetDetailPresenter(this)

    override fun initViewId(): Int = R.layout.act_mine_exchange_sheet_detail

    // Holds the intent copy until the fetched record replaces it in setGoodsView, so a tap made
    // before the response arrives uses the intent's values.
    lateinit var goods :IntegralGoods

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // Sizes the spacer view to the status bar height so the page content starts below the
        // transparent status bar.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        val bundleExtra = intent.getBundleExtra("bundle")
        // The caller must put an IntegralGoods under "goods" inside a "bundle" extra, because a
        // missing bundle throws here and a value of another type fails the cast.
        goods = bundleExtra!!.getSerializable("goods") as IntegralGoods
        // Listeners are attached before the request and read goods lazily, so no click depends on
        // the response having arrived.
        onClick()
        presenter.commoditieLogDetail(goods.commodityLogId)
    }

    override fun setGoodsView(goodsSheet: IntegralGoods){
        goods = goodsSheet
        // Only the exact string "2" counts as collected, and any other value, null included, is
        // shown as pending.
        if (goodsSheet.exchangeStatus == "2"){
            tv_state.setText("已领取")
            tv_stateDetail.setText("订单已完成核销")
        }else{
            tv_state.setText("待领取")
            if (goodsSheet.verificationType == "0"){
                tv_stateDetail.setText("前往指定地点核销领取")
            }else{
                tv_stateDetail.setText("下单完成，平台线下邮寄发货")
            }
        }

        Glide.with(this).load(goodsSheet.imageUrl).into(riv_cover)

        tv_goodsName.setText(goodsSheet.commodityName)
        tv_integral.setText(goodsSheet.exchangeIntergral.toString())
        if (goodsSheet.verificationType =="0")
            tv_type.setText("到店核销")
        else
            tv_type.setText("线下邮寄")

        if (goodsSheet.verificationType == "0"){
            // Each branch only hides views and never shows them again, so the layout assumes this
            // method runs once per screen.
            ll_receive.visibility = View.GONE
            //到店
            tv_name.setText(goodsSheet.merchantName)
            tv_tel.setText(goodsSheet.phoneNum)
            tv_storeName.setText(goodsSheet.merchantName)
            tv_storeAddress.setText(goodsSheet.merchantAddress)
        }else{
            rl_qrcode.visibility = View.GONE
            ll_store.visibility = View.GONE
            //邮寄
            tv_receiveName.setText(goodsSheet.receiveUser)
            tv_receiveAddress.setText(goodsSheet.province + goodsSheet.city + goodsSheet.area + goodsSheet.receiveAddress)
        }

        if (goodsSheet.verificationType == "0"){
            //到店
            tv_qrcode.setText(goodsSheet.issuerCode)

            // The QR image encodes the same issuerCode that is shown as text above it.
            val bitmap = QRUtils.getInstance().createQRCode(goodsSheet.issuerCode)
            iv_qrcode.setImageBitmap(bitmap)

            // A collected record greys out the code and the QR image and keeps iv_yhx visible,
            // while a pending record hides iv_yhx.
            if (goodsSheet.exchangeStatus == "2"){
                tv_qrcode.setTextColor(resources.getColor(R.color.gray_9))
                iv_qrcode.setColorFilter(resources.getColor(R.color.gray_9))
            }else
                iv_yhx.visibility = View.GONE
        }

        tv_orderNo.setText(goodsSheet.orderNo)
        tv_orderDate.setText(goodsSheet.exchangeTime)
        tv_integralPay.setText(goodsSheet.exchangeIntergral.toString())
    }

    fun onClick(){
        ivBack.setOnClickListener { finish() }

        // The popup reports a label: 0, 1 or 2 opens the matching map app with the store's
        // latitude, longitude and address, or shows a toast if that app is missing, and any other
        // label does nothing.
        ll_navigation.setOnClickListener {
            val mapSelectPopup = MapSelectPopup(activity)
            mapSelectPopup.show(object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    when(label){
                        0->{
                            if (MapUtil.isBaiduMapInstalled())
                                MapUtil.openBaiDuNavi(activity, 0.0, 0.0, null, goods.latitude, goods.longitude, goods.merchantAddress)
                            else
                                SmartToast.emotion().success("还没有安装百度地图！")
                        }
                        1->{
                            if (MapUtil.isTencentMapInstalled())
                                MapUtil.openTencentMap(activity,0.0, 0.0, null, goods.latitude, goods.longitude, goods.merchantAddress)
                            else
                                SmartToast.emotion().success("还没有安装腾讯地图！")
                        }
                        2->{
                            if (MapUtil.isGdMapInstalled())
                                MapUtil.openGaoDeNavi(activity,0.0, 0.0, null, goods.latitude, goods.longitude, goods.merchantAddress)
                            else
                                SmartToast.emotion().success("还没有安装高德地图！")
                        }
                    }
                }
            })
        }
        ll_callStore.setOnClickListener {
            // The number and name are read at tap time, so they come from the fetched record once
            // it has loaded.
            CallPhonePopup(activity).call(goods.phoneNum, goods.merchantName)
        }

    }
    // Both loading hooks pass straight to the base activity's own indicator.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

}
