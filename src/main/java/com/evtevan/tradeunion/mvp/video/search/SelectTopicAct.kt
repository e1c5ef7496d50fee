/*
 * Screen for picking one video topic, which it returns to the calling screen. Setup runs in a
 * fixed order: it reads any preselected topic, wires the listeners, builds the grid adapter, and
 * then requests the topic list. When the reply arrives, the full list is kept in topicList. The
 * radio tab matching the selected topic's typeKey is checked, and only the topics of that typeKey
 * are shown. The selection lives in topic and is sent back with RESULT_CODE on save.
 */
package com.evtevan.tradeunion.mvp.video.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_video_select_topic.*

import org.json.JSONObject

/**
 * 视频专题选择界面
 */
class SelectTopicAct : BaseActivity() {
    /**
     * Every topic from the server, filled only by videoSubject. showTopicList holds the subset of
     * one typeKey that the grid shows.
     */
    val topicList: MutableList<VideoGroup> = ArrayList()
    val showTopicList: MutableList<VideoGroup> = ArrayList()
    /**
     * Current selection. It may come from the caller, a grid tap, a tab switch or the default
     * after loading.
     */
    var topic: VideoGroup? = null
    lateinit var adapter: BaseQuickAdapter<VideoGroup, BaseViewHolder>

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The "bundle" extra must exist, because !! throws otherwise. Its "topic" key is optional
        // and preselects a topic.
        val bundle = intent.getBundleExtra("bundle")!!
        if (bundle.containsKey("topic")) {
            topic = bundle.getSerializable("topic") as VideoGroup
        }
        // Listeners and the adapter must exist before the request, since onSuccess uses both rg
        // and adapter.
        onClick()
        initAdapter()
        videoSubject()
    }

    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcv, 3)
        RecyManager.setItemDecoration(rcv, 20, 20, 20, 20)
        // The adapter starts with an empty list. Rows arrive later through setNewData.
        adapter = object : BaseQuickAdapter<VideoGroup, BaseViewHolder>(R.layout.item_video_select_topic, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: VideoGroup) {
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)
                // Only the row whose id matches the selected topic gets the yellow background, and
                // every other row is grey.
                if (topic != null && topic?.id == item.id)
                    holder.setBackgroundRes(com.dalrevex.qzapp.R.id.tvTitle, R.drawable.bg_yellow_f7b500_round_5)
                else
                    holder.setBackgroundRes(com.dalrevex.qzapp.R.id.tvTitle, R.drawable.bg_graye4_round_5)
                // Tapping a row stores it as the selection and redraws every row, so the previous
                // highlight turns grey.
                holder.getView<TextView>(com.dalrevex.qzapp.R.id.tvTitle).setOnClickListener {
                    topic = item
                    notifyDataSetChanged()
                }
            }
        }
        rcv.adapter = adapter
        // The loading view shows while the list is empty, until the request returns.
        adapter.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }

        tvSave.setOnClickListener {
            // Saving without a selection only shows a prompt and keeps the screen open.
            if (topic == null)
                SmartToast.emotion().waiting("请选择记录类型")
            else {
                val intent = Intent()
                if (topic != null)
                    intent.putExtra("topic", topic)
                setResult(RESULT_CODE, intent)
                finish()
            }
        }

        // Each tab switch rebuilds the shown list by filtering topicList on typeKey.
        rg.setOnCheckedChangeListener { _, checkedId ->
            showTopicList.clear()
            when (checkedId) {
                R.id.rbJLGZ -> {
                    // A JLSH selection is dropped on moving to JLGZ, so a JLGZ topic must then be
                    // tapped. A JLGZ selection is kept.
                    if (topic?.typeKey == "JLSH")
                        topic = null
                    rcv.visibility = View.VISIBLE
                    for (t in topicList)
                        if ("JLGZ" == t.typeKey)
                            showTopicList.add(t)
                }
                R.id.rbJLSH ->{
                    // The JLSH tab selects its first topic automatically and hides the grid, so
                    // nothing is picked by hand. The selection is null if no JLSH topic exists.
                    topic = topicList.firstOrNull { it.typeKey == "JLSH" }
                    rcv.visibility = View.GONE
                    for (t in topicList)
                        if ("JLSH" == t.typeKey)
                            showTopicList.add(t)
                }
            }
            adapter.setNewData(showTopicList)
        }
    }

    /**
     * 接口：查询视频专题列表
     */
    fun videoSubject() {
        OpickLoader.onGet(getActivity(), RequestURL.videoSubject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is serialised with gson and reparsed as a JSONObject to reach its
                    // "records" array. Each element is then converted back to a VideoGroup.
                    val response = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = response.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val videoGroup: VideoGroup = OpickLoader.gson.fromJson(
                            jsonArray.getJSONObject(i).toString(),
                            VideoGroup::class.java
                        )
                        topicList.add(videoGroup)
                    }
                } catch (e: Exception) {
                    // On a parse error, the topics added before it are kept and the rest are
                    // skipped.
                    e.printStackTrace()
                }
                // Without a preselection, the first JLSH topic becomes the default. If there is
                // none, topic stays null and the JLGZ tab is chosen.
                if (topic == null) topic = topicList.firstOrNull { it.typeKey == "JLSH" }
                if ("JLSH" == topic?.typeKey) {
                    rg.check(R.id.rbJLSH)
                    showTopicList.clear()
                    rcv.visibility = View.GONE
                    for (t in topicList)
                        if ("JLSH" == t.typeKey)
                            showTopicList.add(t)
                }else{
                    rg.check(R.id.rbJLGZ)
                    showTopicList.clear()
                    rcv.visibility = View.VISIBLE
                    for (t in topicList)
                        if ("JLGZ" == t.typeKey)
                            showTopicList.add(t)
                }
                adapter.setNewData(showTopicList)
                // After loading, the empty layout replaces the loading view, so a list with no
                // rows reads as empty.
                adapter.emptyView = emptyView
            }

            override fun onFail(baseBean: BaseBean) {
                // On failure only a toast is shown, and the loading view stays in place.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }

    /**
     * Each read inflates a new view, so every assignment installs a fresh one.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcv, false)

    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcv, false)

    override fun initViewId(): Int {
        return R.layout.act_video_select_topic
    }
}
