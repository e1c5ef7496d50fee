/*
 * Shows a screen with a tab strip, an image banner and an activity list. init wires the click
 * handlers, builds the list adapter, and then adds one tab per presenter.textList entry. Because
 * of that order, each tab's index matches its label's index in textList. Picking a tab copies its
 * label into tvText. The banner is filled with three fixed images, and the list adapter starts
 * with no items.
 */
package com.evtevan.tradeunion.mvp.home.mind

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.MyAcitivity
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_home_mind.*

class MindAct : BaseMvpActivity<IMindView, MindPresenter>(), IMindView {

    // Assigned in initAdapter; reading it before that throws UninitializedPropertyAccessException.
    lateinit var adapter: BaseQuickAdapter<MyAcitivity, BaseViewHolder>

    override fun initPresenter(): MindPresenter {
        return MindPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "心灵工坊"
        onClick()
        initAdapter()
        addTabText()
        llMore.visibility = View.GONE

        val list = ArrayList<BannerInfo>()
        // The loader closure holds list by reference and indexes it by position. The entries are
        // added below before setBannerData, so positions 0 to 2 resolve.
        banner.loadImage { xBanner, model, view, position ->
            val data = list[position]
            Glide.with(activity).load(data.imgUrl).into(view as ImageView)
        }

        // Items currently react to no taps.
        banner.setOnItemClickListener { banner, model, view, position ->
        }

        var data = BannerInfo()
        data.imgUrl = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg5.iqilu.com%2Fc%2Fu%2F2019%2F0912%2F1568278147216.jpg&refer=http%3A%2F%2Fimg5.iqilu.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1635323434&t=f0a6ed5250707e0102d271ae47d33133"
        list.add(data)
        data = BannerInfo()
        data.imgUrl = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fi0.hdslb.com%2Fbfs%2Farticle%2Fb744c4268081ca32c99ba221a52d8aa1a6782527.png&refer=http%3A%2F%2Fi0.hdslb.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1635323434&t=8ee088dd1ee3610c3a3c4d8ec668bd02"
        list.add(data)
        data = BannerInfo()
        data.imgUrl = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fnimg.ws.126.net%2F%3Furl%3Dhttp%253A%252F%252Fdingyue.ws.126.net%252FZpfmBXb7olLbJsdBlaSHfcbkOpSzVPvoT6jLHr3t9cvCY1629936232084compressflag.jpeg%26thumbnail%3D650x2147483647%26quality%3D80%26type%3Djpg&refer=http%3A%2F%2Fnimg.ws.126.net&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1635323434&t=c11a832fecdbf53c268f1eb1a5d92ee3"
        list.add(data)
        // The banner gets its three items from list at this point.
        banner.setBannerData(R.layout.layout_banner, list)
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvContent)
        adapter = object : BaseQuickAdapter<MyAcitivity, BaseViewHolder>(
            R.layout.item_activity, arrayListOf()
        ) {
            // convert ignores item, so every row shows the same local image.
            override fun convert(helper: BaseViewHolder, item: MyAcitivity) {
                Glide.with(activity).load(R.mipmap.home_top).into(helper.getView<ImageView>(R.id.ivHead))
            }
        }

        rcvContent.adapter = adapter
        // The adapter starts with an empty list, so this view shows until items are set.
        adapter.setEmptyView(getEmptyView())
    }

    fun addTabText() {
        // Views are added in list order, which keeps each tab's index equal to its text's index.
        for (item in presenter.textList) {
            val view = TextView(activity)
            view.text = item
            view.gravity = Gravity.CENTER
            // Padding values are raw pixels, not dp, so the spacing differs with screen density.
            view.setPadding(20, 0, 20, 0)
            tab.addView(view)
        }
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        llMore.setOnClickListener {
        }
        tab.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    tvText.text = presenter.textList[selectIndexList.first()]
                }
            }
        }
    }

    private fun getEmptyView(): View {
        // Passing rcvContent with attachToRoot false applies its layout params without adding the
        // view; the adapter adds it.
        return layoutInflater.inflate(R.layout.layout_empty, rcvContent, false)
    }

    override fun initViewId(): Int {
        return R.layout.act_home_mind
    }

}
