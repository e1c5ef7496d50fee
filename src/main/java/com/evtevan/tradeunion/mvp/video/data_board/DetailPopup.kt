/*
 * Shows a modal centered popup with one department's five statistics and paints the one at
 * countType in red. show turns off dismissal by outside touch and by the back key, so only the
 * close icon closes it. The inner view reads the DataBoard fields in onCreate, after the layout
 * named by getImplLayoutId is inflated. countType uses the same 0 to 4 order as the presenter's
 * countTypeList, and the first value is computed here as the work count plus the life count.
 */
package com.evtevan.tradeunion.mvp.video.data_board

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DataBoard
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class DetailPopup(var activity: RxAppCompatActivity) {
    /**
     * Returns the shown popup so the caller can keep a handle to it.
     */
    fun show(dataBoard: DataBoard, countType: Int): BasePopupView {

        return XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(MyCenterPopupView(dataBoard,countType))
                .show()
    }

    /**
     * It is an inner class so it can use the outer activity both as its context and for color
     * lookup.
     */
    inner class MyCenterPopupView(var dataBoard: DataBoard,var countType: Int) : CenterPopupView(activity) {

        protected override fun onCreate() {
            // Every view id used here must exist in popup_video_data_board, or findViewById
            // returns null and the assignment throws.
            val ivClose = findViewById<ImageView>(R.id.ivClose)
            ivClose.setOnClickListener { dismiss() }

            val tvDept = findViewById<TextView>(R.id.tvDept)
            tvDept.text=dataBoard.simpleDeptName

            val tvCount0 = findViewById<TextView>(R.id.tvCount0)
            // This sums the same two fields as the presenter's sort key for index 0. For example,
            // work 3 and life 4 shows 7.
            tvCount0.text=(dataBoard.workTopicCount+dataBoard.lifeTopicCount).toString()

            val tvCount1 = findViewById<TextView>(R.id.tvCount1)
            tvCount1.text=(dataBoard.workTopicCount).toString()

            val tvCount2 = findViewById<TextView>(R.id.tvCount2)
            tvCount2.text=(dataBoard.lifeTopicCount).toString()

            val tvCount3 = findViewById<TextView>(R.id.tvCount3)
            tvCount3.text=(dataBoard.joinUserCount).toString()

            val tvCount4 = findViewById<TextView>(R.id.tvCount4)
            tvCount4.text=(dataBoard.likedCount).toString()

            // Both the label tvN and the value tvCountN are painted red. A countType outside 0 to
            // 4 highlights nothing.
            when (countType) {
                0 -> {
                    val tv0= findViewById<TextView>(R.id.tv0)
                    tv0.setTextColor(ContextCompat.getColor(activity,R.color.red))
                    tvCount0.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
                1 -> {
                    val tv1= findViewById<TextView>(R.id.tv1)
                    tv1.setTextColor(ContextCompat.getColor(activity,R.color.red))
                    tvCount1.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
                2 -> {
                    val tv2= findViewById<TextView>(R.id.tv2)
                    tv2.setTextColor(ContextCompat.getColor(activity,R.color.red))
                    tvCount2.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
                3 -> {
                    val tv3= findViewById<TextView>(R.id.tv3)
                    tv3.setTextColor(ContextCompat.getColor(activity,R.color.red))
                    tvCount3.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
                4 -> {
                    val tv4= findViewById<TextView>(R.id.tv4)
                    tv4.setTextColor(ContextCompat.getColor(activity,R.color.red))
                    tvCount4.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
            }

        }


        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_data_board
        }

        protected override fun getPopupWidth(): Int {
            // The popup width is 95 percent of the window width, so a 1080 px window gives 1026
            // px.
            return (XPopupUtils.getWindowWidth(context) * 0.95f).toInt()
        }
    }


}
