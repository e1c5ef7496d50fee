/*
 * Shows a month-by-month calendar of match dates and returns the day the user taps. init reads the
 * current selection, then asks SportsDatePresenter to load dates. The presenter later calls
 * setDate, which builds the grouped grid and scrolls to the month of the selection. The chosen
 * date goes back to the caller through SportsDateAdapter, not through this class.
 */
package com.evtevan.tradeunion.mvp.sports.sports_date

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsDateGroup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_sports_date.*

import java.text.SimpleDateFormat

/**
 * 赛程日期
 */
class SportsDateAct : BaseMvpActivity<ISportsDateView, SportsDatePresenter>(), ISportsDateView {
    /**
     * Selected day as passed in, or empty when there is none; the adapter compares it as text with
     * yyyy-MM-dd strings.
     */
    lateinit var selectDate: String

    override fun initPresenter(): SportsDatePresenter {
        return SportsDatePresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_sports_date
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "赛程日期"
        onClick()

        val bundle = intent.getBundleExtra("bundle")!!
        // A missing "selectDate" key falls back to the empty string, which setDate treats as
        // today.
        selectDate = bundle.getString("selectDate", "")

        presenter.getCompetitionDate()
    }

    override fun setDate(groupList: List<SportsDateGroup>, dateList: List<String>) {
        rcv.layoutManager = LinearLayoutManager(activity)
        var adapter = SportsDateAdapter(this, groupList, dateList, selectDate)
        // Seven spans lay the day cells out one week per row; this manager replaces the linear one
        // set just above.
        val gridManager = GroupedGridLayoutManager(activity, 7, adapter)
        rcv.layoutManager = gridManager
        rcv.adapter = adapter

        var timeStr: String = if (StringUtil.isEmpty(selectDate)) {
            DateUtils.getToday()
        } else {
            selectDate
        }
        val format = SimpleDateFormat(DateUtils.PATTERN_YMD)
        // parse throws if the text does not follow PATTERN_YMD.
        var date = format.parse(timeStr)!!
        // Find the group of the selected month, then scroll past every earlier group (header + days)
        var position = 0
        // Stays 0 when no group matches the month, so the list then scrolls to the top.
        var group = 0
        for (item in presenter.groupList) {
            if (item.date.year == date.year && item.date.month == date.month) {
                group = position
                break
            }
            position += 1
        }
        position = 0
        // Each earlier group takes one header row plus one row per entry of its dateList. For
        // example, target group 2 with 35 entries in each earlier group gives 2 × (1 + 35) = 72.
        for (item in 0 until group) {
            position += 1
            position += presenter.groupList[item].dateList.size
        }
        rcv.scrollToPosition(position)
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }
}
