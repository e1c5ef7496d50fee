/*
 * View callback for team creation; receives an uploaded picture's URL.
 */
package com.evtevan.tradeunion.mvp.walk.team_create

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamCreateView : IBaseView {
    /**上传图片*/
    fun onUploadPic(picUrl: String)
}
