/*
 * Receives the board rows after every request, including an empty list when the request fails.
 */
package com.evtevan.tradeunion.mvp.video.data_board

import com.evtevan.tradeunion.bean.DataBoard

interface IDataBoardView {
    fun setData(dataBoardList: MutableList<DataBoard>)
}
