/*
 * Shows a two-column grid of online courses, fetched 20 at a time through ClassroomPresenter, and
 * opens a course's detail screen when one is tapped. The selected tab sets type, and pageNum
 * tracks the page last requested. The presenter appends each page to its own classroomList and
 * passes the whole accumulated list back through setData. A refresh or tab switch must clear that
 * list and reset pageNum to 1, otherwise new results would be added after the old ones.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Classroom
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.online.classroom_detail.ClassroomDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_classroom.*

class ClassroomAct : BaseMvpActivity<IClassroomView, ClassroomPresenter>(), IClassroomView {
    // Index of the selected tab, passed unchanged to the presenter to choose the request URL.
    var type: Int = 0
    // Page number counted from 1: reset to 1 on refresh and tab change, and increased by one on
    // each load-more.
    var pageNum: Int = 1
    lateinit var adapter: BaseQuickAdapter<Classroom, BaseViewHolder>

    override fun initViewId() = R.layout.act_function_classroom

    override fun initPresenter() = ClassroomPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "在线课堂"
        onClick()
        initAdapter()
        // The requests run only after initAdapter, because their callbacks call setData, which
        // uses the lateinit adapter.
        getPresenter().columnVisits()
        getPresenter().getClassroomAll(type, pageNum, srl)
    }

    override fun setData(classroomList: List<Classroom>) {
        adapter.setNewData(ArrayList(classroomList))
        // The list is the full accumulated one, so the empty view appears only when no page has
        // returned a course.
        if (ArrayUtil.isEmpty(classroomList))
            adapter.setEmptyView(emptyView)
        // Both calls are made because the same callback ends either a pull-to-refresh or a
        // load-more.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)
        adapter = object : BaseQuickAdapter<Classroom, BaseViewHolder>(R.layout.item_function_classroom, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Classroom) {
                Glide.with(activity).load(item.cover).into(holder.getView<ImageView>(R.id.riv))
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvAuthor, item.lecturer)
                holder.setText(R.id.tvClassHours, "${item.timerNum}课时")
                holder.setText(R.id.tvPeopleNum, "${item.logNum}")
                holder.setText(R.id.tvMessageNum, "${item.commentNum}")

                //条目点击事件
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The detail screen receives the course id under the key "curriculum".
                    bundle.putInt("curriculum", item.id)//课程id
                    openActivity(ClassroomDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
        adapter.setEmptyView(loadingView) //加载中的布局
    }

    fun onClick() {
        //返回
        ivBack.setOnClickListener { finish() }

        //切换分类
        tab.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    getPresenter().classroomList.clear()
                    adapter.setNewData(ArrayList<Classroom>())
                    adapter.setEmptyView(loadingView)//加载中的布局
                    type = selectIndexList.first()
                    pageNum = 1
                    //获取课程列表
                    getPresenter().getClassroomAll(type, pageNum, srl)
                }
            }
        }

        //刷新
        srl.setOnRefreshListener {
            getPresenter().classroomList.clear()
            pageNum = 1
            //获取课程列表
            getPresenter().getClassroomAll(type, pageNum, srl)
        }

        //加载
        srl.setOnLoadMoreListener {
            // Example: after pages 1 and 2, this requests page 3, and the presenter appends its
            // records to the 40 it already holds.
            pageNum++
            //获取课程列表
            getPresenter().getClassroomAll(type, pageNum, srl)
        }
    }

    // Each read inflates a new view, so every setEmptyView call gets its own instance.
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcv, false)

    internal val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcv, false)
}
