/*
 * Shows a competition schedule filtered in one of three modes, by project, by date or by stadium,
 * with a title popup to switch between them. init reads the starting tab position from the launch
 * bundle. It builds the grouped list once over the presenter's group list and asks the presenter
 * for the option lists. The tab listeners wired in onClick, the popup and the date picker result
 * all end in presenter.queryCompetitionScheduleList with the current type and either an option id
 * or a date. setData only refreshes the adapter, so the rows shown are whatever the presenter's
 * shared group list holds at that moment.
 */
package com.evtevan.tradeunion.mvp.sports.sports_play

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsPlayGroup
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.dialog.SelectTextPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.sports.sports_date.SportsDateAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_sports_play.*

class SportsPlayAct : BaseMvpActivity<ISportsPlayView, SportsPlayPresenter>(), ISportsPlayView {
    // Assigned in init before onClick runs, so every listener may use it.
    lateinit var adapter: SportsPlayAdapter

    override fun initPresenter() = SportsPlayPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The activity must be launched with a "bundle" extra, or the !! throws here; its "index"
        // (default 0) picks the tab the first setTab selects.
        var bundle = intent.getBundleExtra("bundle")!!
        index = bundle.getInt("index", 0)
        rcv.layoutManager = LinearLayoutManager(activity)
        // The adapter keeps this list reference for good; no later call hands it a new list, so
        // updates must reach it through this same list.
        adapter = SportsPlayAdapter(this, presenter.getPlayGroupList())
        rcv.adapter = adapter
        // The empty view shows until the first setData reports a non-empty result.
        adapter.showEmptyView(true)
        onClick()
        presenter.projectOption()
        presenter.getCompetitionDate()
        presenter.stadiumOption()
    }

    // Tab position applied by the next setTab. It is reset to 0 after use, so only the first build
    // honours the launch value. For example, launching with index 2 selects and queries position 2
    // once, and later rebuilds start at 0.
    var index = 0
    // 0: by project, 1: by date, 2: by stadium
    var type = 0
    // Clears tabOther and adds one centred TextView per option. Only modes 0 and 2 set a label,
    // and tabOther is hidden in mode 1.
    override fun setTab(projectList: List<SportsPlayOption>) {
        tabOther.removeAllViews()
        for (data in projectList) {
            var tvTab = TextView(activity)
            tvTab.gravity = Gravity.CENTER
            when (type) {
                0 -> {
                    tvTab.text = data.projectName
                }
                2 -> {
                    tvTab.text = data.stadiumName
                }
            }
            tabOther.addView(tvTab)
        }
        tabOther.setTabDefaultIndex(index)
        // Builds the query id from the presenter's project list (the stadium list in stadium mode)
        // at position index, so index must lie inside that list when this runs.
        presenter.queryCompetitionScheduleList(
            type,
            result = (if (type == 2) presenter.getStadiumList() else presenter.getProjectList())[index].id
        )
        index = 0
    }

    // Appends one tab per date, labelled by DateUtils.getDateWeek with mode 1. The tab listener
    // and onActivityResult map positions back through presenter.getDateList(), so that list must
    // be in the same order as the tabs.
    override fun setDateTab(projectList: List<String>) {
        for (data in projectList) {
            var tvTab = TextView(activity)
            tvTab.gravity = Gravity.CENTER
            tvTab.text = DateUtils.getDateWeek(data, 1)
            tabDate.addView(tvTab)
        }
    }

    // groupList is used only for the empty check. The rows themselves come from the list the
    // adapter already holds.
    override fun setData(groupList: List<SportsPlayGroup>) {
        adapter.notifyDataChanged()
        adapter.showEmptyView(ArrayUtil.isEmpty(groupList))
    }

    override fun initViewId() = R.layout.act_sports_play

    // Position of the currently selected date tab. It is set by the tabDate listener, and ivDate
    // sends the date at this position to the picker.
    var dateIndex = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the date picker result is handled. Its "selectDate" is turned back into a tab
        // position, and indexOf yields -1 when the date is not in the list.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                val selectDate = data.getStringExtra("selectDate")
                if (!StringUtil.isEmpty(selectDate)) {
                    val index = presenter.getDateList().indexOf(selectDate!!)
                    tabDate.setCurrentItem(index, true, true)
                }
            }
        }
    }

    // Called once from init, after the adapter exists.
    fun onClick() {
        ivBack.setOnClickListener { finish() }
        ivDate.setOnClickListener {
            val bundle = Bundle()
            // Preselects the current date in the picker; presenter.getDateList() must already hold
            // an entry at dateIndex when the icon is tapped.
            bundle.putString("selectDate", presenter.getDateList()[dateIndex])
            openActivityResult(
                SportsDateAct::class.java,
                REQUEST_CODE,
                bundle
            )
        }
        llTitle.setOnClickListener {
            // The popup lists presenter.getFilterList(), and the chosen position is stored
            // directly as the mode, so the filter order must be project, date, stadium.
            SelectTextPopup(activity, object : SelectTextPopup.ISelectText {
                override fun onSelectPText(text: String, index: Int) {
                    // Picking the mode already in use does nothing.
                    if (type != index) {
                        tvTitle.text = text
                        this@SportsPlayAct.type = index
                        // Mode 1 swaps the category tabs for the date row; modes 0 and 2 do the
                        // reverse.
                        llDate.visibility = if (this@SportsPlayAct.type == 1) View.VISIBLE else View.GONE
                        tabOther.visibility = if (this@SportsPlayAct.type == 1) View.GONE else View.VISIBLE
                        when (type) {
                            0 -> {
                                // setTab queries its position 0, because index was reset.
                                setTab(presenter.getProjectList())
                            }
                            // Date mode reuses the existing date tabs and queries the selected date.
                            1 -> {
                                presenter.queryCompetitionScheduleList(
                                    this@SportsPlayAct.type,
                                    date = presenter.getDateList()[dateIndex]
                                )
                            }
                            // Stadium mode rebuilds the tabs with stadium names.
                            2 -> {
                                setTab(presenter.getStadiumList())
                            }
                        }
                    }
                }

            }).show(presenter.getFilterList())
        }
        // Reacts only when the library reports fromInside true and fromUser false. It then records
        // the new position and queries that date.
        tabDate.configTabLayoutConfig {
            setOnSelectIndexChange{index,selectIndexList,fromUser,fromInside ->
                if(fromInside && !fromUser){
                    dateIndex = selectIndexList.first()
                    presenter.queryCompetitionScheduleList(
                        this@SportsPlayAct.type,
                        date = presenter.getDateList()[dateIndex]
                    )
                }
            }
        }
        tabOther.configTabLayoutConfig {
            setOnSelectIndexChange{index,selectIndexList,fromUser,fromInside ->
                if(fromInside && !fromUser){
                    // The position indexes the project list in mode 0 and the stadium list for any
                    // other type.
                    var typeIndex = selectIndexList.first()
                    if(type == 0){
                        presenter.queryCompetitionScheduleList(
                            this@SportsPlayAct.type,
                            result = presenter.getProjectList()[typeIndex].id
                        )
                    }else{
                        presenter.queryCompetitionScheduleList(
                            this@SportsPlayAct.type,
                            result = presenter.getStadiumList()[typeIndex].id
                        )
                    }
                }
            }
        }
    }
}
