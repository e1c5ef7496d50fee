/*
 * Holds the tab labels MindAct shows; their order sets each tab's index and text.
 */
package com.evtevan.tradeunion.mvp.home.mind

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class MindPresenter(var activity: RxAppCompatActivity) : BasePresenter<IMindView>() {

    val textList = mutableListOf("推荐", "预约咨询", "EAP活动", "心里测评", "加入志愿者")
}
