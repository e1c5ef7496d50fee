/*
 * Declares one display callback per home-screen section, through which a presenter hands loaded
 * data to a view that also implements IBaseView.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.SportsGuessHome
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.bean.SportsHomeIcon
import com.evtevan.tradeunion.bean.SportsPlay
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ISportsHomeView : IBaseView{
    fun setBanner(bannerList : MutableList<BannerInfo>)
    fun setPlayDate(strTime : String)
    fun setPlayDetail(playBeanList : MutableList<SportsPlay>)
    fun setProject(projectList : MutableList<SportsPlayOption>)
    /**
     * The guess, live and icon sections arrive as nullable single objects, so implementations must
     * handle a missing section.
     */
    fun setGuess(guessBean : SportsGuessHome?)
    fun setCloud(cloudList : MutableList<SportsHome>)
    fun setLive(live : SportsHome?)
    fun setBurn(burnList : MutableList<SportsHome>)
    fun setStory(storyList : MutableList<SportsHome>)
    /**
     * Both rank lists come in one call, so the view fills the gold and integral rankings together.
     */
    fun setRank(goldRankList : MutableList<SportsRank>, integralRankList : MutableList<SportsRank>)
    fun setIcon(sportsIcon : SportsHomeIcon?)
    fun setSskx(content: String)
    fun setRelated(relatedList : MutableList<SportsHome>)
}
