/*
 * Lists departments in one column and, for the selected department, shows its themed videos in a
 * two-column grouped grid with an optional banner. init reads deptId and jumpSorce from the
 * launching bundle, sets up both lists and asks the presenter for departments. setDeptData then
 * picks the initial department and requests its videos, and setVideoData refreshes the grid.
 * Selection is held in deptIndex, which drives row highlighting, the banner and toMore, and in
 * deptId, which is sent to the presenter.
 */
package com.evtevan.tradeunion.mvp.video.private_plot

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.ThemeVideo
import com.evtevan.tradeunion.bean.VideoTheme
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.private_plot_depart.PrivatePlotDepartAct
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView

class PrivatePlotAct : BaseMvpActivity<IPrivatePlotView, PrivatePlotPresenter>(), IPrivatePlotView {

    var deptId: Int = 0

    lateinit var deptAdapter: BaseQuickAdapter<DeptSecond, BaseViewHolder>
    /**
     * Position of the selected department in deptAdapter; -1 means no department is selected yet.
     */
    var deptIndex = -1

    lateinit var videoAdapter: VideoAdapter
    var jumpSorce = ""

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "案例选题"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // The launching intent must carry a bundle under "bundle", or the !! throws; missing keys
        // default to an empty source and id 0.
        with(intent.getBundleExtra("bundle")!!) {
            jumpSorce = getString("jumpSorce", "")
            deptId = getInt("deptId", 0)
        }

        // Must run before the department request so the lateinit deptAdapter exists when
        // setDeptData is called.
        initDeptAdapter()

        val rcvVideo = findViewById<RecyclerView>(R.id.rcvVideo)
        rcvVideo.layoutManager = LinearLayoutManager(activity)
        videoAdapter = VideoAdapter(this, presenter.themeVideoList)
        // A two-column grouped grid built around videoAdapter; it replaces the linear manager set
        // just above.
        val gridLayoutManager = GroupedGridLayoutManager(activity, 2, videoAdapter)
        rcvVideo.layoutManager = gridLayoutManager
        rcvVideo.adapter = videoAdapter

        presenter.getDeptBySecond()
    }

    override fun initPresenter(): PrivatePlotPresenter {
        return PrivatePlotPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_video_private_plot
    }

    /**
     * Requires a selected department: while deptIndex is still -1, the data lookup throws.
     */
    fun toMore(videoTheme: VideoTheme) {
        val bundle = Bundle().apply {
            putSerializable("videoTheme", videoTheme)
            putSerializable("deptSecond", deptAdapter.data[deptIndex])
        }
        openActivity(PrivatePlotDepartAct::class.java, bundle)
    }

    override fun setDeptData(deptList: List<DeptSecond>) {
        deptAdapter.setNewData(deptList)
        val rcvDept = findViewById<RecyclerView>(R.id.rcvDept)
        rcvDept.visibility = View.VISIBLE

        // Prefers the department whose id came in the bundle; if none matches and the screen was
        // opened from home, it falls back to the first department that has themed videos.
        deptIndex = deptList.indexOfFirst { it.id == deptId }
        if (deptIndex < 0 && "home" == jumpSorce) {
            deptIndex = deptList.indexOfFirst { it.themeVideoCount > 0 }
        }
        if (deptIndex >= 0) {
            // Brings a selection far down the list into view: index 15 scrolls to position 4.
            if (deptIndex > 12) {
                rcvDept.scrollToPosition(deptIndex - 11)
            }
            val deptSecond = deptList[deptIndex]
            presenter.deptVideoThemeDataList(deptSecond.id)
            val rivTop = findViewById<RoundedImageView>(R.id.rivTop)
            // An empty banner URL hides the banner; otherwise Glide loads it and shows the default
            // image if loading fails.
            if (StringUtil.isEmpty(deptSecond.bannerImgUrl))
                rivTop.visibility = View.GONE
            else {
                rivTop.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(deptSecond.bannerImgUrl)
                    .error(R.mipmap.video4_top)
                    .into(rivTop)
            }
        } else {
            // No department could be selected, so the video grid shows its empty view and no video
            // request is made.
            videoAdapter.showEmptyView(true)
        }
    }

    override fun setVideoData(themeVideoList: List<ThemeVideo>) {
        // Only the emptiness of the argument is used; the rows themselves come from
        // presenter.themeVideoList, the list the adapter was built on.
        videoAdapter.showEmptyView(themeVideoList.isEmpty())
        videoAdapter.notifyDataChanged()
    }

    fun initDeptAdapter() {
        RecyManager.setBaseVertical(activity, findViewById<RecyclerView>(R.id.rcvDept))
        RecyManager.setItemDecoration(findViewById<RecyclerView>(R.id.rcvVideo), 10, 10, 10, 10)
        val list = mutableListOf<DeptSecond>()
        deptAdapter =
            object : BaseQuickAdapter<DeptSecond, BaseViewHolder>(R.layout.item_dept_second, list) {
                override fun convert(holder: BaseViewHolder, item: DeptSecond) {
                    holder.setText(R.id.tvName, item.simpleDeptName)
                    // The selected row is white with red text; other rows are transparent, with
                    // darker text when the department has themed videos and lighter text when it
                    // has none.
                    if (holder.layoutPosition == deptIndex) {
                        holder.setBackgroundColor(R.id.tvName, resources.getColor(R.color.white))
                        holder.setTextColor(R.id.tvName, resources.getColor(R.color.red_e2))
                    } else {
                        holder.setBackgroundColor(R.id.tvName, resources.getColor(R.color.trans_0))
                        if (item.themeVideoCount > 0) {
                            holder.setTextColor(R.id.tvName, resources.getColor(R.color.gray_3))
                        } else {
                            holder.setTextColor(R.id.tvName, resources.getColor(R.color.gray_9))
                        }
                    }
                    val tvName = holder.getView<TextView>(R.id.tvName)
                    tvName.setOnClickListener {
                        // Taps on the row already selected, or on a department without themed
                        // videos, are ignored.
                        if (deptIndex != holder.layoutPosition) {
                            if (item.themeVideoCount > 0) {
                                deptIndex = holder.layoutPosition
                                val rivTop = findViewById<RoundedImageView>(R.id.rivTop)
                                if (StringUtil.isEmpty(item.bannerImgUrl)) {
                                    rivTop.visibility = View.GONE
                                } else {
                                    rivTop.visibility = View.VISIBLE
                                    Glide.with(activity)
                                        .load(item.bannerImgUrl)
                                        .error(R.mipmap.video4_top)
                                        .into(rivTop)
                                }
                                // Rebinds every row so the highlight moves to the new deptIndex
                                // before the new department's videos are requested.
                                deptAdapter.notifyDataSetChanged()
                                deptId = item.id
                                presenter.deptVideoThemeDataList(deptId)
                            }
                        }
                    }
                }
            }
        findViewById<RecyclerView>(R.id.rcvDept).adapter = deptAdapter
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
}
