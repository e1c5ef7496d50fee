/*
 * Shows a weekly sports analysis: today, total and average figures for steps and consumption, plus
 * a line chart for each. On init it asks SportAnalysisPresenter to build the week's date labels
 * and then to fetch the analysis, and the result comes back through setData. setData copies each
 * day into presenter.stepList and presenter.consumeList. initStepLine and initConsumeLine then
 * build the two charts from those lists and label the x axis from presenter.weekDateList. The two
 * chart methods differ only in chart view, colour, axis headroom and marker argument.
 */
package com.evtevan.tradeunion.mvp.walk.sport_analysis

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.ChartMarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import kotlinx.android.synthetic.main.act_walk_sportanalysis.*

/**
 * 运动分析界面
 */
class SportAnalysisAct : BaseMvpActivity<ISportAnalysisView, SportAnalysisPresenter>(),
    ISportAnalysisView {
    override fun initPresenter(): SportAnalysisPresenter {
        return SportAnalysisPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "运动分析"
        onClick()
        // The x-axis formatters read presenter.weekDateList, so it is built before the analysis is
        // requested.
        presenter.initWeekDateList()
        presenter.kinematicAnalysis()

    }
    // Builds the step chart from presenter.stepList, so setData must fill that list first; max is
    // the highest daily step count and sets the y-axis top. Touch stays on for the marker, while
    // drag, scale and zoom are off, which keeps the seven-day view fixed.
    fun initStepLine( max:Float){
        lcStep.setTouchEnabled(true)
        lcStep.setDragEnabled(false)
        lcStep.setScaleXEnabled(false)
        lcStep.setScaleYEnabled(false)
        lcStep.setDoubleTapToZoomEnabled(false)
        lcStep.setDragDecelerationEnabled(false)

        // Seven zero-valued points at x 0 to 6. As set2 they draw a row of hollow circles along
        // the baseline, one per day, however many days stepList holds.
        val entries = mutableListOf<Entry>(
            Entry(0f, 0f),
            Entry(1f, 0f),
            Entry(2f, 0f),
            Entry(3f, 0f),
            Entry(4f, 0f),
            Entry(5f, 0f),
            Entry(6f, 0f)
        )
        //数据集
        val set1 = LineDataSet(presenter.stepList, "")
        val set2 = LineDataSet(entries, "")
        val lineData = LineData(set1)
        lineData.addDataSet(set2)
        lcStep.data = lineData

        lcStep.description.isEnabled=false
        lcStep.axisRight.isEnabled=false
        lcStep.legend.isEnabled=false
        //x轴
        val xAxis = lcStep.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor=ContextCompat.getColor(activity, R.color.theme)
        xAxis.axisLineWidth=0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.axisMinimum=0f
        xAxis.setLabelCount(7,true)
        // Only the whole values 0f to 6f get a label, taken from the matching weekDateList index,
        // so x 3f shows weekDateList[3]. Any other value shows an empty string, which means
        // weekDateList needs at least seven entries.
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            when(value){
                0f->{
                    presenter.weekDateList[0]
                }
                1f->{
                    presenter.weekDateList[1]
                }
                2f->{
                    presenter.weekDateList[2]
                }
                3f->{
                    presenter.weekDateList[3]
                }
                4f->{
                    presenter.weekDateList[4]
                }
                5f->{
                    presenter.weekDateList[5]
                }
                6f->{
                    presenter.weekDateList[6]
                }
                else->{
                    ""
                }
            }
        }

        val leftAxis = lcStep.axisLeft
        //左侧坐标轴
        leftAxis.axisLineColor=ContextCompat.getColor(activity,R.color.trans_0)
        leftAxis.axisLineWidth=0f
        // Leaves 2000 of headroom above the highest day: a maximum of 8000 steps puts the axis top
        // at 10000, with space above the peak point.
        leftAxis.axisMaximum=max+2000
        leftAxis.axisMinimum=0f
        // Zero text size and the transparent trans_0 colour hide the y labels, so only the dashed
        // grid lines show.
        leftAxis.textSize=0f

        leftAxis.textColor=ContextCompat.getColor(activity, R.color.trans_0)
        leftAxis.axisLineColor=ContextCompat.getColor(activity,R.color.trans_0)
        leftAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART

        //标签数量
        leftAxis.setLabelCount(6, false)
        //见底部留白多少
        leftAxis.spaceBottom = 10f
        //是否启动图表画格子
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor=ContextCompat.getColor(activity, R.color.gray_e8)
        leftAxis.gridLineWidth=1f
        leftAxis.enableGridDashedLine(20f,10f,1f)



        // set1 carries the real data: a line of width 1 with filled dots in the theme colour, and
        // value text hidden by zero size and the trans_0 colour.
        set1.mode = LineDataSet.Mode.LINEAR
        set1.color = ContextCompat.getColor(activity, R.color.theme)
        set1.lineWidth = 1f
        set1.valueTextSize = 0f
        set1.valueTextColor = ContextCompat.getColor(activity, R.color.trans_0)
        //图标属性,是否使用空心圆
        set1.setDrawCircleHole(false)
        //设置圆点颜色
        set1.setCircleColor(ContextCompat.getColor(activity, R.color.theme))
        //设置圆点半径
        set1.circleRadius = 3f

        // Touching a point highlights it with a vertical line only.
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(true)

        // set2 has zero line width, so only its hollow baseline circles show, and both of its
        // highlight indicators are off.
        set2.mode = LineDataSet.Mode.LINEAR
        set2.color = ContextCompat.getColor(activity, R.color.theme)
        set2.lineWidth = 0f
        set2.valueTextSize = 0f
        set2.valueTextColor = ContextCompat.getColor(activity, R.color.trans_0)
        //图标属性,是否使用空心圆
        set2.setDrawCircleHole(true)
        //设置圆点颜色
        set2.setCircleColor(ContextCompat.getColor(activity, R.color.theme))
        //设置圆点半径
        set2.circleRadius = 3f

        set2.setDrawHorizontalHighlightIndicator(false)
        set2.setDrawVerticalHighlightIndicator(false)

        // The marker shown on touch; its second argument is 0 here and 1 on the consumption chart.
        lcStep.marker=ChartMarkerView(activity,0)

        lcStep.animateY(500)
    }
    // Builds the chart the same way as initStepLine, but from presenter.consumeList on lcConsume,
    // in yellow.
    fun initConsumeLine( max:Float){
        lcConsume.setTouchEnabled(true)
        lcConsume.setDragEnabled(false)
        lcConsume.setScaleXEnabled(false)
        lcConsume.setScaleYEnabled(false)
        lcConsume.setDoubleTapToZoomEnabled(false)
        lcConsume.setDragDecelerationEnabled(false)

        val entries = mutableListOf<Entry>(
            Entry(0f, 0f),
            Entry(1f, 0f),
            Entry(2f, 0f),
            Entry(3f, 0f),
            Entry(4f, 0f),
            Entry(5f, 0f),
            Entry(6f, 0f)
        )
        //数据集
        val set1 = LineDataSet(presenter.consumeList, "")
        val set2 = LineDataSet(entries, "")
        val lineData = LineData(set1)
        lineData.addDataSet(set2)
        lcConsume.data = lineData

        lcConsume.description.isEnabled=false
        lcConsume.axisRight.isEnabled=false
        lcConsume.legend.isEnabled=false
        //x轴
        val xAxis = lcConsume.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor=ContextCompat.getColor(activity, R.color.yellow)
        xAxis.axisLineWidth=0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.axisMinimum=0f
        xAxis.setLabelCount(7,true)
        // The same mapping as the step chart: the whole values 0f to 6f read weekDateList at that
        // index, and other values give an empty string.
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            when(value){
                0f->{
                    presenter.weekDateList[0]
                }
                1f->{
                    presenter.weekDateList[1]
                }
                2f->{
                    presenter.weekDateList[2]
                }
                3f->{
                    presenter.weekDateList[3]
                }
                4f->{
                    presenter.weekDateList[4]
                }
                5f->{
                    presenter.weekDateList[5]
                }
                6f->{
                    presenter.weekDateList[6]
                }
                else->{
                    ""
                }
            }
        }

        val leftAxis = lcConsume.axisLeft
        //左侧坐标轴
        leftAxis.axisLineColor=ContextCompat.getColor(activity,R.color.trans_0)
        leftAxis.axisLineWidth=0f
        // Headroom here is 10000 instead of 2000: a highest consumption of 25000 gives an axis top
        // of 35000.
        leftAxis.axisMaximum=max+10000
        leftAxis.axisMinimum=0f
        leftAxis.textSize=0f

        leftAxis.textColor=ContextCompat.getColor(activity, R.color.trans_0)
        leftAxis.axisLineColor=ContextCompat.getColor(activity,R.color.trans_0)
        leftAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART

        //标签数量
        leftAxis.setLabelCount(6, false)
        //见底部留白多少
        leftAxis.spaceBottom = 10f
        //是否启动图表画格子
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor=ContextCompat.getColor(activity, R.color.gray_e8)
        leftAxis.gridLineWidth=1f
        leftAxis.enableGridDashedLine(20f,10f,1f)



        set1.mode = LineDataSet.Mode.LINEAR
        set1.color = ContextCompat.getColor(activity, R.color.yellow)
        set1.lineWidth = 1f
        set1.valueTextSize = 0f
        set1.valueTextColor = ContextCompat.getColor(activity, R.color.trans_0)
        //图标属性,是否使用空心圆
        set1.setDrawCircleHole(false)
        //设置圆点颜色
        set1.setCircleColor(ContextCompat.getColor(activity, R.color.yellow))
        //设置圆点半径
        set1.circleRadius = 3f

        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(true)

        set2.mode = LineDataSet.Mode.LINEAR
        set2.color = ContextCompat.getColor(activity, R.color.yellow)
        set2.lineWidth = 0f
        set2.valueTextSize = 0f
        set2.valueTextColor = ContextCompat.getColor(activity, R.color.trans_0)
        //图标属性,是否使用空心圆
        set2.setDrawCircleHole(true)
        //设置圆点颜色
        set2.setCircleColor(ContextCompat.getColor(activity, R.color.yellow))
        //设置圆点半径
        set2.circleRadius = 3f

        set2.setDrawHorizontalHighlightIndicator(false)
        set2.setDrawVerticalHighlightIndicator(false)

        lcConsume.marker=ChartMarkerView(activity,1)

        // Animates the points rising from zero over 500 ms.
        lcConsume.animateY(500)
    }

    // Fills the six summary texts, then turns each day of sport.data into one point per chart,
    // using the list index as x. The first day is x 0 and the seventh is x 6, which matches the
    // weekDateList labels.
    override fun setData(sport: SportAnalysis) {
        tvTodayStep.text=sport.stepNumber.toString()
        tvAllStep.text=sport.totalStepNumber.toString()
        tvAverageStep.text=sport.avgStepNumber.toString()

        tvTodayConsume.text=sport.consume.toString()
        tvAllConsume.text=sport.totalConsume.toString()
        tvtvAverageConsume.text=sport.avgConsume.toString()
        // Points are appended to the presenter lists, which are not cleared here, so a second
        // setData call adds another set at the same x values.
        sport.data.forEachIndexed { index, sportAnalysisDetail ->
            presenter.stepList.add(Entry(index.toFloat(),sportAnalysisDetail.stepNumber.toFloat()))
            presenter.consumeList.add(Entry(index.toFloat(),sportAnalysisDetail.consume.toFloat()))
        }
        // The charts are built only when ArrayUtil.isEmpty reports data as not empty; that check
        // is why maxByOrNull can be followed by !! here. For daily steps of 3000, 9000 and 5000,
        // the step chart gets max 9000 and an axis top of 11000.
        if(!ArrayUtil.isEmpty(sport.data)){
            initStepLine(sport.data.maxByOrNull {it.stepNumber }!!.stepNumber.toFloat())
            initConsumeLine(sport.data.maxByOrNull {it.consume }!!.consume.toFloat())
        }

    }


    override fun initViewId() = R.layout.act_walk_sportanalysis
    // The back arrow closes the activity.
    fun onClick() {
        ivBack.setOnClickListener { finish() }
    }

    // The loading callbacks pass through to the base activity's bShowLoading and bHideLoading.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }


}
