/*
 * Callback the presenter uses to hand back the saved team text.
 */
package com.evtevan.tradeunion.mvp.walk.team_modity

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamModityView : IBaseView {
    fun onSuccess(text: String)
}
