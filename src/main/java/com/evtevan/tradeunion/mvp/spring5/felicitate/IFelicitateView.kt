/*
 * An empty view contract with no callbacks, used only as FelicitatePresenter's view type.
 */
package com.evtevan.tradeunion.mvp.spring5.felicitate

interface IFelicitateView  {
}
