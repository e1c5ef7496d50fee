/*
 * The message centre, opened with no extras. Three rows lead to MessageAct with type 0 (official
 * notices), 1 (department notices) and 2 (post notices) and show each group's latest notice; one
 * row leads to InteractAct (likes); one leads to NoticeAct on its system tab and shows the unread
 * system-message count. Both loads run on every resume, so the rows are current after returning
 * from a list.
 */
package com.evtevan.tradeunion.mvp.notice.notice_home

import android.os.Bundle
import android.view.View
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.notice.NoticeAct
import com.evtevan.tradeunion.mvp.notice.interact.InteractAct
import com.evtevan.tradeunion.mvp.notice.message.MessageAct
import kotlinx.android.synthetic.main.act_notice_home.*

class NoticeHomeAct : BaseMvpActivity<INoticeHomeView, NoticeHomePresenter>(), INoticeHomeView {

    override fun initPresenter() = NoticeHomePresenter(this)

    override fun initViewId() = R.layout.act_notice_home

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "消息中心"
        tvSystemCount.visibility = View.GONE
        onClick()
    }

    override fun onResume() {
        super.onResume()
        presenter.newMessage()
        presenter.systemMessage()
    }

    override fun setNewMessage(type: Int, notice: NoticeTotal) {
        when (type) {
            0 -> {
                tvOfficialContent.text = notice.noticeContent
                tvOfficialTime.text = notice.noticeTime
            }
            1 -> {
                tvDeptContent.text = notice.noticeContent
                tvDeptTime.text = notice.noticeTime
            }
            2 -> {
                tvPostContent.text = notice.noticeContent
                tvPostTime.text = notice.noticeTime
            }
        }
    }

    override fun onSetNoitceCount(count: Int) {
        if (count > 0) {
            tvSystemCount.visibility = View.VISIBLE
            tvSystemCount.text = count.toString()
        } else {
            tvSystemCount.visibility = View.GONE
        }
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        llOfficial.setOnClickListener { openMessage(0) }
        llDept.setOnClickListener { openMessage(1) }
        llPost.setOnClickListener { openMessage(2) }
        llInteract.setOnClickListener {
            openActivity(InteractAct::class.java)
        }
        llSystem.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("tabIndex", 1)
            openActivity(NoticeAct::class.java, bundle)
        }
    }

    private fun openMessage(type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        openActivity(MessageAct::class.java, bundle)
    }
}
