/*
 * Empty view contract that MindAct implements, which lets MindPresenter be typed to it.
 */
package com.evtevan.tradeunion.mvp.home.mind

interface IMindView
