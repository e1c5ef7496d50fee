/*
 * Empty view contract that AiWritingAct implements for its presenter.
 */
package com.evtevan.tradeunion.mvp.main.ai_writing

interface IAiWritingView {

}
