/*
 * Shows a chart highlight bubble whose text is the entry's y value as a whole number, labelled as
 * steps when type is 0 and as kilocalories otherwise; type 1 also turns the bubble and triangles
 * yellow. refreshContent stores the entry's x in ex and picks one of three pointer triangles, and
 * getOffset reads ex to place the bubble, so refreshContent must run before getOffset for the same
 * entry.
 */
package com.evtevan.tradeunion.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evtevan.tradeunion.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

//自定义一个继承MarkerView的ChartMarkerView
@SuppressLint("SetTextI18n", "ViewConstructor")
class ChartMarkerView(context: Context, var type: Int) : MarkerView(context, R.layout.layout_chart_marker) {  //type:0 代表步数  1 代表大卡
    private val rlChartMarker: RelativeLayout = findViewById(R.id.rlChartMarker)
    private val tvContent: TextView = findViewById(R.id.tvContent)
    private val ivTriangleLeft: ImageView = findViewById(R.id.ivTriangleLeft)
    private val ivTriangleCenter: ImageView = findViewById(R.id.ivTriangleCenter)
    private val ivTriangleRight: ImageView = findViewById(R.id.ivTriangleRight)

    /**
     * Set to 1 in init, so until the first refresh getOffset takes the centred branch.
     */
    var ex = 0f

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (e.y==0f){
            rlChartMarker.visibility=View.GONE
        }else{
            rlChartMarker.visibility=View.VISIBLE
        }
        // toInt truncates toward zero, so 1234.8 is shown as 1234.
        tvContent.text = if (type==0) { e.y.toInt().toString() + "步" }else{ e.y.toInt().toString() + "大卡" }
        ex = e.x
        // These are exact float comparisons: only an x of exactly 0 gets the left triangle and
        // only exactly 6 the right one; every other x, fractional ones included, gets the centre
        // triangle.
        if (e.x == 0.0f) { //第一个点
            ivTriangleLeft.visibility = View.VISIBLE
            ivTriangleRight.visibility = View.GONE
            ivTriangleCenter.visibility = View.GONE
        } else if (e.x == 6.0f) { //最后一个点
            ivTriangleRight.visibility = View.VISIBLE
            ivTriangleLeft.visibility = View.GONE
            ivTriangleCenter.visibility = View.GONE
        } else { //中间点
            ivTriangleCenter.visibility = View.VISIBLE
            ivTriangleLeft.visibility = View.GONE
            ivTriangleRight.visibility = View.GONE
        }
        super.refreshContent(e, highlight)
    }

    private var mOffset: MPPointF? = null
    /**
     * Example with width 100 and height 50: the first and last branches give (-50, -50), centring
     * the bubble with its bottom on the point, while an x of 6 gives (-63, -50), which shifts it
     * further left.
     */
    override fun getOffset(): MPPointF { //设置marker气泡的偏移位置
        if (ex == 0.0f) {
            mOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        } else if (ex == 6.0f) {
            mOffset = MPPointF( -(width-37).toFloat(),-height.toFloat() )
        }else {
            mOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
        return mOffset!!
    }
    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block sees the
     * views found above; moving it before them would read unset properties.
     */
    init {
        if (type==1) {
            tvContent.setBackgroundResource(R.drawable.bg_yellow_f7b500_round_5)
            ivTriangleLeft.setColorFilter(ContextCompat.getColor(context,R.color.yellow))
            ivTriangleCenter.setColorFilter(ContextCompat.getColor(context,R.color.yellow))
            ivTriangleRight.setColorFilter(ContextCompat.getColor(context,R.color.yellow))
        }
        ex = 1f
    }
}
