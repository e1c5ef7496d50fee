/*
 * Presenter for the prize-guess screen; it only keeps its activity and adds nothing to
 * BasePresenter.
 */
package com.evtevan.tradeunion.mvp.sports.sports_answer

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class SportsAnswerPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsAnswerView>() {
}
