/*
 * Shows a course's chapters, each with a nested list of video, audio or document items, plus a
 * learning-progress bar. On start it reads the course id from the intent bundle and asks the
 * presenter for the chapter list and the study totals; the presenter answers through setData and
 * studyAllOk. editList locks every item after the first one still in status 1. Tapping an unlocked
 * item opens the matching player. Starting a new item marks it studied, recomputes the locks and
 * reports it through presenter.study, and the studyOk callback then refreshes the progress.
 */
package com.evtevan.tradeunion.mvp.function.online.curriculum

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Curriculum
import com.evtevan.tradeunion.bean.CurriculumItem
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.ShowPDFFileAct
import com.evtevan.tradeunion.mvp.spring.music.MusicPlayAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_curriculum.*

import java.io.Serializable

class CurriculumAct : BaseMvpActivity<CurriculumView, CurriculumPresenter>(), CurriculumView {
    protected override fun initViewId(): Int {
        return R.layout.act_curriculum
    }

    override fun initPresenter(): CurriculumPresenter {
        return CurriculumPresenter(this)
    }

    /**
     * Course id from the launching bundle; it stays 0 if no bundle was passed and is sent with
     * every presenter request.
     */
    var curriculum: Int = 0

    protected override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)

        tvTitle.text = "课程章节"

        if (intent.getBundleExtra("bundle") != null) {
            val bundle = intent.getBundleExtra("bundle")
            curriculum = bundle!!.getInt("curriculum", 0)
        }

        onClick()
        initAdapter()

        // The chapter list and the progress totals are requested separately, and each is answered
        // by its own callback.
        presenter.getClassroomAll(curriculum)

        presenter.studyAll(curriculum)
    }

    /**
     * Locks must be recomputed before the data reaches the adapter, because convert reads isClock
     * while binding.
     */
    override fun setData() {
        editList()
        if (presenter.getCurriculums().isEmpty()) {
            adapter.setEmptyView(getEmptyView())
        }
        adapter.setNewData(presenter.getCurriculums())
        adapter.notifyDataSetChanged()
        bHideLoading()
    }

    /**
     * Walks all items of all chapters in order and unlocks items up to and including the first one
     * with myStatus 1; later items are locked. For example, statuses [2,2,1,2,1] give isClock
     * false, false, false, true, true.
     */
    fun editList() {
        if (presenter.getCurriculums().size > 0) {
            // Declared outside both loops so the lock boundary carries across chapters: once it is
            // set, every later item in every later chapter is locked.
            var isBuy = false
            for (i in 0 until presenter.getCurriculums().size) {
                val dtos = presenter.getCurriculums()[i].dtos
                for (j in 0 until dtos.size) {
                    if (isBuy) {
                        dtos[j].isClock = isBuy
                    } else {
                        dtos[j].isClock = isBuy
                        // The item that sets the flag is itself left unlocked, because its isClock
                        // was assigned before the check.
                        if (dtos[j].myStatus == 1) {
                            isBuy = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the totals again after a study report so that studyAllOk can redraw the progress.
     */
    override fun studyOk() {
        presenter.studyAll(curriculum)
    }

    /**
     * Moves the percentage label along the bar in proportion to progress. For example, with
     * widthPixels 1080 and 9 of 10 learned, slen is 972; only 108 px would remain, so slen is
     * clamped to 950, and 90% is shown.
     */
    override fun studyAllOk() {
        //changeProcess
        if (presenter.getLearned() > 0) {
            val ratio = presenter.getLearned().toDouble() / presenter.getAllNum()
            var slen = (widthPixels * ratio).toInt()
            // Keeps the label's left padding at least 130 px away from the right edge.
            if (widthPixels - slen < 130) {
                slen = widthPixels - 130
            }
            tvProgress.setPadding(slen, 10, 10, 10)
            // The value is truncated, not rounded, so a ratio of 0.999 shows 99%.
            val percent = (ratio * 100).toInt()
            tvProgress.text = percent.toString() + "%"
            myProgress.progress = percent
        }
    }

    lateinit var adapter: BaseQuickAdapter<Curriculum, BaseViewHolder>

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object : BaseQuickAdapter<Curriculum, BaseViewHolder>(
            R.layout.item_curriculum,
            mutableListOf<Curriculum>()
        ) {
            override fun convert(helper: BaseViewHolder, curriculum: Curriculum) {
                helper.setText(R.id.tvTitle, curriculum.title)
                // Chapters without items get no nested adapter.
                if (curriculum.dtos.size > 0) {
                    RecyManager.setBaseVertical(activity, helper.getView(R.id.rcvCurriculum))
                    // A new inner adapter is built on every bind, backed directly by the chapter's
                    // dtos list, so isClock changes made by editList appear on the next rebind.
                    val adapter1 = object : BaseQuickAdapter<CurriculumItem, BaseViewHolder>(
                        R.layout.item_curriculum_data,
                        curriculum.dtos
                    ) {
                        override fun convert(helper: BaseViewHolder, curriculumItem: CurriculumItem) {
                            helper.setText(R.id.tvTitle, curriculumItem.title)
                            when (curriculumItem.type) {
                                "1" -> {   //视频
                                    helper.setText(R.id.tvType, "视频")
                                }

                                "2" -> { //音频
                                    helper.setText(R.id.tvType, "音频")
                                }

                                "3" -> { //文档
                                    helper.setText(R.id.tvType, "文档")
                                }
                            }

                            // Items whose removed value is not 0 keep a disabled button.
                            helper.getView<TextView>(R.id.tvButton).isEnabled =
                                curriculumItem.removed == 0

                            // Locked items show only the rlStudy overlay, and the button is hidden
                            // so it cannot be tapped.
                            if (curriculumItem.isClock) { //锁定
                                helper.getView<RelativeLayout>(R.id.rlStudy).visibility = View.VISIBLE
                                helper.getView<TextView>(R.id.tvButton).visibility = View.GONE
                            } else { //开始学习 或者 回顾
                                helper.getView<TextView>(R.id.tvButton).visibility = View.VISIBLE
                                helper.getView<RelativeLayout>(R.id.rlStudy).visibility = View.GONE
                                if (curriculumItem.myStatus == 1) { //开始学习
                                    helper.setText(R.id.tvButton, "开始学习")
                                    helper.getView<TextView>(R.id.tvButton)
                                        .setBackground(resources.getDrawable(R.drawable.bg_red_round_15))
                                    helper.getView<TextView>(R.id.tvButton)
                                        .setTextColor(resources.getColor(R.color.white))
                                } else { //回顾
                                    helper.setText(R.id.tvButton, "回顾")
                                    helper.getView<TextView>(R.id.tvButton)
                                        .setTextColor(resources.getColor(R.color.gray_3))
                                }
                            }

                            helper.getView<TextView>(R.id.tvButton).setOnClickListener {
                                // The button label serves as the state check, so only buttons
                                // showing one of the two action texts respond.
                                if (helper.getView<TextView>(R.id.tvButton).text == "开始学习" ||
                                    helper.getView<TextView>(R.id.tvButton).text == "回顾"
                                ) {
                                    when (curriculumItem.type) {
                                        "1" -> {   //视频
                                            // PlayAct receives a one-entry list built from this
                                            // item's title and fileUrl, with type 0.
                                            val videoList: MutableList<Video> = mutableListOf()
                                            videoList.add(Video().apply {
                                                title = curriculumItem.title
                                                var path = curriculumItem.fileUrl
                                                videoUrl = path
                                            })

                                            val args = Bundle()
                                            args.putInt("type", 0)
                                            args.putSerializable("videoList", videoList as Serializable)

                                            openActivity(PlayAct::class.java, args)
                                        }

                                        "2" -> { //音频
                                            // The audio player gets the item's title and fileUrl
                                            // as musicPath.
                                            val args = Bundle()
                                            args.putString("title", curriculumItem.title)

                                            var path = curriculumItem.fileUrl
                                            args.putString("musicPath", path)

                                            openActivity(MusicPlayAct::class.java, args)
                                        }

                                        "3" -> { //文档
                                            // The document viewer gets the chapter id along with
                                            // the file path.
                                            val args = Bundle()
                                            args.putInt("chapterId", curriculumItem.chapterId)

                                            var path = curriculumItem.fileUrl
                                            args.putString("filePath", path)

                                            openActivity(ShowPDFFileAct::class.java, args)
                                        }
                                    }


                                    // Only a first start advances progress. Setting the item to 2
                                    // moves the lock boundary to the next status-1 item: statuses
                                    // [2,1,1] become [2,2,1], and the third item unlocks. Reviews
                                    // skip this step.
                                    if (helper.getView<TextView>(R.id.tvButton).text == "开始学习") {
                                        curriculumItem.myStatus = 2
                                        editList()
                                        adapter.setNewData(presenter.getCurriculums())
                                        // Reports the start by item id; studyOk then fetches the
                                        // totals again so the progress bar catches up.
                                        presenter.study(curriculumItem.id)
                                    }
                                }
                            }
                        }
                    }

                    helper.getView<RecyclerView>(R.id.rcvCurriculum).adapter = adapter1
                }
            }
        }

        rcv.adapter = adapter
        // The loading layout serves as the empty view until setData supplies chapters.
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener { view: View? -> finish() }
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
