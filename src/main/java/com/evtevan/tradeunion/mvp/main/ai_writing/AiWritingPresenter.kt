/*
 * Presenter for the AI writing screen that keeps the activity and adds nothing beyond
 * BasePresenter.
 */
package com.evtevan.tradeunion.mvp.main.ai_writing

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class AiWritingPresenter(var activity: RxAppCompatActivity) : BasePresenter<IAiWritingView>() {

}
