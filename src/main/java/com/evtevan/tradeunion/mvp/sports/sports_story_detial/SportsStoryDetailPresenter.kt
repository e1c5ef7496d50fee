/*
 * Presenter for the sports story detail screen; it keeps the activity but defines no requests or
 * view updates.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story_detial

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class SportsStoryDetailPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<ISportsStoryDetailView>() {


}
