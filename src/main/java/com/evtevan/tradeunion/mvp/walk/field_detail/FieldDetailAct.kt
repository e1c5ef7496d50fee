/*
 * Shows one landmark: an image carousel, name, step target, description, a light icon and an
 * optional looping voice clip. init reads the id and asks the presenter to load it, and the
 * presenter calls setData with the parsed Field. The play button toggles the MediaPlayer created
 * in setData, and onDestroy stops and releases it.
 */
package com.evtevan.tradeunion.mvp.walk.field_detail

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_walk_fielddetail.*

import java.io.IOException

/**
 * 类注释：地标详情
 */
class FieldDetailAct : BaseMvpActivity<IFieldDetailView, FieldDetailPresenter>(), IFieldDetailView {

    override fun initViewId(): Int {
        return R.layout.act_walk_fielddetail
    }

    override fun initPresenter(): FieldDetailPresenter {
        return FieldDetailPresenter(this)
    }

    var fieldId: Long = 0
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "地标详情"
        val bundle = intent.getBundleExtra("bundle")
        // Throws if the intent has no "bundle" extra; a missing "fieldId" key yields 0.
        fieldId = bundle!!.getLong("fieldId")
        presenter.landmarkInfo(fieldId)
        onClick()
    }

    var mps: MediaPlayer? = null
    private var prepared = false
    private var paused = false
    @Throws(IOException::class)
    override fun setData(field: Field) {
        // Splits comma-separated URLs and drops blanks, so "a.jpg,,b.jpg" gives two slides; a
        // single URL becomes a one-item list.
        var picUrls: List<String> = if (field.imageUrl.contains(",")) {
            field.imageUrl.split(",").filterNot { StringUtil.isEmpty(it) }
        } else {
            mutableListOf(field.imageUrl)
        }
        //轮播图解析过后没有内容时直接把图片地址作为轮播图数据
        if (picUrls.isEmpty()) {
            // This is reached when every split part is blank, such as ",", so the carousel still
            // gets one entry.
            picUrls = mutableListOf(field.imageUrl)
        }
        banner.setData(picUrls, null)
        banner.loadImage { banner, model, view, position ->
            (view as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(activity).load(picUrls[position]).error(R.mipmap.erro).into(view)
        }

        tvFieldName.text = field.hikingLandmarkName
        tvTaskStep.text = "任务步数：" + field.taskStepNumber + "步"
        tvContent.text = field.remark
        if (field.electricAuantity == "yes") ivFieldLight.visibility = View.VISIBLE
        if (!StringUtil.isEmpty(field.voiceUrl)) {
            llPlay.visibility = View.VISIBLE
            // Playback starts once the clip is prepared, and isPlay starts true to match. If
            // setDataSource throws, the IOException leaves setData at that point and the clip
            // never starts.
            mps = MediaPlayer()
            mps?.setDataSource(field.voiceUrl)
            mps?.isLooping = true
            mps?.setOnPreparedListener {
                prepared = true
                if (isPlay && !paused) it.start()
            }
            mps?.prepareAsync()
        }
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        llPlay.setOnClickListener {
            // Each tap flips isPlay, swaps the icon, and starts or pauses the clip; with no voice
            // clip, or before it is prepared, only the icon changes.
            isPlay = !isPlay
            ivPlay.setImageResource(if (isPlay) R.mipmap.walk_field_pause else R.mipmap.walk_field_play)
            if (prepared) {
                if (isPlay) mps?.start() else mps?.pause()
            }
        }
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    var isPlay = true
    override fun onResume() {
        super.onResume()
        paused = false
        if (prepared && isPlay) mps?.start()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        if (prepared) mps?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mps?.stop()
        mps?.release()
    }
}
