/*
 * Presenter with no behaviour of its own, only satisfying BaseMvpActivity's presenter requirement.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rule

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class SportsRulePresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsRuleView>()
