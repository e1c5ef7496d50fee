/*
 * Shows one competition result: its name, detail text and a vertical list of pictures. init sizes
 * the status-bar spacer, wires the back button and builds the adapter. It then reads the id from
 * the "bundle" extra and asks SportsResultPresenter to load it. The presenter later calls setData,
 * which fills the texts and hands the split picture URLs to the adapter. initAdapter must run
 * before any setData call, because adapter is lateinit.
 */
package com.evtevan.tradeunion.mvp.sports.sports_result

import android.os.Bundle
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsResult
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.view.PopupImageLoader
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.act_sports_result.*

class SportsResultAct : BaseMvpActivity<ISportsResultView, SportsResultPresenter>(), ISportsResultView {
    override fun initPresenter() = SportsResultPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(isDarkFont = false, statusBarColor = R.color.trans_0)
        // The spacer gets the status bar's height so content starts below the transparent bar. The
        // cast requires the spacer's parent to be a LinearLayout.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        onClick()
        initAdapter()
        // The launching intent must carry the "bundle" extra, or the !! throws. A missing "id" key
        // reads as 0.
        id = intent.getBundleExtra("bundle")!!.getInt("id")
        presenter.getResult(id)
    }

    override fun setData(result: SportsResult) {
        tvPlay.text = result.competitionName
        tvContent.text = result.competitionResultDetail
        val pictureList = mutableListOf<String>()
        // For example, "a.jpg,b.jpg" becomes two list items and "a.jpg" becomes one. An empty
        // pictureUrl still yields one empty-string item.
        if (result.pictureUrl.contains(",")) {
            pictureList.addAll(result.pictureUrl.split(","))
        } else {
            pictureList.add(result.pictureUrl)
        }
        // setNewData replaces any earlier list rather than appending to it.
        adapter.setNewData(pictureList)
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    // Result id requested from the presenter, assigned in init.
    var id: Int = 0
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        RecyManager.setItemDecoration(rcv, 0, 20, 0, 0)
        // Each row loads its URL with Glide into the rounded image. Tapping a row opens an XPopup
        // viewer that animates from that image, with the save button hidden.
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sports_result, mutableListOf()) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val riv = helper.getView<RoundedImageView>(R.id.riv)
                Glide.with(activity).load(item).into(riv)
                riv.setOnClickListener {
                    XPopup.Builder(activity)
                            .asImageViewer(riv, item, PopupImageLoader(1))
                            .isShowSaveButton(false)
                            .show()
                }
            }
        }
        rcv.adapter = adapter
    }

    // Layout inflated by the base activity, supplying views such as vStateBar, rcv and tvContent.
    override fun initViewId() = R.layout.act_sports_result
}
