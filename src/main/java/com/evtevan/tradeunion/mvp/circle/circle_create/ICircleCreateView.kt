/*
 * View callbacks for circle creation, adding the uploaded-image URL callback.
 */
package com.evtevan.tradeunion.mvp.circle.circle_create

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ICircleCreateView : IBaseView {
    fun onUploadPic(picUrl: String)
}
