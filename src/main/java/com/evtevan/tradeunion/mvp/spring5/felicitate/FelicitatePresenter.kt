/*
 * An empty presenter for the felicitate screen that only keeps the given activity and is typed to
 * IFelicitateView through BasePresenter.
 */
package com.evtevan.tradeunion.mvp.spring5.felicitate

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class FelicitatePresenter (var activity:RxAppCompatActivity):BasePresenter<IFelicitateView>(){

}
